package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_library: the favorites and history lists. */
class FragmentLibraryBinding(
    private val root: ConstraintLayout,
    val favoritesList: RecyclerView,
    val historyList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
