// Stand-in for an ExoPlayer-internal error type, named by PlayerEventAdapter's and UiCallback's callbacks.
package f3;

public class e1 {
}
