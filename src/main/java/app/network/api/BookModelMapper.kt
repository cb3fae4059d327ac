@file:JvmName("BookModelMapper")

package app.network.api

import app.book.data.BookEntity
import app.book.data.ChapterEntity
import com.drabelio.network.BookModel

/** The book's row: views become popularScore, the chapter list's size numChapters. */
fun BookModel.asBookEntity() = BookEntity(
    slug, title, cover, thumbnail, time, genres, authorSlug, authorTitle, chapterList.size,
    catalogDate, currentChapterIndex, currentChapterPositionMs, views
)

fun BookModel.asChapterEntities() = chapterList.map {
    ChapterEntity(slug, it.index, it.title, it.audioUrl, it.time)
}
