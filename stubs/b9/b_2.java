// Stand-in for an outside completed future, only the get() UiCallback.d calls.
package b9;

public interface b_2 {
    Object get();
}
