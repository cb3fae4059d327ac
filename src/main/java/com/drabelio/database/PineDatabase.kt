/*
 * Builds one PineDatabase per process on first request and returns that same instance to every
 * later caller; the build runs under the companion's lock and uses the application context, so no
 * activity context is held.
 */
package com.drabelio.database

import android.content.Context
import app.book.data.BookDao
import persistence.AppDatabase

abstract class PineDatabase : AppDatabase() {
    abstract fun bookDao(): BookDao

    companion object {
        @Volatile
        private var INSTANCE: PineDatabase? = null

        fun getDatabase(context: Context): PineDatabase {
            return synchronized(this) {
                INSTANCE ?: run {
                    val instance  = AppDatabase.Builder<PineDatabase>(context.applicationContext)
                        .apply {
                            allowMainThreadQueries = false
                            fallbackToDestructiveMigration = true
                        }.build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
