// Stand-in for RTSP-internal headers: a multimap under normalised names, with its builder a_2.
package com.google.android.exoplayer2.source.rtsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import w7.w_2;
import w7.x;

public final class e {
    /**
     * Only these eleven names are normalised by a; any other, such as Cache-Control or Via, keeps
     * the case it arrived with, whereas ExoPlayer's RtspHeaders recognises those too.
     */
    private static final List<String> NAMES = Arrays.asList("Content-Length", "Content-Type", "CSeq", "Location",
            "Public", "Range", "RTP-Info", "Session", "Transport", "User-Agent", "WWW-Authenticate");
    public final x<String, String> a;

    public e(a_2 builder) {
        a = new x<>(builder.headers);
    }

    public String b(String name) {
        w_2<String> values = a.g(a(name));
        return values.isEmpty() ? null : values.get(0);
    }

    // The known name that equals name ignoring case, else name itself.
    public static String a(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }

    public static final class a_2 {
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        public a_2() {
        }

        public a_2(String userAgent, String sessionId, int cseq) {
            add("User-Agent", userAgent);
            if (sessionId != null) {
                add("Session", sessionId);
            }
            add("CSeq", String.valueOf(cseq));
        }

        public a_2 b(List<String> lines) {
            for (String line : lines) {
                int colon = line.indexOf(':');
                add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            return this;
        }

        private void add(String name, String value) {
            headers.computeIfAbsent(e.a(name), key -> new ArrayList<>()).add(value);
        }
    }
}
