// Stand-in for an ExoPlayer-internal player part, holding the playback-info update DispatchTask applies.
package f3;

public final class j0_2 {
    public static final class d_2 {
        public d1_2 b;
        public int c;
        public boolean d;
        public int e;
        public boolean f;
        public int g;

        public d_2(d1_2 b, int c) {
            this.b = b;
            this.c = c;
        }
    }
}
