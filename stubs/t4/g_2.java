// Stand-in for an ExoPlayer-internal RTSP PLAY response: session timing and track timings.
package t4;

import w7.w_2;

public final class g_2 {
    public final i_2 a;
    public final w_2<?> b;

    public g_2(i_2 a, w_2<?> b) {
        this.a = a;
        this.b = b;
    }
}
