// Stand-in for ExoPlayer-internal playback parameters, named by PlayerEventAdapter's callbacks.
package f3;

public class n_2 {
}
