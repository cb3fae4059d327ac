package app.tasks;

import androidx.preference.Preference;

import app.settings.SettingsFragment;

/** The share row: offers the app's link through the share chooser. */
public final class ShareListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public ShareListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(fragment.getShareIntent());
        return true;
    }
}
