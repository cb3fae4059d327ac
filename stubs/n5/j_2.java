// Stand-in for an ExoPlayer-internal surface-owning view, only the members DispatchTask uses.
package n5;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class j_2 {
    public SurfaceTexture A;
    public Surface B;
    public final List<b_2> u = new CopyOnWriteArrayList<>();

    public interface b_2 {
        void f(Surface surface);
    }
}
