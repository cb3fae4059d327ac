// Stand-in for an ExoPlayer-internal track info type, named by PlayerEventAdapter's callbacks.
package h3;

public class d_2 {
}
