package com.drabelio.download

import android.widget.Toast
import logging.Logger
import offline.DownloadIntents
import offline.DownloadItem
import offline.DownloadManager

class PineDownloadService : DownloadIntents() {
    val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadStateChanged(manager: DownloadManager, download: DownloadItem) {
            // Every state change is logged, including those that show no toast.
            Logger.log(download.state)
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
}
