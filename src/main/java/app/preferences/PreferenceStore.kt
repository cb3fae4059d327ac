package app.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's one preferences accessor: the default SharedPreferences, which the settings screen writes. */
object PreferenceStore {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
