// Stand-in for an ExoPlayer-internal metadata type, named by PlayerEventAdapter's callbacks.
package m5;

public class p_2 {
}
