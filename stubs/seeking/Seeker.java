// Stand-in for an outside seeker, only its TimeConverter interface UiCallback implements.
package seeking;

public final class Seeker {
    public interface TimeConverter {
        long convert(long timeUs);
    }
}
