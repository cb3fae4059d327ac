// Stand-in for an ExoPlayer-internal listener that UiCallback.f calls f0 on.
package g3;

public interface b_2 {
    void f0();
}
