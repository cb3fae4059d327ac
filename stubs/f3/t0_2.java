// Stand-in for ExoPlayer-internal media metadata, named by PlayerEventAdapter's and UiCallback's callbacks.
package f3;

public class t0_2 {
}
