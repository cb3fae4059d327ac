// Stand-in for an ExoPlayer-internal RTSP session timing, read from an "npt=start-[stop]" Range value; c is the live default.
package t4;

import f3.a1_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class i_2 {
    public static final i_2 c = new i_2(0, -9223372036854775807L);
    private static final Pattern RANGE = Pattern.compile("npt=([\\d.]+)-([\\d.]*)");
    public final long a;
    public final long b;

    i_2(long startMs, long stopMs) {
        a = startMs;
        b = stopMs;
    }

    public static i_2 a(String range) throws a1_2 {
        Matcher matcher = RANGE.matcher(range);
        if (!matcher.matches()) {
            throw a1_2.b(range, null);
        }
        String stop = matcher.group(2);
        return new i_2((long) (Double.parseDouble(matcher.group(1)) * 1000),
                stop.isEmpty() ? -9223372036854775807L : (long) (Double.parseDouble(stop) * 1000));
    }
}
