package u2;

import android.graphics.Bitmap;

public final class d_2 extends s2.c_2<c_2> {
    @Override
    public final int b() {
        f_2 loader = u.u.a;
        return loader.a.f() + loader.o;
    }

    @Override
    public final void d() {
        // The drawable is stopped and x is set before any state on the loader is released.
        this.u.stop();
        c_2 drawable = this.u;
        drawable.x = true;
        f_2 loader = drawable.u.a;
        loader.c.clear();
        Bitmap bitmap = loader.l;
        // Each held bitmap and target is released once and its field nulled, so a second call
        // releases nothing again.
        if (bitmap != null) {
            loader.e.e(bitmap);
            loader.l = null;
        }
        loader.f = false;
        f_2.a_2 currentTarget = loader.i;
        if (currentTarget != null) {
            loader.d.l(currentTarget);
            loader.i = null;
        }
        f_2.a_2 nextTarget = loader.k;
        if (nextTarget != null) {
            loader.d.l(nextTarget);
            loader.k = null;
        }
        f_2.a_2 pendingTarget = loader.n;
        if (pendingTarget != null) {
            loader.d.l(pendingTarget);
            loader.n = null;
        }
        loader.a.clear();
        // j is set last, after everything on the loader has been cleared.
        loader.j = true;
    }

    public d_2(c_2 drawable) {
        super(drawable);
    }

    @Override
    public final void a() {
        u.b().prepareToDraw();
    }

    @Override
    public final Class<c_2> c() {
        return c_2.class;
    }
}
