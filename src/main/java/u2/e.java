package u2;

import android.content.Context;
import android.graphics.Bitmap;

import h2.l_2;

import j2.w_2;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * Applies a bitmap transformation to the drawable's first frame and passes the result to
 * drawable.u.a. The same resource is returned, not a new one.
 */
public final class e implements l_2<c_2> {
    public final l_2<Bitmap> b;

    public e(l_2<Bitmap> b) {
        Objects.requireNonNull(b, "Argument must not be null");
        this.b = b;
    }

    @Override
    public final w_2<c_2> a(Context context, w_2<c_2> resource, int width, int height) {
        c_2 drawable = resource.get();
        k2.d_2 bitmapPool = com.bumptech.glide.b_2.b(context).u;
        Bitmap firstFrame = drawable.b();
        q2.e bitmapResource = new q2.e(firstFrame, bitmapPool);
        w_2<Bitmap> transformed = this.b.a(context, bitmapResource, width, height);
        // bitmapResource.d() runs only when the transformation returned a different resource, so
        // an input that comes back unchanged is kept.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.d();
        }
        Bitmap transformedBitmap = transformed.get();
        drawable.u.a.c(this.b, transformedBitmap);
        return resource;
    }

    @Override
    public final void b(MessageDigest digest) {
        b.b(digest);
    }

    /**
     * Equality and hash follow only the wrapped transformation, so two instances wrapping equal b
     * compare equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof e) {
            e other = (e) o;
            return b.equals(other.b);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return b.hashCode();
    }
}
