/*
 * Copies a stored book row field by field into the BookModel that screens and the player use. Two
 * fields change name on the way: popularScore becomes views, and currentPositionMs becomes
 * currentChapterPositionMs.
 */
package mapper

import app.book.data.BookEntity
import com.drabelio.network.BookModel

object BookMapper {
    /** A stored book without its chapters, which are stored apart. */
    fun toBookModel(entity: BookEntity) = BookModel(
        slug = entity.slug,
        title = entity.title,
        thumbnail = entity.thumbnail,
        cover = entity.cover,
        authorTitle = entity.authorTitle,
        authorSlug = entity.authorSlug,
        time = entity.time,
        genres = entity.genres,
        views = entity.popularScore,
        catalogDate = entity.catalogDate,
        currentChapterIndex = entity.currentChapterIndex,
        currentChapterPositionMs = entity.currentPositionMs,
    )
}
