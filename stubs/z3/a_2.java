// Stand-in for an ExoPlayer-internal cue group type, named by PlayerEventAdapter's callbacks.
package z3;

public class a_2 {
}
