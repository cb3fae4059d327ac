// Stand-in for ExoPlayer-internal assertions, only the two DispatchTask uses.
package l5;

public final class a_2 {
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
