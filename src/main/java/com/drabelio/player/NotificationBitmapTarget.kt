package com.drabelio.player

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * Glide target that hands the loaded cover to the notification's BitmapCallback; a failed load
 * never calls it.
 */
internal class NotificationBitmapTarget(
    private val callback: PlayerNotificationManager.BitmapCallback
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.onBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // The bitmap has already been handed to the notification; nothing to release here.
    }

}
