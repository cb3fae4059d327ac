// Stand-in for an RTSP-internal type, only its session listener a_2 that DispatchTask reports to.
package com.google.android.exoplayer2.source.rtsp;

public final class f_2 {
    public interface a_2 {
        void a(String message, Throwable cause);
    }
}
