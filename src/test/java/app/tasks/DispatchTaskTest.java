/*
 * Plain JUnit tests for DispatchTask and CallbackTask, which choose a case by their last integer
 * argument and apply it to the two objects passed before it. Player, period and renderer
 * subclasses override only the callbacks that a case reaches and append to a shared log, so each
 * test checks both field changes and the order of callbacks. The RTSP cases go through
 * RtspFixture, whose reply() feeds lines to the client's listener as case 4.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DispatchTaskTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Logs which of its three callbacks ran; it is reused by the forwarding case 6 and by
     * CallbackTask case 1.
     */
    private final m5.o_2 renderer = new m5.o_2() {
        @Override
        public void c(j3.e counters) {
            log.add("counters");
        }

        @Override
        public void y() {
            log.add("y");
        }

        @Override
        public void s(f3.m0_2 format, j3.i_2 evaluation) {
            log.add("format");
        }
    };

    @Test
    public void playbackInfoUpdateWaitsUntilNoOperationIsPending() {
        f3.r1_2 empty = new f3.r1_2();
        f3.f0_2 player = new f3.f0_2() {
            @Override
            public void m0(f3.d1_2 info, int reason, int suppression, boolean seek, boolean discontinuity,
                    int discontinuityReason, long positionUs, int index) {
                log.add(discontinuity + " " + discontinuityReason + " " + positionUs);
            }
        };
        player.e0 = new f3.d1_2(new f3.h1_2(empty), new f3.d1_2.PeriodId(), 0, 0);
        // H = 3 and f0 = 4 are the starting values that both runs are checked against.
        player.H = 3;
        player.f0 = 4;
        f3.j0_2.d_2 update = new f3.j0_2.d_2(new f3.d1_2(empty, new f3.d1_2.PeriodId(), 5000, 0), 1);
        update.d = true;
        update.e = 2;
        // First run, with c unset, d true and e 2: H only drops from 3 to 2, f0 stays 4, and m0 is
        // not called.
        new DispatchTask(player, update, 1).run();
        assertEquals(2, player.H);
        assertEquals(4, player.f0);
        assertTrue(log.isEmpty());

        // Second run, with c = 2 and d false: H reaches 0, f0 becomes -1, J is false, and m0 logs
        // discontinuity true, reason 2 and position 5000.
        update.c = 2;
        update.d = false;
        new DispatchTask(player, update, 1).run();
        assertEquals(0, player.H);
        assertEquals(-1, player.f0);
        assertFalse(player.J);
        assertEquals(Arrays.asList("true 2 5000"), log);
    }

    @Test
    public void seekMapIsReplacedByAnUnseekableOneWhenLIsSet() {
        // The same value is expected back from S.j() after the second run.
        m3.v_2 unknown = new m3.v_2.b_2(-9223372036854775807L);
        k4.g0_2 period = new k4.g0_2() {
            @Override
            public void A() {
                log.add("prepared");
            }
        };
        // The third lambda parameter is logged beside the duration, giving "true" for the first
        // map and "false" for the second.
        period.A = (k4.h0_2) (duration, seekable, live) -> log.add(duration + " " + live);
        period.Z = -1;
        // With L unset, the given map is kept as S itself and V becomes 7.
        new DispatchTask(period, unknown, 3).run();
        assertSame(unknown, period.S);
        assertEquals(7, period.V);

        period.L = new Object();
        period.P = true;
        // With L set and P true, the 1000 map is not kept: S reports the same j() value as the
        // first map and V is 1, while the listener still sees 1000.
        new DispatchTask(period, new m3.v_2.b_2(1000), 3).run();
        assertEquals(-9223372036854775807L, period.S.j());
        assertEquals(1, period.V);
        // "prepared" is logged between the two duration entries.
        assertEquals(Arrays.asList("-9223372036854775807 true", "prepared", "1000 false"), log);
    }

    @Test
    public void optionsReplySendsDescribeOnlyWhenAllowedAndOnlyOnce() {
        RtspFixture rtsp = new RtspFixture();
        rtsp.client.A.put(3, new t4.h_2(null, 4));
        rtsp.reply("RTSP/1.0 200 OK", "CSeq: 3", "Public: OPTIONS, DESCRIBE", "");
        // A second reply under the same CSeq, written in lower case and lacking DESCRIBE, sends
        // nothing more, so sent stays at one request.
        rtsp.reply("RTSP/1.0 200 OK", "cseq: 3", "Public: OPTIONS", "");
        assertEquals(1, rtsp.sent.size());
        assertEquals(2, rtsp.sent.get(0).b);

        rtsp.client.A.put(4, new t4.h_2(null, 4));
        // For entry 4 the Public header lacks DESCRIBE, so the message goes through u into the log
        // instead of being sent.
        rtsp.reply("RTSP/1.0 200 OK", "CSeq: 4", "Public: OPTIONS", "");
        assertEquals(Arrays.asList("DESCRIBE not supported."), rtsp.log);
    }

    @Test
    public void unauthorizedIsAnsweredOnceWithDigestThenReportedWithMethodAndStatus() {
        RtspFixture rtsp = new RtspFixture();
        rtsp.client.E = "user:pass";
        rtsp.client.A.put(1, new t4.h_2(null, 2));
        // With credentials in E and a Digest challenge among the headers, one retry is logged
        // through B.b, H.a becomes 2 and K is set.
        rtsp.reply("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"",
                "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "");
        assertEquals(2, rtsp.client.H.a);
        assertTrue(rtsp.client.K);

        rtsp.client.A.put(2, new t4.h_2(null, 2));
        // A second 401 is not retried again but reported as "DESCRIBE 401".
        rtsp.reply("RTSP/1.0 401 Unauthorized", "CSeq: 2", "", "");
        assertEquals(Arrays.asList("retry", "DESCRIBE 401"), rtsp.log);
    }

    @Test
    public void setupReplyStoresTheSessionAndLackingTransportIsReported() {
        RtspFixture rtsp = new RtspFixture();
        rtsp.client.A.put(5, new t4.h_2(null, 10));
        rtsp.reply("RTSP/1.0 200 OK", "CSeq: 5", "Session: abc;timeout=60", "Transport: RTP/AVP;unicast", "");
        assertEquals("abc", rtsp.client.F);
        assertEquals(1, rtsp.client.I);

        rtsp.client.A.put(6, new t4.h_2(null, 10));
        // Without a Transport header, F keeps "abc" and the missing-header message is reported
        // through u.
        rtsp.reply("RTSP/1.0 200 OK", "CSeq: 6", "Session: xyz", "");
        assertEquals("abc", rtsp.client.F);
        assertTrue(rtsp.log.get(0).endsWith("Missing mandatory session or transport header"));
    }

    @Test
    public void forwardingCasesHandOnToTheirListeners() {
        SessionHolder holder = new SessionHolder();
        holder.handler = () -> log.add("handle");
        // Case 0 reaches holder.handler even with a null second argument.
        new DispatchTask(holder, null, 0).run();
        k3.i_2.a_2 event = new k3.i_2.a_2();
        event.a = 3;
        // Case 2 passes the event's a, here 3, to the listener as the window.
        new DispatchTask(event, (k3.i_2) (window, periodId) -> log.add("window " + window), 2).run();
        // Case 5 hands the 4 returned by the u_2 lambda to the b_2 listener.
        new DispatchTask((l5.u_2) () -> 4, (l5.u_2.b_2) type -> log.add("type " + type), 5).run();
        // Case 6 forwards the counters to the wrapped renderer's c.
        new DispatchTask(new m5.o_2.a_2(renderer), new j3.e(), 6).run();
        assertEquals(Arrays.asList("handle", "window 3", "type 4", "counters"), log);
    }

    @Test
    public void callbackTaskRunsEachCaseInOrder() {
        SessionHolder holder = new SessionHolder();
        holder.handler = () -> log.add("handle");
        // The log order shows that case 0 runs the query callback before the holder's handler.
        new CallbackTask(holder, (m1.e) () -> log.add("query"), new SqlBinder(null), 0).run();
        // Case 1 makes the wrapped renderer call y and then s.
        new CallbackTask(new m5.o_2.a_2(renderer), new f3.m0_2(), new j3.i_2(), 1).run();
        Object outer = new Object();
        Throwable error = new Throwable();
        // Case 2 gives the listener the outer object held by the wrapper and the very same
        // Throwable.
        new CallbackTask(new ed.h_2$a_2$a(outer),
                (ed.d_2) (source, thrown) -> log.add((source == outer) + " " + (thrown == error)), error, 2).run();
        assertEquals(Arrays.asList("query", "handle", "y", "format", "true true"), log);
    }

    @Test
    public void listBindingGrowsWithNulls() {
        SqlBinder binder = new SqlBinder(null);
        List<Object> values = new ArrayList<>();
        // target is replaced by a plain list, so bindObject writes there.
        binder.target = values;
        // Indices start at 1: index 3 grows the empty list to [null, null, x], then index 1 fills
        // the first slot, giving [7, null, x].
        binder.bindObject(3, "x");
        binder.bindObject(1, 7L);
        assertEquals(Arrays.asList(7L, null, "x"), values);
        // Index 0 falls below the first slot and is rejected with IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> binder.bindObject(0, 1));
    }
}
