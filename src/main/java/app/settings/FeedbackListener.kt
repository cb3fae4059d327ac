package app.settings

import android.content.Intent
import android.net.Uri
import androidx.preference.Preference

/** The feedback row: opens an email to write the feedback in. */
class FeedbackListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
        return true
    }
}
