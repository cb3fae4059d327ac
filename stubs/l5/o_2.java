// Stand-in for an ExoPlayer-internal listener set, only the two event interfaces UiCallback implements.
package l5;

public final class o_2 {
    public interface a_2 {
        void f(Object listener);
    }

    public interface b_2 {
        void c(Object listener, j_2 flags);
    }
}
