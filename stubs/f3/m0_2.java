// Stand-in for an ExoPlayer-internal format, handed on by CallbackTask.
package f3;

public class m0_2 {
}
