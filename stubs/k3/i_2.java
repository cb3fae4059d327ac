// Stand-in for an ExoPlayer-internal event listener and its dispatcher a_2, only the members DispatchTask and UiCallback use.
package k3;

public interface i_2 {
    void X(int windowIndex, Object periodId);

    class a_2 {
        public int a;
        public Object b;

        public void e(Exception error) {
        }
    }
}
