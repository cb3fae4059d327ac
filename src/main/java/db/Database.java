package db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

/**
 * Room's database with its invalidation tracker as a field, the way the DAO reads it.
 */
public abstract class Database extends RoomDatabase {
    public final InvalidationTracker invalidationTracker = getInvalidationTracker();
}
