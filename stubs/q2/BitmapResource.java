// Stand-in for Glide's bitmap resource: recycling puts the bitmap back into its pool.
package q2;

import android.graphics.Bitmap;

import j2.Resource;

import k2.BitmapPool;

public final class BitmapResource implements Resource<Bitmap> {
    private final Bitmap bitmap;
    private final BitmapPool pool;

    /**
     * Accepts a null bitmap or pool, unlike Glide, whose constructor throws NullPointerException.
     */
    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return bitmap.getAllocationByteCount();
    }

    @Override
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public void recycle() {
        pool.put(bitmap);
    }
}
