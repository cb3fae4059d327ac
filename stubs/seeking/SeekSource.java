// Stand-in for an outside seek source UiCallback.convert maps times through.
package seeking;

public interface SeekSource {
    long mapTime(long timeUs);
}
