/*
 * Row click handler created for each bound chapter in ChapterListAdapter. It forwards its captured
 * chapter to the adapter's clickCallback, so the adapter's owner decides what a row tap does.
 */
package app.book;

import android.view.View;

import com.drabelio.network.ChapterModel;

public final class ChapterClickListener implements android.view.View.OnClickListener {
    public final ChapterListAdapter adapter;
    public final ChapterModel chapter;

    public ChapterClickListener(ChapterListAdapter chapterListAdapter, ChapterModel chapterModel) {
        this.adapter = chapterListAdapter;
        this.chapter = chapterModel;
    }

    @Override
    public final void onClick(View view) {
        ChapterListAdapter chapterListAdapter = this.adapter;
        ChapterModel chapterModel = this.chapter;
        chapterListAdapter.clickCallback.onChapterClick(chapterModel);
    }
}
