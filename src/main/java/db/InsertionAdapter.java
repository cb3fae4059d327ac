package db;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's shared insert statement for one entity type; subclasses give the SQL and bind an entity.
 */
public abstract class InsertionAdapter<T> extends SharedSQLiteStatement {
    public InsertionAdapter(Database database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, Object entity);
}
