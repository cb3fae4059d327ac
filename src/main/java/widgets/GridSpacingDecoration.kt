package widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces each item by the given offsets; a positive [itemWidth] also fixes each item's width. */
class GridSpacingDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val itemWidth: Int = 0,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
        if (itemWidth > 0) {
            view.layoutParams.width = itemWidth
        }
    }
}
