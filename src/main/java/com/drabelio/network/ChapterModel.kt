/*
 * Serializable chapter record, parsed from JSON with audio_url mapped to audioUrl and parcelable
 * between Android components.
 */
package com.drabelio.network

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChapterModel(
    val index: Int = 0,
    val title: String = "",
    val time: String = "",
    @Json(name = "audio_url")
    val audioUrl: String = "",
) : Parcelable
