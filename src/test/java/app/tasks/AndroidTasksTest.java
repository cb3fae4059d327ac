/*
 * Robolectric tests that run the app's task classes against real Android framework objects: an
 * RTSP client driven through RtspFixture, a surface swap handed to DispatchTask, and SqlBinder
 * writing into a compiled SQLite statement. Each test builds its objects by setting fields
 * directly, runs one task synchronously with run(), and then checks fields, recorded lists or
 * query output.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidTasksTest {
    @Test
    public void redirectResendsDescribeToTheLocationWithoutUserInfo() {
        RtspFixture rtsp = new RtspFixture();
        rtsp.client.I = 2;
        // The pending entry under key 1 is matched by the reply's CSeq: 1, and its second argument
        // 2 reappears as b of the resent request.
        rtsp.client.A.put(1, new t4.h_2(null, 2));
        rtsp.reply("RTSP/1.0 301 Moved", "CSeq: 1", "Location: rtsp://u:p@host:554/b", "");
        assertEquals(0, rtsp.client.I);
        assertEquals("u:p", rtsp.client.E);
        // The resent Uri keeps the host, port and path but loses the u:p part, which is stored in
        // E instead.
        assertEquals(Uri.parse("rtsp://host:554/b"), rtsp.sent.get(0).a);
        assertEquals(2, rtsp.sent.get(0).b);
    }

    @Test
    public void requestFromTheServerIsRefusedWith405() {
        RtspFixture rtsp = new RtspFixture();
        List<List<String>> written = new ArrayList<>();
        // Written messages are captured as lists of lines, so the exact refusal can be compared
        // line by line.
        rtsp.client.D = written::add;
        rtsp.client.w = "agent";
        rtsp.client.F = "sess";
        rtsp.client.B.a = 5;
        rtsp.reply("GET_PARAMETER rtsp://host/a RTSP/1.0", "CSeq: 7", "", "");
        // The refusal echoes CSeq 7 and carries the agent and session values set above; afterwards
        // B.a has moved from 5 to 8.
        assertEquals(Arrays.asList("RTSP/1.0 405 Method Not Allowed", "User-Agent: agent", "Session: sess",
                "CSeq: 7", "", ""), written.get(0));
        assertEquals(8, rtsp.client.B.a);
    }

    @Test
    public void listenersGetTheNewSurfaceBeforeTheOldOnesAreReleased() {
        List<String> log = new ArrayList<>();
        SurfaceTexture oldTexture = new SurfaceTexture(1) {
            @Override
            public void release() {
                log.add("texture released");
            }
        };
        Surface oldSurface = new Surface(oldTexture);
        n5.j_2 view = new n5.j_2();
        view.A = oldTexture;
        view.B = oldSurface;
        // Records whether the listener received the surface now held in B and whether the old
        // surface was still valid at that moment.
        view.u.add(surface -> log.add((surface == view.B) + " " + oldSurface.isValid()));
        new DispatchTask(view, new SurfaceTexture(2), 7).run();
        // "true true" before "texture released" means the old texture and surface outlive the
        // listener call and are released only afterwards.
        assertEquals(Arrays.asList("true true", "texture released"), log);
        assertFalse(oldSurface.isValid());
    }

    @Test
    public void programBindingWritesEachValueToTheStatement() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SQLiteStatement statement = db.compileStatement(
                "SELECT quote(?) || ',' || quote(?) || ',' || quote(?) || ',' || quote(?) || ',' || quote(?)");
        SqlBinder binder = new SqlBinder(statement);
        binder.bindString(1, "a");
        binder.bindLong(2, 5);
        binder.bindDouble(3, 1.5);
        binder.bindBlob(4, new byte[] {1, 2});
        binder.bindNull(5);
        // quote() renders each bound value by its SQLite type, so this one string proves the text,
        // integer, real, blob and null bindings each reached their own index.
        assertEquals("'a',5,1.5,X'0102',NULL", statement.simpleQueryForString());
        binder.close();
        db.close();
    }
}
