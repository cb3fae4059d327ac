package app.settings

import android.content.DialogInterface
import com.drabelio.download.PineDownloadService
import com.google.android.exoplayer2.offline.DownloadService

/** The remove-all dialog's yes: asks the download service to remove every download. */
class RemoveAllDownloadsListener(private val dialog: RemoveDownloadsDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        DownloadService.sendRemoveAllDownloads(dialog.requireContext(), PineDownloadService::class.java, false)
    }
}
