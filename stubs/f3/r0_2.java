// Stand-in for an ExoPlayer-internal media item, named by PlayerEventAdapter's callbacks.
package f3;

public class r0_2 {
}
