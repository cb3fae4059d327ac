/*
 * Wraps a GifDrawable as a resource. initialize prepares the drawable's first frame for drawing,
 * and getSize sums two values taken from its frame loader. recycle stops the drawable and releases
 * the bitmap and every target the loader holds.
 */
package u2;

import android.graphics.Bitmap;

public final class GifDrawableResource extends s2.DrawableResource<GifDrawable> {
    @Override
    public final int getSize() {
        GifFrameLoader loader = u.u.a;
        return loader.a.f() + loader.o;
    }

    @Override
    public final void recycle() {
        this.u.stop();
        GifDrawable drawable = this.u;
        drawable.x = true;
        GifFrameLoader loader = drawable.u.a;
        loader.c.clear();
        Bitmap bitmap = loader.l;
        if (bitmap != null) {
            // The bitmap is handed to e rather than dropped, then the field is cleared so it is
            // not handed over twice.
            loader.e.put(bitmap);
            loader.l = null;
        }
        loader.f = false;
        GifFrameLoader.a_2 currentTarget = loader.i;
        // Each of the three targets i, k and n goes through the same steps: passed to d.l, then
        // set to null so a later recycle skips it.
        if (currentTarget != null) {
            loader.d.l(currentTarget);
            loader.i = null;
        }
        GifFrameLoader.a_2 nextTarget = loader.k;
        if (nextTarget != null) {
            loader.d.l(nextTarget);
            loader.k = null;
        }
        GifFrameLoader.a_2 pendingTarget = loader.n;
        if (pendingTarget != null) {
            loader.d.l(pendingTarget);
            loader.n = null;
        }
        loader.a.clear();
        loader.j = true;
    }

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public final void initialize() {
        u.getFirstFrame().prepareToDraw();
    }

    @Override
    public final Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }
}
