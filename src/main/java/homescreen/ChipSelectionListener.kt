package homescreen

import androidx.fragment.app.Fragment
import com.drabelio.R
import com.google.android.material.chip.ChipGroup
import databinding.FragmentHomeBinding
import widgets.BookAdapter

/** Switches the home grid between new and popular books as the chips are checked. */
class ChipSelectionListener(
    private val binding: FragmentHomeBinding,
    fragment: Fragment,
) : ChipGroup.OnCheckedStateChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        binding.viewState?.select(R.id.chip_popular in checkedIds)
        // Cleared first, so the other list arrives whole at the top rather than as moves that keep
        // the old first item in view.
        (binding.bookList.adapter as? BookAdapter)?.submitList(null)
        binding.bookList.scrollToPosition(0)
    }
}
