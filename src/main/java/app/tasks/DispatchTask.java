/*
 * Runs one of eight deferred actions on a target and one argument, with kind choosing the case.
 * The cases are: calling a session's handler; applying an update to a player once its counter H
 * reaches zero; forwarding an event; applying a seek map to a period; handling one received RTSP
 * message; passing a source value to a listener; passing counters to a listener; and swapping a
 * view's surface for a new SurfaceTexture. Target and argument are cast per case, so they must
 * match kind. The RTSP case splits the message into start line, headers and body, matches
 * responses to pending requests by CSeq, and answers any incoming request with 405.
 */
package app.tasks;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.rtsp.d_2;
import com.google.android.exoplayer2.source.rtsp.e;
import com.google.android.exoplayer2.source.rtsp.f_2;
import com.google.android.exoplayer2.source.rtsp.h_2;

import f3.a1_2;
import f3.h1_2;
import f3.j0_2;
import f3.r1_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import k4.g0_2;
import k4.h0_2;

import w7.p0_2;
import w7.q0_2;

/**
 * Runnable that performs one of several deferred actions, chosen by {@code kind}.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    @Override
    public final void run() {
        // flag starts true and is cleared in cases 1, 3 and 4 when their conditions fail; its
        // meaning differs per case.
        boolean flag = true;
        // In case 1 it is passed on unchanged unless a new position is worked out.
        long playbackPosition = C.TIME_UNSET;
        // Index into the WWW-Authenticate values in the 401 branch of case 4.
        int i = 0;
        switch (kind) {
            case 0:
                Database.Handler handler = ((SessionHolder) target).handler;
                handler.handle();
                return;
            case 1:
                f3.f0_2 player = (f3.f0_2) target;
                j0_2.d_2 update = (j0_2.d_2) argument;
                // H is reduced by update.c and stored back, and the rest is applied only when the
                // result is zero. Example: H = 3 with c = 2 leaves 1 and returns; a later update
                // with c = 1 brings it to 0 and applies that update's state.
                int pendingOperations = player.H - update.c;
                player.H = pendingOperations;
                if (update.d) {
                    player.I = update.e;
                    player.J = true;
                }
                if (update.f) {
                    player.K = update.g;
                }
                if (pendingOperations == 0) {
                    r1_2 timeline = update.b.a;
                    // When the timeline in e0 was non-empty and the new one is empty, f0 and g0
                    // are reset to -1 and 0.
                    if (!player.e0.a.s() && timeline.s()) {
                        player.f0 = -1;
                        player.g0 = 0L;
                    }
                    if (!timeline.s()) {
                        // l5.a_2.e is given whether the C array and o have equal sizes; entries
                        // are then paired by index, so the i-th timeline goes to the b field of
                        // o's i-th entry.
                        List timelines = Arrays.asList(((h1_2) timeline).C);
                        l5.a_2.e(timelines.size() == player.o.size());
                        for (int index = 0; index < timelines.size(); index++) {
                            ((f3.f0_2.d_2) player.o.get(index)).b = (r1_2) timelines.get(index);
                        }
                    }
                    if (player.J) {
                        // flag stays true only if the update's b or d differs from e0's b and s;
                        // an unchanged pair means no new position is worked out.
                        if (update.b.b.equals(player.e0.b) && update.b.d == player.e0.s) {
                            flag = false;
                        }
                        if (flag) {
                            // An empty timeline, or a b.b for which a() is true, keeps update.b.d
                            // unchanged; otherwise d0 maps it through the timeline.
                            if (timeline.s() || update.b.b.a()) {
                                playbackPosition = update.b.d;
                            } else {
                                playbackPosition = player.d0(timeline, update.b.b, update.b.d);
                            }
                        }
                    } else {
                        flag = false;
                    }
                    // J is cleared before m0, so the next zero count starts without it; when flag
                    // is false, playbackPosition is still C.TIME_UNSET.
                    player.J = false;
                    player.m0(update.b, 1, player.K, false, flag, player.I, playbackPosition, -1);
                    return;
                }
                return;
            case 2:
                k3.i_2.a_2 event = (k3.i_2.a_2) target;
                ((k3.i_2) argument).X(event.a, event.b);
                return;
            case 3:
                g0_2 period = (g0_2) target;
                m3.v_2 seekMap = (m3.v_2) argument;
                // S gets the seek map itself only when L is null; otherwise a new m3.v_2.b_2 built
                // with C.TIME_UNSET is used, while T still comes from the given seek map.
                period.S = period.L == null ? seekMap : new m3.v_2.b_2(C.TIME_UNSET);
                period.T = seekMap.j();
                // U is true only when Z is -1 and the seek map's j() is C.TIME_UNSET, and V is
                // then 7, otherwise 1. Example: Z = -1 and j() = 5000 give U false and V 1.
                if (period.Z != -1 || seekMap.j() != C.TIME_UNSET) {
                    flag = false;
                }
                period.U = flag;
                period.V = flag ? 7 : 1;
                ((h0_2) period.A).z(period.T, seekMap.g(), period.U);
                // A() is called only while P is false.
                if (!period.P) {
                    period.A();
                    return;
                }
                return;
            case 4:
                d_2.b_2 messageListener = (d_2.b_2) target;
                List<String> list = (List) argument;
                d_2.e(messageListener.this$0, list);
                // A first line matching h_2.b is treated as a response; any other first line goes
                // to the request branch below.
                if (h_2.b.matcher(list.get(0)).matches()) {
                    Matcher matcher = h_2.b.matcher(list.get(0));
                    l5.a_2.a(matcher.matches());
                    String group = matcher.group(1);
                    Objects.requireNonNull(group);
                    int statusCode = Integer.parseInt(group);
                    int indexOf = list.indexOf("");
                    l5.a_2.a(indexOf > 0);
                    List<String> subList = list.subList(1, indexOf);
                    e.a_2 headersBuilder = new e.a_2();
                    headersBuilder.b(subList);
                    e headers = new e(headersBuilder);
                    String body = new v7.e(h_2.h).a(list.subList(indexOf + 1, list.size()));
                    String cseqHeader = headers.b("CSeq");
                    Objects.requireNonNull(cseqHeader);
                    int cseq = Integer.parseInt(cseqHeader);
                    // The response is matched to its request through CSeq. A CSeq with no entry in
                    // A is dropped silently, and a matched entry is removed, so a repeated
                    // response is ignored as well.
                    t4.h_2 pendingRequest = messageListener.this$0.A.get(cseq);
                    if (pendingRequest == null) {
                        return;
                    }
                    messageListener.this$0.A.remove(cseq);
                    int method = pendingRequest.b;
                    try {
                        // For non-200 codes, 401 and 301/302 have their own handling. Every other
                        // code, and a 401 that cannot be retried, is reported with the request's
                        // method name and status.
                        if (statusCode != 200) {
                            if (statusCode != 401) {
                                if (statusCode == 301 || statusCode == 302) {
                                    d_2 client = messageListener.this$0;
                                    if (client.I != -1) {
                                        client.I = 0;
                                    }
                                    String location = headers.b("Location");
                                    if (location == null) {
                                        ((f_2.a_2) messageListener.this$0.u).a("Redirection without new location.", null);
                                        return;
                                    }
                                    // The new location replaces C and E, and a type-2 request with
                                    // session F is sent to the new URI at once.
                                    Uri parse = Uri.parse(location);
                                    messageListener.this$0.C = h_2.h(parse);
                                    messageListener.this$0.E = h_2.f(parse);
                                    d_2 redirectClient = messageListener.this$0;
                                    d_2.c_2 sender = redirectClient.B;
                                    Uri uri = redirectClient.C;
                                    sender.c(sender.a(2, redirectClient.F, q0_2.A, uri));
                                    return;
                                }
                            } else {
                                d_2 authClient = messageListener.this$0;
                                // A 401 leads to a retry only when E is set and K is false. K is
                                // set afterwards, so a second 401 falls through to the error
                                // report below.
                                if (authClient.E != null && !authClient.K) {
                                    w7.w_2<String> authHeaders = headers.a.g(e.a("WWW-Authenticate"));
                                    if (authHeaders.isEmpty()) {
                                        throw a1_2.b("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    // The loop stops at the first challenge whose parsed a equals
                                    // 2; if none does, H keeps the last one parsed.
                                    while (i < authHeaders.size()) {
                                        messageListener.this$0.H = h_2.g(authHeaders.get(i));
                                        if (messageListener.this$0.H.a == 2) {
                                            break;
                                        } else {
                                            i++;
                                        }
                                    }
                                    messageListener.this$0.B.b();
                                    messageListener.this$0.K = true;
                                    return;
                                }
                            }
                            d_2.a(messageListener.this$0, new RtspMediaSource.c_2(h_2.i(method) + " " + statusCode));
                        } else {
                            // Among 200 responses, the methods listed first need nothing more, and
                            // 2, 4, 5, 6 and 10 each act on the reply. Any other method number
                            // throws IllegalStateException, which the a1_2 catch below does not
                            // handle.
                            switch (method) {
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    break;
                                case 2:
                                    messageListener.a(new s3.e(statusCode, t4.l_2.a(body)));
                                    break;
                                case 4:
                                    // When G is set, nothing is done. Without G, an empty Public
                                    // list or one holding 2 leads to a type-2 request; otherwise
                                    // an error message is reported and nothing is sent.
                                    w7.w_2<Integer> publicMethods = w7.w_2.u(h_2.e(headers.b("Public")));
                                    if (messageListener.this$0.G != null) {
                                        break;
                                    } else {
                                        if (publicMethods.isEmpty() || publicMethods.contains(2)) {
                                            d_2 optionsClient = messageListener.this$0;
                                            d_2.c_2 optionsSender = optionsClient.B;
                                            Uri optionsUri = optionsClient.C;
                                            optionsSender.c(optionsSender.a(2, optionsClient.F, q0_2.A, optionsUri));
                                            break;
                                        } else {
                                            ((f_2.a_2) messageListener.this$0.u).a("DESCRIBE not supported.", null);
                                            break;
                                        }
                                    }
                                case 5:
                                    l5.a_2.e(messageListener.this$0.I == 2);
                                    d_2 pauseClient = messageListener.this$0;
                                    pauseClient.I = 1;
                                    pauseClient.L = false;
                                    long pendingSeekPosition = pauseClient.M;
                                    if (pendingSeekPosition != C.TIME_UNSET) {
                                        pauseClient.E(l5.j0_2.f0(pendingSeekPosition));
                                        break;
                                    } else {
                                        break;
                                    }
                                case 6:
                                    String rangeHeader = headers.b("Range");
                                    // A missing Range header uses t4.i_2.c, and a missing or
                                    // unparsable RTP-Info header falls back to p0_2.y instead of
                                    // failing the response.
                                    t4.i_2 timing = rangeHeader == null ? t4.i_2.c : t4.i_2.a(rangeHeader);
                                    w7.w_2 trackTimings;
                                    try {
                                        String rtpInfo = headers.b("RTP-Info");
                                        if (rtpInfo == null) {
                                            trackTimings = p0_2.y;
                                        } else {
                                            trackTimings = t4.j_2.a(rtpInfo, messageListener.this$0.C);
                                        }
                                    } catch (a1_2 rtpInfoException) {
                                        trackTimings = p0_2.y;
                                    }
                                    messageListener.b(new t4.g_2(timing, trackTimings));
                                    break;
                                case 10:
                                    String sessionHeader = headers.b("Session");
                                    String transportHeader = headers.b("Transport");
                                    // Session and Transport are both required, and Session must
                                    // match h_2.d. A timeout in group 2 is only checked to parse
                                    // as an integer, and its value is not kept.
                                    if (sessionHeader != null && transportHeader != null) {
                                        Matcher sessionMatcher = h_2.d.matcher(sessionHeader);
                                        if (sessionMatcher.matches()) {
                                            String sessionId = sessionMatcher.group(1);
                                            Objects.requireNonNull(sessionId);
                                            String timeout = sessionMatcher.group(2);
                                            if (timeout != null) {
                                                try {
                                                    Integer.parseInt(timeout);
                                                } catch (NumberFormatException numberException) {
                                                    throw a1_2.b(sessionHeader, numberException);
                                                }
                                            }
                                            if (messageListener.this$0.I == -1) {
                                                flag = false;
                                            }
                                            l5.a_2.e(flag);
                                            d_2 setupClient = messageListener.this$0;
                                            setupClient.I = 1;
                                            setupClient.F = sessionId;
                                            setupClient.g();
                                            break;
                                        } else {
                                            throw a1_2.b(sessionHeader, null);
                                        }
                                    } else {
                                        throw a1_2.b("Missing mandatory session or transport header", null);
                                    }
                                default:
                                    throw new IllegalStateException();
                            }
                        }
                    } catch (a1_2 parserException) {
                        // Any a1_2 thrown while handling the response, including those thrown
                        // above, is reported through d_2.a instead of leaving run().
                        d_2.a(messageListener.this$0, new RtspMediaSource.c_2(parserException));
                    }
                } else {
                    d_2.c_2 sender = messageListener.this$0.B;
                    // For requests from the other side, the method name and URI are read and
                    // checked. The reply carries the request's CSeq together with w and F in its
                    // headers, under a 405 Method Not Allowed status line.
                    Matcher requestMatcher = h_2.a.matcher(list.get(0));
                    l5.a_2.a(requestMatcher.matches());
                    String methodName = requestMatcher.group(1);
                    Objects.requireNonNull(methodName);
                    h_2.d(methodName);
                    String requestUri = requestMatcher.group(2);
                    Objects.requireNonNull(requestUri);
                    int requestIndexOf = list.indexOf("");
                    l5.a_2.a(requestIndexOf > 0);
                    List<String> requestHeaderLines = list.subList(1, requestIndexOf);
                    e.a_2 requestBuilder = new e.a_2();
                    requestBuilder.b(requestHeaderLines);
                    e requestHeaders = new e(requestBuilder);
                    String requestCseqHeader = requestHeaders.b("CSeq");
                    Objects.requireNonNull(requestCseqHeader);
                    int requestCseq = Integer.parseInt(requestCseqHeader);
                    d_2 senderClient = sender.this$0;
                    e.a_2 responseBuilder = new e.a_2(senderClient.w, senderClient.F, requestCseq);
                    e responseHeaders = new e(responseBuilder);
                    l5.a_2.a(responseHeaders.b("CSeq") != null);
                    w7.w_2.a_2<String> responseLines = new w7.w_2.a_2<>();
                    responseLines.c(l5.j0_2.p("%s %s %s", "RTSP/1.0", 405, "Method Not Allowed"));
                    w7.x<String, String> headerMap = responseHeaders.a;
                    Iterator it = headerMap.f().n_3();
                    while (it.hasNext()) {
                        String name = (String) it.next();
                        w7.w_2 values = headerMap.g(name);
                        for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                            responseLines.c(l5.j0_2.p("%s: %s", name, values.get(valueIndex)));
                        }
                    }
                    responseLines.c("");
                    responseLines.c("");
                    w7.w_2 response = responseLines.e();
                    d_2.e(sender.this$0, response);
                    sender.this$0.D.e(response);
                    // Raises the sender's counter a to at least one past the request's CSeq.
                    // Example: a = 3 and CSeq 7 give a = 8.
                    sender.a = Math.max(sender.a, requestCseq + 1);
                }
                return;
            case 5:
                l5.u_2 source = (l5.u_2) target;
                ((l5.u_2.b_2) argument).a(source.c());
                return;
            case 6:
                m5.o_2.a_2 dispatcher = (m5.o_2.a_2) target;
                j3.e counters = (j3.e) argument;
                Objects.requireNonNull(dispatcher);
                synchronized (counters) {
                }
                m5.o_2 listener = dispatcher.b;
                listener.c(counters);
                return;
            default:
                // The new Surface is stored and given to every listener in u before the previous
                // texture and surface are released, so listeners move to the new one first. Either
                // old value may be null, in which case nothing is released for it.
                n5.j_2 view = (n5.j_2) target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) argument;
                SurfaceTexture oldSurfaceTexture = view.A;
                Surface surface = view.B;
                Surface newSurface = new Surface(surfaceTexture);
                view.A = surfaceTexture;
                view.B = newSurface;
                Iterator<n5.j_2.b_2> listeners = view.u.iterator();
                while (listeners.hasNext()) {
                    listeners.next().f(newSurface);
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
        }
    }

    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
