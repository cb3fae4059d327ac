package db;

import androidx.room.SharedSQLiteStatement;

import sqlite.SqliteStatement;

/**
 * Room's shared insert statement for one entity type; subclasses give the SQL and bind an entity.
 */
public abstract class InsertionAdapter<T> extends SharedSQLiteStatement {
    public InsertionAdapter(Database database) {
        super(database);
    }

    public abstract void bind(SqliteStatement statement, Object entity);

    @Override
    public SqliteStatement acquire() {
        return new SqliteStatement(super.acquire());
    }

    public void release(SqliteStatement statement) {
        super.release(statement.statement);
    }
}
