/*
 * Builds a confirmation alert asking whether to remove all downloads. The Yes button gets a
 * RemoveAllDownloadsListener holding this fragment, and Cancel gets a CancelListener.
 */
package app.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.settings.CancelListener
import app.settings.RemoveAllDownloadsListener
import com.drabelio.R

class RemoveDownloadsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity, let is skipped and error throws IllegalStateException.
        return (activity?.let { activity ->
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.DrabeLio_Dialog)
            builder.setMessage(R.string.alert_remove_all_downloads)
                .setPositiveButton(R.string.yes, RemoveAllDownloadsListener(this))
                .setNegativeButton(R.string.cancel, CancelListener())

            return@let builder.create()
        }) ?: error("Failed")
    }

}
