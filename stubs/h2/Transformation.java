// Stand-in for Glide's transformation interface, as u2.GifDrawableTransformation implements it.
package h2;

import android.content.Context;

import java.security.MessageDigest;

public interface Transformation<T> {
    j2.Resource<T> transform(Context context, j2.Resource<T> resource, int width, int height);

    void updateDiskCacheKey(MessageDigest digest);
}
