// Stand-in for RTSP-internal message utilities: start-line and Session patterns, method names, header readers, URI user info.
package com.google.android.exoplayer2.source.rtsp;

import android.net.Uri;

import f3.a1_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class h_2 {
    public static final Pattern a = Pattern.compile("(\\w+) (\\S+) RTSP/1.0");
    public static final Pattern b = Pattern.compile("RTSP/1.0 (\\d\\d\\d) (.+)");
    public static final Pattern d = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    public static final String h = "\r\n";
    private static final List<String> METHODS = Arrays.asList("", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER",
            "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");

    public static String i(int method) {
        return METHODS.get(method);
    }

    public static int d(String name) {
        int method = METHODS.indexOf(name);
        if (method < 1) {
            throw new IllegalArgumentException(name);
        }
        return method;
    }

    public static List<Integer> e(String publicHeader) {
        List<Integer> methods = new ArrayList<>();
        if (publicHeader != null && !publicHeader.trim().isEmpty()) {
            for (String name : publicHeader.split(",")) {
                methods.add(d(name.trim()));
            }
        }
        return methods;
    }

    /**
     * Only the scheme is kept here, as 2 or 1; ExoPlayer's own parser also reads the realm, nonce
     * and opaque parameters from the header.
     */
    public static AuthInfo g(String authenticate) throws a1_2 {
        if (authenticate.startsWith("Digest")) {
            return new AuthInfo(2);
        }
        if (authenticate.startsWith("Basic")) {
            return new AuthInfo(1);
        }
        throw a1_2.b("Unsupported WWW-Authenticate: " + authenticate, null);
    }

    public static Uri h(Uri uri) {
        String authority = uri.getEncodedAuthority();
        if (uri.getUserInfo() == null || authority == null) {
            return uri;
        }
        return uri.buildUpon().encodedAuthority(authority.substring(authority.indexOf('@') + 1)).build();
    }

    public static String f(Uri uri) {
        return uri.getUserInfo();
    }

    // The authentication info type the lines reach through d_2.H; a is 2 for Digest, 1 for Basic.
    public static final class AuthInfo {
        public final int a;

        AuthInfo(int a) {
            this.a = a;
        }
    }
}
