// Stand-in for an outside future holder, only the listener interface a_3 UiCallback implements.
package b9;

public final class a_2 {
    public interface a_3 {
        void d(b_2 future);
    }
}
