/*
 * A book record read from JSON through Moshi, where @Json maps the snake_case keys, and also read
 * from database snapshots. Every property has a default, which gives the class a no-argument
 * constructor, and it is Parcelable so it can be passed in Bundles.
 */
package com.drabelio.network

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BookModel (
	val slug: String = "",
	val title: String = "",
	val thumbnail: String = "",
	val cover: String = "",
	@Json(name="author_title") val authorTitle: String = "",
	@Json(name="author_slug") val authorSlug: String = "",
	val time: String = "",
	val genres: String = "",
	val views: Int = 0,
	@Json(name="catalog_date") val catalogDate: String = "",
	@Json(name="chapter_list") var chapterList: List<ChapterModel> = ArrayList(),
	var currentChapterIndex: Int = 0,
	var currentChapterPositionMs: Long = 0L,
	var timestamp: Long = 0L,
) : Parcelable {
	
	/**
	 * Returns null when the index is at or past the end of the chapter list, for example index 0
	 * on an empty list.
	 */
	fun getCurrentChapter(): ChapterModel? =
		if (currentChapterIndex < chapterList.size) {
				chapterList[currentChapterIndex]
		} else {
			null
		}
}
