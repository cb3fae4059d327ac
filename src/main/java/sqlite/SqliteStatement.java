package sqlite;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

/**
 * A compiled statement as the insertion adapters bind and run it; hands each call on to the
 * statement it wraps.
 */
public final class SqliteStatement implements SupportSQLiteStatement {
    public final SupportSQLiteStatement statement;

    public SqliteStatement(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    @Override public void bindNull(int index) { statement.bindNull(index); }
    @Override public void bindLong(int index, long value) { statement.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { statement.bindDouble(index, value); }
    @Override public void bindString(int index, String value) { statement.bindString(index, value); }
    @Override public void bindBlob(int index, byte[] value) { statement.bindBlob(index, value); }
    @Override public void clearBindings() { statement.clearBindings(); }
    @Override public void close() throws IOException { statement.close(); }
    @Override public void execute() { statement.execute(); }
    @Override public int executeUpdateDelete() { return statement.executeUpdateDelete(); }
    @Override public long executeInsert() { return statement.executeInsert(); }
    @Override public long simpleQueryForLong() { return statement.simpleQueryForLong(); }
    @Override public String simpleQueryForString() { return statement.simpleQueryForString(); }
}
