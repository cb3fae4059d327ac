// Stand-in for an ExoPlayer-internal flag set, handed on by UiCallback.
package l5;

public class j_2 {
}
