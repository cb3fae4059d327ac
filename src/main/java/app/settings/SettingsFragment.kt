/*
 * Shows the preference screen from the preferences XML and attaches click listeners by key, each
 * given this fragment. onCreatePreferences runs from onCreate, before onStart, so it builds the
 * share chooser first and keeps it in shareIntent. Listeners are attached in each onStart, and any
 * key missing from the XML is skipped by the safe call.
 */
package app.settings

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.settings.FeedbackListener
import app.settings.RemoveDownloadsListener
import app.tasks.ShareListener
import app.tasks.UiCallback
import com.drabelio.R

class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Set in onCreatePreferences, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareIntent: Intent

    override fun onStart() {
        super.onStart()

        findPreference<Preference>("remove_downloads")
            ?.setOnPreferenceClickListener(RemoveDownloadsListener(this))

        findPreference<Preference>("feedback")
            ?.setOnPreferenceClickListener(FeedbackListener(this))

        findPreference<Preference>("rate_app")
            ?.setOnPreferenceClickListener(UiCallback(this, 0))

        findPreference<Preference>("share")
            ?.setOnPreferenceClickListener(ShareListener(this))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TITLE, "Example Reader: Free Audiobooks")
            putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.reader")
            type = "text/plain"
        }

        // A null title leaves the chooser heading to the system, and the wrapped send intent makes
        // the user pick a target app each time.
        shareIntent = Intent.createChooser(sendIntent, null)
    }

}
