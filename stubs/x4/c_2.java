// Stand-in for an ExoPlayer-internal text cue type, named by PlayerEventAdapter's callbacks.
package x4;

public class c_2 {
}
