// Stand-in for Glide's transformation interface, as u2.e implements it.
package h2;

import android.content.Context;

import java.security.MessageDigest;

public interface l_2<T> {
    j2.w_2<T> a(Context context, j2.w_2<T> resource, int width, int height);

    void b(MessageDigest digest);
}
