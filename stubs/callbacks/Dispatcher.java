// Stand-in for an outside dispatcher, only its Callback interface UiCallback implements.
package callbacks;

public final class Dispatcher {
    public interface Callback {
        void deliver(Object callback);
    }
}
