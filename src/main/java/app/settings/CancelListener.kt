package app.settings

import android.content.DialogInterface

/** The remove-all dialog's cancel: closes the dialog and removes nothing. */
class CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
