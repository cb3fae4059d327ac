// Stand-in for an outside details value UiCallback.deliver hands on.
package details;

public class DetailsSnapshot {
}
