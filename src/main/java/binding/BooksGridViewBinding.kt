package binding

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of books_grid_view: the results grid, its progress bar and its message. */
class BooksGridViewBinding(
    private val root: ConstraintLayout,
    @JvmField val booksGrid: RecyclerView,
    @JvmField val progressIndicator: ProgressBar,
    @JvmField val titleEmpty: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
