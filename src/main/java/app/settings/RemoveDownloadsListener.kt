/*
 * Shows the confirmation dialog and removes nothing itself; any removal waits for the dialog's own
 * buttons.
 */
package app.settings

import androidx.preference.Preference

/** The remove_downloads row: asks for confirmation in RemoveDownloadsDialog. */
class RemoveDownloadsListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        RemoveDownloadsDialog().show(fragment.parentFragmentManager, "RemoveDownloadsDialog")
        return true
    }
}
