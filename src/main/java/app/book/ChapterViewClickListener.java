/*
 * Click handler for a chapter row's contentView, created on each bind in ChapterListAdapter. It
 * passes both the clicked view and its captured chapter to the adapter's viewClickCallback, so the
 * receiver knows which view was tapped as well as which chapter.
 */
package app.book;

import android.view.View;

import com.drabelio.network.ChapterModel;

public final class ChapterViewClickListener implements android.view.View.OnClickListener {
    public final ChapterListAdapter adapter;
    public final ChapterModel chapter;

    public ChapterViewClickListener(ChapterListAdapter chapterListAdapter, ChapterModel chapterModel) {
        this.adapter = chapterListAdapter;
        this.chapter = chapterModel;
    }

    @Override
    public final void onClick(View view) {
        ChapterListAdapter chapterListAdapter = this.adapter;
        ChapterModel chapterModel = this.chapter;
        ChapterListAdapter.ChapterViewClickCallback chapterViewClickCallback = chapterListAdapter.viewClickCallback;
        chapterViewClickCallback.onChapterViewClick(view, chapterModel);
    }
}
