/*
 * Opens the tapped book through the hosting MainActivity; the cast throws if the fragment sits in
 * any other activity.
 */
package homescreen

import androidx.fragment.app.Fragment
import com.drabelio.MainActivity
import com.drabelio.network.BookModel
import widgets.BookAdapter

/** Opens the tapped book's screen. */
class BookClickHandler(private val fragment: Fragment) : BookAdapter.OnBookClickListener {
    override fun onBookClick(model: BookModel) {
        (fragment.requireActivity() as MainActivity).openBook(model)
    }
}
