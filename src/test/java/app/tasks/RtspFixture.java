/*
 * Wires recorders in place of the client's output: messages passed to u go to log, B.b adds
 * "retry", and B.c stores each request in sent. reply() runs the given lines through DispatchTask
 * case 4 on the listener.
 */
package app.tasks;

import com.google.android.exoplayer2.source.rtsp.d_2;
import com.google.android.exoplayer2.source.rtsp.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// An RTSP client whose session listener, retries and sent requests are recorded.
final class RtspFixture {
    final List<String> log = new ArrayList<>();
    final List<t4.h_2> sent = new ArrayList<>();
    final d_2 client = new d_2();
    final d_2.b_2 listener = new d_2.b_2();

    RtspFixture() {
        client.u = (f_2.a_2) (message, cause) -> log.add(message);
        client.B = new d_2.c_2() {
            @Override
            public void b() {
                log.add("retry");
            }

            @Override
            public void c(t4.h_2 request) {
                sent.add(request);
            }
        };
        // this$0 is assigned by hand on both B and the listener so that each refers to this
        // client.
        client.B.this$0 = client;
        listener.this$0 = client;
    }

    /**
     * Each argument is one line of the incoming message; a trailing "" ends the header block.
     */
    void reply(String... lines) {
        new DispatchTask(listener, Arrays.asList(lines), 4).run();
    }
}
