// Stand-in for an outside result channel: its Callback role and the Listener results go to.
package delivery;

public final class ResultChannel {
    public interface Callback {
    }

    public interface Listener {
        void onResult(String message, int code);
    }
}
