// Stand-in for an ExoPlayer-internal media period, only the members DispatchTask uses.
package k4;

public class g0_2 {
    public Object A;
    public Object L;
    public boolean P;
    public m3.v_2 S;
    public long T;
    public boolean U;
    public int V;
    public long Z;

    public void A() {
    }
}
