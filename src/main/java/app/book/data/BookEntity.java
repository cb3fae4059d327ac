/*
 * Holds one immutable book row: metadata strings, a chapter count, a catalog date, a saved
 * position and a popularity score. The constructor runs Checks.checkNotNull on every String field.
 * equals and hashCode both cover all thirteen fields, so two instances are equal exactly when
 * every column matches.
 */
package app.book.data;

import util.Checks;

public final class BookEntity {
    public final String slug;
    public final String title;
    public final String cover;
    public final String thumbnail;
    public final String time;
    public final String genres;
    public final String authorSlug;
    public final String authorTitle;
    public final int numChapters;
    public final String catalogDate;
    public final int currentChapterIndex;
    public final long currentPositionMs;
    public final int popularScore;

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, and calls hashCode directly on
        // each String because the constructor has checked them. int overflow wraps silently, which
        // changes only the value produced.
        int a = ((((((((((this.slug.hashCode() * 31 + this.title.hashCode()) * 31 + this.cover.hashCode()) * 31 + this.thumbnail.hashCode()) * 31 + this.time.hashCode()) * 31 + this.genres.hashCode()) * 31 + this.authorSlug.hashCode()) * 31 + this.authorTitle.hashCode()) * 31 + this.numChapters) * 31 + this.catalogDate.hashCode()) * 31 + this.currentChapterIndex) * 31;
        // The long is folded into an int by XORing its high and low halves, as Long.hashCode does.
        // For currentPositionMs = 5000 the high half is 0, so 5000 is added before the final
        // multiply by 31 and the addition of popularScore.
        long j = this.currentPositionMs;
        return ((a + ((int) (j ^ (j >>> 32)))) * 31) + this.popularScore;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order inside BookEntity(...), including the numeric
        // ones.
        StringBuilder builder = new StringBuilder("BookEntity(slug=");
        builder.append(this.slug);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", cover=");
        builder.append(this.cover);
        builder.append(", thumbnail=");
        builder.append(this.thumbnail);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(", genres=");
        builder.append(this.genres);
        builder.append(", authorSlug=");
        builder.append(this.authorSlug);
        builder.append(", authorTitle=");
        builder.append(this.authorTitle);
        builder.append(", numChapters=");
        builder.append(this.numChapters);
        builder.append(", catalogDate=");
        builder.append(this.catalogDate);
        builder.append(", currentChapterIndex=");
        builder.append(this.currentChapterIndex);
        builder.append(", currentPositionMs=");
        builder.append(this.currentPositionMs);
        builder.append(", popularScore=");
        builder.append(this.popularScore);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Every String argument goes through Checks.checkNotNull, with its field name, before any
     * field is assigned. The int and long parameters accept any value, including negatives.
     */
    public BookEntity(String slug, String title, String cover, String thumbnail, String time, String genres, String authorSlug, String authorTitle, int numChapters, String catalogDate, int currentChapterIndex, long currentPositionMs, int popularScore) {
        Checks.checkNotNull(slug, "slug");
        Checks.checkNotNull(title, "title");
        Checks.checkNotNull(cover, "cover");
        Checks.checkNotNull(thumbnail, "thumbnail");
        Checks.checkNotNull(time, "time");
        Checks.checkNotNull(genres, "genres");
        Checks.checkNotNull(authorSlug, "authorSlug");
        Checks.checkNotNull(authorTitle, "authorTitle");
        Checks.checkNotNull(catalogDate, "catalogDate");
        this.slug = slug;
        this.title = title;
        this.cover = cover;
        this.thumbnail = thumbnail;
        this.time = time;
        this.genres = genres;
        this.authorSlug = authorSlug;
        this.authorTitle = authorTitle;
        this.numChapters = numChapters;
        this.catalogDate = catalogDate;
        this.currentChapterIndex = currentChapterIndex;
        this.currentPositionMs = currentPositionMs;
        this.popularScore = popularScore;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true. null fails the instanceof test and so returns false.
        if (this != obj) {
            if (!(obj instanceof BookEntity)) {
                return false;
            }
            BookEntity bookEntity = (BookEntity) obj;
            // Compares the same thirteen fields that hashCode uses, so equal objects hash equally.
            // Two rows that differ only in currentPositionMs, such as 5000 and 5001, are unequal.
            if (!Checks.areEqual(this.slug, bookEntity.slug) || !Checks.areEqual(this.title, bookEntity.title) || !Checks.areEqual(this.cover, bookEntity.cover) || !Checks.areEqual(this.thumbnail, bookEntity.thumbnail) || !Checks.areEqual(this.time, bookEntity.time) || !Checks.areEqual(this.genres, bookEntity.genres) || !Checks.areEqual(this.authorSlug, bookEntity.authorSlug) || !Checks.areEqual(this.authorTitle, bookEntity.authorTitle) || this.numChapters != bookEntity.numChapters || !Checks.areEqual(this.catalogDate, bookEntity.catalogDate) || this.currentChapterIndex != bookEntity.currentChapterIndex || this.currentPositionMs != bookEntity.currentPositionMs || this.popularScore != bookEntity.popularScore) {
                return false;
            }
        }
        return true;
    }
}
