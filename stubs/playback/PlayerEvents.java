// Stand-in for outside player events, only the Listener callbacks the callbacks deliver to.
package playback;

import details.DetailsSnapshot;

public final class PlayerEvents {
    public interface Listener {
        void onCoreValue(Object value);

        void onStatus(int status);

        void onCoreState(int state);

        void onDetails(DetailsSnapshot details);

        void onStatusChanged(int reason, int status);
    }
}
