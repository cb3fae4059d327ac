/*
 * Shows BookModel lists in a RecyclerView, diffing each submitted list so only changed rows
 * rebind. Each row is inflated from grid_view_item through data binding, has its book set and
 * bound at once, and gets a click handler that passes that row's book to the listener given at
 * construction.
 */
package widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drabelio.R
import com.drabelio.network.BookModel
import databinding.GridViewItemBinding

/** The app's book grids and lists: one grid_view_item per book, reporting taps to the listener. */
class BookAdapter(private val listener: OnBookClickListener) :
    ListAdapter<BookModel, BookAdapter.BookViewHolder>(DIFF_CALLBACK) {

    fun interface OnBookClickListener {
        fun onBookClick(model: BookModel)
    }

    class BookViewHolder(val binding: GridViewItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder =
        BookViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.grid_view_item, parent, false
            )
        )

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val book = getItem(position)
        holder.binding.setBook(book)
        /**
         * Binds now rather than on the next frame, so a recycled row does not briefly show the
         * book it held before.
         */
        holder.binding.executePendingBindings()
        holder.itemView.setOnClickListener { listener.onBookClick(book) }
    }

    companion object {
        /**
         * Rows match by slug, so a book whose other fields change is redrawn in place rather than
         * removed and inserted again. Its contents are then compared with BookModel's equals.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BookModel>() {
            override fun areItemsTheSame(oldItem: BookModel, newItem: BookModel) =
                oldItem.slug == newItem.slug

            override fun areContentsTheSame(oldItem: BookModel, newItem: BookModel) =
                oldItem == newItem
        }
    }
}
