// Stand-in for ExoPlayer-internal utilities, only the members DispatchTask and CallbackTask use.
package l5;

import java.util.Locale;

public final class j0_2 {

    public static String p(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static long f0(long timeUs) {
        return timeUs / 1000;
    }
}
