package com.drabelio.network

import android.os.Parcelable
import j9.j_2
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
@Parcelize
data class BookModel (
	val slug: String = "",
	val title: String = "",
	val thumbnail: String = "",
	val cover: String = "",
	@j_2(name="author_title") val authorTitle: String = "",
	@j_2(name="author_slug") val authorSlug: String = "",
	val time: String = "",
	val genres: String = "",
	val views: Int = 0,
	@j_2(name="catalog_date") val catalogDate: String = "",
	@j_2(name="chapter_list") var chapterList: List<ChapterModel> = ArrayList(),
	var currentChapterIndex: Int = 0,
	var currentChapterPositionMs: Long = 0L,
	var timestamp: Long = 0L,
) : Parcelable {
	
	/**
	 * Returns null when the index is at or past the end, including for an empty chapter list.
	 */
	fun getCurrentChapter(): ChapterModel? =
		if (currentChapterIndex < chapterList.size) {
				chapterList[currentChapterIndex]
		} else {
			null
		}
}
