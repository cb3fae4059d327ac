/*
 * Holds one immutable chapter row, made of a book slug, a chapter index, a title, an audio URL and
 * time text. The constructor null-checks the four Strings, and equals and hashCode cover all five
 * fields.
 */
package app.book.data;

import util.Checks;

public final class ChapterEntity {
    public final String bookSlug;
    public final int chapterIndex;
    public final String title;
    public final String audioUrl;
    public final String time;

    @Override
    public final int hashCode() {
        // Same fold as a 31-multiplier chain, with time added last. With bookSlug "a" (97),
        // chapterIndex 1, title "b" (98), audioUrl "c" (99) and time "d" (100):
        // ((97*31+1)*31+98)*31+99 = 2893825, then times 31 gives 89708575, plus 100 gives
        // 89708675.
        return this.time.hashCode() + ((((this.bookSlug.hashCode() * 31) + this.chapterIndex) * 31 + this.title.hashCode()) * 31 + this.audioUrl.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ChapterEntity(bookSlug=");
        builder.append(this.bookSlug);
        builder.append(", chapterIndex=");
        builder.append(this.chapterIndex);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", audioUrl=");
        builder.append(this.audioUrl);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(')');
        return builder.toString();
    }

    /**
     * The four String arguments go through Checks.checkNotNull before assignment; chapterIndex
     * accepts any int.
     */
    public ChapterEntity(String bookSlug, int chapterIndex, String title, String audioUrl, String time) {
        Checks.checkNotNull(bookSlug, "bookSlug");
        Checks.checkNotNull(title, "title");
        Checks.checkNotNull(audioUrl, "audioUrl");
        Checks.checkNotNull(time, "time");
        this.bookSlug = bookSlug;
        this.chapterIndex = chapterIndex;
        this.title = title;
        this.audioUrl = audioUrl;
        this.time = time;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ChapterEntity)) {
                return false;
            }
            ChapterEntity chapterEntity = (ChapterEntity) obj;
            // Compares the same five fields that hashCode uses, so equal chapters always hash
            // equally.
            if (!Checks.areEqual(this.bookSlug, chapterEntity.bookSlug) || this.chapterIndex != chapterEntity.chapterIndex || !Checks.areEqual(this.title, chapterEntity.title) || !Checks.areEqual(this.audioUrl, chapterEntity.audioUrl) || !Checks.areEqual(this.time, chapterEntity.time)) {
                return false;
            }
        }
        return true;
    }
}
