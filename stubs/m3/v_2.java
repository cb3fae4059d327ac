// Stand-in for an ExoPlayer-internal seek map; b_2 is the unseekable one of a given duration.
package m3;

public interface v_2 {
    long j();

    boolean g();

    final class b_2 implements v_2 {
        private final long durationUs;

        public b_2(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override
        public long j() {
            return durationUs;
        }

        @Override
        public boolean g() {
            return false;
        }
    }
}
