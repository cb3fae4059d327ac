/*
 * Implements SupportSQLiteProgram in two modes chosen by kind. With kind 0, each bind records its
 * value in the List held in target. With any other kind, each call is forwarded to the
 * SQLiteProgram in target. In list mode every bind method goes through bindObject, which places
 * values by 1-based index. The shown constructor sets kind 1.
 */
package app.tasks;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

import java.util.List;

/**
 * Binds statement arguments either into a list of values (kind 0) or directly onto an {@link SQLiteProgram}.
 */
public class SqlBinder implements SupportSQLiteProgram {
    /**
     * Either a List<Object> for kind 0 or an SQLiteProgram for any other kind; the casts fail if
     * it does not match kind.
     */
    public Object target;
    public final int kind;

    @Override
    public final void bindNull(int index) {
        switch (kind) {
            case 0:
                // In list mode a null is stored at the index, so it still fills its slot.
                bindObject(index, null);
                return;
            default:
                ((SQLiteProgram) target).bindNull(index);
                return;
        }
    }

    @Override
    public final void bindDouble(int index, double value) {
        switch (kind) {
            case 0:
                bindObject(index, value);
                return;
            default:
                ((SQLiteProgram) target).bindDouble(index, value);
                return;
        }
    }

    @Override
    public final void bindLong(int index, long value) {
        switch (kind) {
            case 0:
                bindObject(index, value);
                return;
            default:
                ((SQLiteProgram) target).bindLong(index, value);
                return;
        }
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        switch (kind) {
            case 0:
                bindObject(index, value);
                return;
            default:
                ((SQLiteProgram) target).bindBlob(index, value);
                return;
        }
    }

    @Override
    public final void bindString(int index, String value) {
        switch (kind) {
            case 0:
                bindObject(index, value);
                return;
            default:
                ((SQLiteProgram) target).bindString(index, value);
                return;
        }
    }

    @Override
    public final void clearBindings() {
        switch (kind) {
            case 0:
                ((List<Object>) target).clear();
                return;
            default:
                ((SQLiteProgram) target).clearBindings();
                return;
        }
    }

    public SqlBinder(SQLiteProgram target) {
        this.kind = 1;
        this.target = target;
    }

    // Stores the value at the 1-based index, growing the list with nulls as needed.
    @SuppressWarnings("unchecked")
    public final void bindObject(int index, Object value) {
        // Example: index 3 on an empty list gives pos 2, adds three nulls and sets the last one,
        // giving [null, null, value]. Binding the same index again replaces the value, and an
        // index below 1 makes set throw IndexOutOfBoundsException.
        int pos = index - 1;
        if (pos >= ((List<Object>) target).size()) {
            for (int i = ((List<Object>) target).size(); i <= pos; i++) {
                ((List<Object>) target).add(null);
            }
        }
        ((List<Object>) target).set(pos, value);
    }

    @Override
    public final void close() {
        switch (kind) {
            case 0:
                // List mode has nothing to release, and the collected values stay in the list.
                return;
            default:
                ((SQLiteProgram) target).close();
                return;
        }
    }
}
