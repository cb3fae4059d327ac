// Stand-in for ExoPlayer-internal playback info, only the members DispatchTask and UiCallback use.
package f3;

public class d1_2 {
    public r1_2 a;
    public PeriodId b;
    public long d;
    public long s;
    public e1 n;

    public d1_2(r1_2 a, PeriodId b, long d, long s) {
        this.a = a;
        this.b = b;
        this.d = d;
        this.s = s;
    }

    // The period id type the lines reach through field b.
    public static class PeriodId {
        public boolean a() {
            return false;
        }
    }
}
