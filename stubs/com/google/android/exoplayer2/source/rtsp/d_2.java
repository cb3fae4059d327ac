// Stand-in for an RTSP-internal client with its message listener b_2 and sender c_2, only the members DispatchTask uses.
package com.google.android.exoplayer2.source.rtsp;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {
    public final Map<Integer, t4.h_2> A = new HashMap<>();
    public c_2 B;
    public Uri C;
    public Output D;
    public String E;
    public String F;
    public Object G;
    public h_2.AuthInfo H;
    public int I;
    public boolean K;
    public boolean L;
    public long M;
    public Object u;
    public String w;

    public void E(long positionMs) {
    }

    public void g() {
    }

    // Reports the error to the session listener u.
    public static void a(d_2 client, RtspMediaSource.c_2 error) {
        ((f_2.a_2) client.u).a(error.getMessage(), error);
    }

    // Hook for each message read or written; the stand-in keeps none.
    public static void e(d_2 client, List<String> message) {
    }

    // The channel type the lines reach through field D.
    public interface Output {
        void e(List<String> message);
    }

    public static class b_2 {
        public d_2 this$0;

        public void a(s3.e response) {
        }

        public void b(t4.g_2 response) {
        }
    }

    public static class c_2 {
        public d_2 this$0;
        public int a;

        public t4.h_2 a(int method, String sessionId, Map<String, String> headers, Uri uri) {
            return new t4.h_2(uri, method);
        }

        public void b() {
        }

        public void c(t4.h_2 request) {
        }
    }
}
