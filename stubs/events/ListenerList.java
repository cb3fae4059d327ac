// Stand-in for an outside listener list, only its Notifier interface the callbacks implement.
package events;

public final class ListenerList {
    public interface Notifier {
        void deliver(Object callback);
    }
}
