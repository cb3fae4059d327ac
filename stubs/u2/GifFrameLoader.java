// Stand-in for Glide's GIF frame loader with its target a_2, only the members u2.GifDrawableResource and u2.GifDrawableTransformation use.
package u2;

import android.graphics.Bitmap;

import h2.Transformation;

import java.util.ArrayList;
import java.util.List;

public class GifFrameLoader {
    public final Decoder a;
    public final List<Object> c = new ArrayList<>();
    public final Requests d;
    public final k2.BitmapPool e;
    public boolean f;
    public a_2 i;
    public boolean j;
    public a_2 k;
    public Bitmap l;
    public Transformation<Bitmap> m;
    public a_2 n;
    public int o;

    public GifFrameLoader(Decoder a, Requests d, k2.BitmapPool e) {
        this.a = a;
        this.d = d;
        this.e = e;
    }

    // Takes the transformation and the first frame it gave.
    public void setFrameTransformation(Transformation<Bitmap> transformation, Bitmap firstFrame) {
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
