// Stand-in for an outside player core and its Handle, only the fields the callbacks deliver.
package playback;

public class PlayerCore {
    public int coreState;
    public Object coreValue;

    public static class Handle {
        public PlayerCore outer;
    }
}
