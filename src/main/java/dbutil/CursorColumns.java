/*
 * Returns a column's index in a cursor by name by delegating to Room's CursorUtil.
 */
package dbutil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class CursorColumns {
    public static int getColumnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndex(cursor, name);
    }
}
