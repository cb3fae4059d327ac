/*
 * Applies a bitmap transformation to a GIF: the wrapped transformation b runs on the drawable's
 * first frame, then b and that transformed frame are handed to the drawable as its frame
 * transformation, and the input resource is returned unchanged. Equality, hash and disk cache key
 * all come from b alone, so two wrappers of equal transformations count as the same.
 */
package u2;

import android.content.Context;
import android.graphics.Bitmap;

import h2.Transformation;

import j2.Resource;

import java.security.MessageDigest;
import java.util.Objects;

public final class GifDrawableTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> b;

    public GifDrawableTransformation(Transformation<Bitmap> b) {
        // A null b fails here, at construction, rather than later inside transform.
        Objects.requireNonNull(b, "Argument must not be null");
        this.b = b;
    }

    @Override
    public final Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int width, int height) {
        GifDrawable drawable = resource.get();
        k2.BitmapPool bitmapPool = com.bumptech.glide.b_2.b(context).u;
        Bitmap firstFrame = drawable.getFirstFrame();
        q2.BitmapResource bitmapResource = new q2.BitmapResource(firstFrame, bitmapPool);
        Resource<Bitmap> transformed = this.b.transform(context, bitmapResource, width, height);
        // bitmapResource.recycle() runs only when the transformation returned a different resource, so
        // an input that comes back unchanged is kept.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }
        Bitmap transformedBitmap = transformed.get();
        // Takes the bitmap only after the recycle step, so an unchanged result is still live here.
        drawable.u.a.setFrameTransformation(this.b, transformedBitmap);
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // Only b's key is written, matching equals and hashCode.
        b.updateDiskCacheKey(digest);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            return b.equals(other.b);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return b.hashCode();
    }
}
