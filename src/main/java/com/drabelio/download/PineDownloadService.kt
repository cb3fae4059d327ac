package com.drabelio.download

import android.app.Notification
import android.widget.Toast
import app.download.DownloadHelper
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import timber.log.Timber

/**
 * Runs with no foreground notification: the chapter menu starts it with startService while the app
 * is in front, and it names no notification channel or icon of its own.
 */
class PineDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID_NONE) {
    val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
            // Every state change is logged, including those that show no toast.
            Timber.d("%s", download.state)
            // State 3 is a finished download, state 4 a failed one
            when (download.state) {
                3 -> "Successfully downloaded"
                4 -> "Download failed"
                else -> null
            }?.let { message ->
                Toast.makeText(this@PineDownloadService, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // DownloadService asks once per process for the manager, so the listener is registered once.
    override fun getDownloadManager(): DownloadManager =
        DownloadHelper.getInstance(this).downloadManager.apply { addListener(downloadListener) }

    override fun getScheduler(): Scheduler? = null

    // Never called for a service built with FOREGROUND_NOTIFICATION_ID_NONE.
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        throw UnsupportedOperationException("no foreground notification")
}
