// Stand-in for Glide's GIF drawable, only the members u2.GifDrawableResource and u2.GifDrawableTransformation use; u.a is its frame loader.
package u2;

import android.graphics.Bitmap;

public class GifDrawable {
    public final a_2 u;
    public boolean x;

    public GifDrawable(GifFrameLoader loader) {
        u = new a_2(loader);
    }

    public void stop() {
    }

    // The first frame the frame loader holds.
    public Bitmap getFirstFrame() {
        return u.a.l;
    }

    public static final class a_2 {
        public final GifFrameLoader a;

        a_2(GifFrameLoader a) {
            this.a = a;
        }
    }
}
