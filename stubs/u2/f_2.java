// Stand-in for Glide's GIF frame loader with its target a_2, only the members u2.d_2 and u2.e use.
package u2;

import android.graphics.Bitmap;

import h2.l_2;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    public final Decoder a;
    public final List<Object> c = new ArrayList<>();
    public final Requests d;
    public final k2.d_2 e;
    public boolean f;
    public a_2 i;
    public boolean j;
    public a_2 k;
    public Bitmap l;
    public l_2<Bitmap> m;
    public a_2 n;
    public int o;

    public f_2(Decoder a, Requests d, k2.d_2 e) {
        this.a = a;
        this.d = d;
        this.e = e;
    }

    // Takes the transformation and the first frame it gave.
    public void c(l_2<Bitmap> transformation, Bitmap firstFrame) {
        m = transformation;
        l = firstFrame;
        o = firstFrame.getAllocationByteCount();
    }

    public static class a_2 {
    }

    // The GIF decoder type the lines reach through field a: f() is its byte size.
    public interface Decoder {
        int f();

        void clear();
    }

    // The request manager type the lines reach through field d: l() clears a target.
    public interface Requests {
        void l(a_2 target);
    }
}
