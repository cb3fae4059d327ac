// Stand-in for the outside query CallbackTask runs before its handler.
package m1;

public interface e {
    void e();
}
