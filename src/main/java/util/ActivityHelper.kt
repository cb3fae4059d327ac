package util

import android.app.Activity
import android.media.AudioManager
import timber.log.Timber

/** Setup every screen gets at creation: volume keys control playback, and logs go to Timber. */
class ActivityHelper(activity: Activity) {
    init {
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
