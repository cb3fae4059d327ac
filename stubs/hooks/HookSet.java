// Stand-in for an outside hook set, only its Hook role DelegatingCallback plays.
package hooks;

public final class HookSet {
    public interface Hook {
    }
}
