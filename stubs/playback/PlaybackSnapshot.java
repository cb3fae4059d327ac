// Stand-in for an outside playback value, only the fields the callbacks deliver.
package playback;

public class PlaybackSnapshot {
    public int status;
    public int statusReason;
}
