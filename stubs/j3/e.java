// Stand-in for ExoPlayer-internal decoder counters, handed on by DispatchTask.
package j3;

public class e {
}
