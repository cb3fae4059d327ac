// Stand-in for an ExoPlayer-internal RTSP request: its URI and method.
package t4;

import android.net.Uri;

public final class h_2 {
    public final Uri a;
    public final int b;

    public h_2(Uri a, int b) {
        this.a = a;
        this.b = b;
    }
}
