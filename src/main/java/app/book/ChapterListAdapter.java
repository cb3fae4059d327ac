/*
 * Feeds ChapterModel items into a RecyclerView through ListAdapter, which diffs each submitted
 * list with ChapterDiffCallback. Each row inflates chapter_list_item through data binding. On
 * bind, the chapter is set on the binding and two listeners are attached, one on the row root and
 * one on contentView. They relay the chapter to the two callbacks given at construction.
 */
package app.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelio.R;
import com.drabelio.network.ChapterModel;

import databinding.ChapterListItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterListAdapter extends ListAdapter<ChapterModel, ChapterListAdapter.ChapterViewHolder> {
    /**
     * One stateless instance is shared by every adapter.
     */
    public static final ChapterDiffCallback DIFF_CALLBACK = new ChapterDiffCallback();
    public final ChapterClickCallback clickCallback;
    public final ChapterViewClickCallback viewClickCallback;

    public interface ChapterClickCallback {
        void onChapterClick(ChapterModel chapterModel);
    }

    // items are compared by their audio URL only
    public static final class ChapterDiffCallback extends DiffUtil.ItemCallback<ChapterModel> {
        @Override
        public final boolean areContentsTheSame(ChapterModel oldItem, ChapterModel newItem) {
            // Two chapters with the same audio URL count as unchanged, so edits to any other field
            // do not rebind the row.
            return Intrinsics.areEqual(oldItem.getAudioUrl(), newItem.getAudioUrl());
        }

        @Override
        public final boolean areItemsTheSame(ChapterModel oldItem, ChapterModel newItem) {
            // The audio URL also serves as identity; two entries with equal URLs in one list are
            // treated as the same item by the differ.
            return Intrinsics.areEqual(oldItem.getAudioUrl(), newItem.getAudioUrl());
        }
    }

    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        public ChapterListItemBinding binding;

        public ChapterViewHolder(ChapterListItemBinding chapterListItemBinding) {
            super(chapterListItemBinding.getRoot());
            this.binding = chapterListItemBinding;
        }
    }

    public interface ChapterViewClickCallback {
        void onChapterViewClick(View view, ChapterModel chapterModel);
    }

    public ChapterListAdapter(ChapterClickCallback chapterClickCallback, ChapterViewClickCallback chapterViewClickCallback) {
        super(DIFF_CALLBACK);
        this.clickCallback = chapterClickCallback;
        this.viewClickCallback = chapterViewClickCallback;
    }

    @Override
    public final void onBindViewHolder(ChapterViewHolder chapterViewHolder, int position) {
        ChapterModel chapterModel = getItem(position);
        ChapterListItemBinding chapterListItemBinding = chapterViewHolder.binding;
        chapterListItemBinding.setProperty(chapterModel);
        // Bindings are applied now rather than on the next frame, so a recycled row does not
        // briefly show the previous chapter.
        chapterViewHolder.binding.executePendingBindings();
        // New listeners are created on every bind so each captures the chapter at the current
        // position, replacing the ones from the row's earlier use.
        chapterViewHolder.binding.getRoot().setOnClickListener(new ChapterClickListener(this, chapterModel));
        chapterViewHolder.binding.contentView.setOnClickListener(new ChapterViewClickListener(this, chapterModel));
    }

    @Override
    public final ChapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        return new ChapterViewHolder((ChapterListItemBinding) DataBindingUtil.inflate(from, R.layout.chapter_list_item, viewGroup, false));
    }
}
