package persistence

import android.content.Context
import androidx.room.Room
import com.drabelio.database.PineDatabase
import db.Database

/**
 * The app's Room database; Builder builds it into its file with the options set on it.
 */
abstract class AppDatabase : Database() {
    class Builder<T : AppDatabase>(private val context: Context) {
        var allowMainThreadQueries = false
        var fallbackToDestructiveMigration = false

        @Suppress("UNCHECKED_CAST")
        fun build(): T {
            val builder = Room.databaseBuilder(context, PineDatabase::class.java, "pine_database")
            if (allowMainThreadQueries) builder.allowMainThreadQueries()
            if (fallbackToDestructiveMigration) builder.fallbackToDestructiveMigration()
            return builder.build() as T
        }
    }
}
