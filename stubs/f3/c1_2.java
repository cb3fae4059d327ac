// Stand-in for an ExoPlayer-internal error type, named by PlayerEventAdapter's callbacks.
package f3;

public class c1_2 {
}
