// Stand-in for an ExoPlayer-internal player interface; its listener c_2 is a real Player.Listener with the callbacks PlayerEventAdapter overrides.
package f3;

import com.google.android.exoplayer2.Player;

import java.util.List;

public interface f1_2 {
    final class a_2 {
    }

    final class b_2 {
        public final l5.j_2 a;

        public b_2(l5.j_2 a) {
            this.a = a;
        }
    }

    final class d_2 {
    }

    /**
     * Each callback here is abstract, whereas ExoPlayer's player listener callbacks are empty
     * default methods, so a class implementing c_2 must define every one.
     */
    interface c_2 extends Player.Listener {
        void c0(r1_2 timeline, int reason);

        void G(boolean playWhenReady, int playbackState);

        void I(s1_2 error);

        void S(c1_2 error);

        void L(int reason);

        void N(boolean isPlaying);

        void U(boolean playWhenReady, int reason);

        void a0(boolean isLoading);

        void q();

        void h0(a_2 state);

        void K(b_2 events);

        void n0(int position, boolean fromUser);

        void P(h3.d_2 trackInfo);

        void F(int audioOffload);

        void T(int state);

        void E(x4.c_2 textCue);

        void f0(d_2 oldPosition, d_2 newPosition, int reason);

        void g0(r0_2 mediaItem, int reason);

        void f();

        void l(boolean loading);

        void b(m5.p_2 metadata);

        void b0(int playbackState, int playWhenReady);

        void p0(boolean isLooping);

        void m0(t0_2 mediaMetadata);

        void H(n_2 playbackParameters);

        void j();

        void k();

        void n(List<?> cues);

        void o0(e1 error);

        void h(c1_2 error);

        void p(z3.a_2 cueGroup);
    }
}
