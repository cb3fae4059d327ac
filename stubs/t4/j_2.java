// Stand-in for an ExoPlayer-internal RTP-Info reader: one entry per track, each naming its url.
package t4;

import android.net.Uri;

import f3.a1_2;

import w7.w_2;

public final class j_2 {
    public static w_2<String> a(String rtpInfo, Uri base) throws a1_2 {
        w_2.a_2<String> entries = new w_2.a_2<>();
        for (String entry : rtpInfo.split(",")) {
            if (!entry.trim().startsWith("url=")) {
                throw a1_2.b(entry, null);
            }
            entries.c(entry.trim());
        }
        return entries.e();
    }
}
