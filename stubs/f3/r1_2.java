// Stand-in for an ExoPlayer-internal timeline, only the members DispatchTask uses; this base one is empty.
package f3;

public class r1_2 {
    public boolean s() {
        return true;
    }
}
