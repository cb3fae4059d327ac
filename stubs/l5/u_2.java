// Stand-in for an ExoPlayer-internal network type observer and its listener b_2, only the members DispatchTask uses.
package l5;

public interface u_2 {
    int c();

    interface b_2 {
        void a(int networkType);
    }
}
