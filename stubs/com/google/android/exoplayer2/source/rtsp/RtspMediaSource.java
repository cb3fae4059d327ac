// Stand-in for the RTSP media source (exoplayer-rtsp is not on the class path), only its exception c_2.
package com.google.android.exoplayer2.source.rtsp;

import java.io.IOException;

public final class RtspMediaSource {
    public static final class c_2 extends IOException {
        public c_2(String message) {
            super(message);
        }

        public c_2(Throwable cause) {
            super(cause);
        }
    }
}
