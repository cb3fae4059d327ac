// Stand-in for Glide's bitmap pool, only the put e(Bitmap).
package k2;

import android.graphics.Bitmap;

public interface BitmapPool {
    void put(Bitmap bitmap);
}
