// Stand-in for an ExoPlayer-internal playlist timeline, only the members DispatchTask uses.
package f3;

public class h1_2 extends r1_2 {
    public final r1_2[] C;

    public h1_2(r1_2... children) {
        C = children;
    }

    @Override
    public boolean s() {
        return C.length == 0;
    }
}
