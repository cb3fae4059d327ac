// Stand-in for Glide's bitmap resource: recycling puts the bitmap back into its pool.
package q2;

import android.graphics.Bitmap;

import j2.w_2;

import k2.d_2;

public final class e implements w_2<Bitmap> {
    private final Bitmap bitmap;
    private final d_2 pool;

    public e(Bitmap bitmap, d_2 pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int b() {
        return bitmap.getAllocationByteCount();
    }

    @Override
    public Class<Bitmap> c() {
        return Bitmap.class;
    }

    @Override
    public void d() {
        pool.e(bitmap);
    }
}
