// Stand-in for the outside result type UiCallback.d stores.
package e8;

public class a_2 {
}
