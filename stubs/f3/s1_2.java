// Stand-in for an ExoPlayer-internal error type, named by PlayerEventAdapter's callbacks.
package f3;

public class s1_2 {
}
