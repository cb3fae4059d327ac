// Stand-in for the outside function interface UiCallback.apply implements.
package o;

public interface a_2 {
    Object apply(Object value);
}
