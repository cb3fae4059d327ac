// Stand-in for the ExoPlayer-internal listener a media period reports its source info to.
package k4;

public interface h0_2 {
    void z(long durationUs, boolean seekable, boolean live);
}
