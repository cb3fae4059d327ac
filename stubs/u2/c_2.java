// Stand-in for Glide's GIF drawable, only the members u2.d_2 and u2.e use; u.a is its frame loader.
package u2;

import android.graphics.Bitmap;

public class c_2 {
    public final a_2 u;
    public boolean x;

    public c_2(f_2 loader) {
        u = new a_2(loader);
    }

    public void stop() {
    }

    // The first frame the frame loader holds.
    public Bitmap b() {
        return u.a.l;
    }

    public static final class a_2 {
        public final f_2 a;

        a_2(f_2 a) {
            this.a = a;
        }
    }
}
