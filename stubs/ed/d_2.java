// Stand-in for the outside error receiver CallbackTask's default case reports to.
package ed;

public interface d_2 {
    void b(Object source, Throwable error);
}
