// Stand-in for an ExoPlayer-internal consumer interface UiCallback implements.
package l5;

public interface g_2 {
    void a(Object value);
}
