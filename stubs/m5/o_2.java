// Stand-in for an ExoPlayer-internal renderer event listener and its dispatcher a_2, only the members DispatchTask and CallbackTask use.
package m5;

public interface o_2 {
    void c(j3.e counters);

    void y();

    void s(f3.m0_2 format, j3.i_2 evaluation);

    final class a_2 {
        public final o_2 b;

        public a_2(o_2 b) {
            this.b = b;
        }
    }
}
