// Stand-in for an ExoPlayer-internal decoder reuse evaluation, handed on by CallbackTask.
package j3;

public class i_2 {
}
