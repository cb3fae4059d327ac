// Stand-in for an ExoPlayer-internal player type, only the members DispatchTask and UiCallback use.
package f3;

import java.util.ArrayList;
import java.util.List;

public class f0_2 {
    public int H;
    public int I;
    public boolean J;
    public int K;
    public d1_2 e0;
    public int f0;
    public long g0;
    public final List<d_2> o = new ArrayList<>();

    public long d0(r1_2 timeline, d1_2.PeriodId periodId, long positionUs) {
        return positionUs;
    }

    public void m0(d1_2 info, int reason, int suppression, boolean seek, boolean discontinuity,
            int discontinuityReason, long positionUs, int index) {
    }

    public static final class d_2 {
        public r1_2 b;
    }
}
