package homescreen

import androidx.fragment.app.Fragment
import com.drabelio.R
import com.google.android.material.chip.ChipGroup
import databinding.FragmentHomeBinding

/** Switches the home grid between new and popular books as the chips are checked. */
class ChipSelectionListener(
    private val binding: FragmentHomeBinding,
    fragment: Fragment,
) : ChipGroup.OnCheckedStateChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        binding.viewState?.select(R.id.chip_popular in checkedIds)
        binding.bookList.scrollToPosition(0)
    }
}
