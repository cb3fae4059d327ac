/*
 * Shows search results from an activity-scoped view model as a grid of books and opens a tapped
 * book through the hosting activity. onCreateView inflates the layout, checks that its three child
 * views exist, builds the binding, and attaches the shared adapter and a spacing decoration.
 * onStart then subscribes to the view model's results. The binding is lateinit and is assigned
 * only in onCreateView, so that method must run before anything reads it.
 */
package com.drabelio.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.BooksGridViewBinding
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.network.BookModel
import app.repository.UiCallback
import viewmodels.SearchViewModel
import widgets.BookAdapter
import widgets.GridSpacingDecoration

class SearchResultsFragment : Fragment() {
    companion object {
        const val initialValue = 0
    }

    /**
     * activityViewModels scopes the view model to the host activity, so the results outlive this
     * fragment's view and are shared with other fragments of that activity.
     */
    private val viewModel: SearchViewModel by activityViewModels()

    lateinit var binding: BooksGridViewBinding

    /**
     * One adapter is created per fragment instance and attached to each newly created grid. A
     * click casts the host to MainActivity, so hosting this fragment in any other activity throws
     * a ClassCastException on tap.
     */
    @JvmField val adapter = BookAdapter(object : BookAdapter.OnBookClickListener {
        override fun onBookClick(model: BookModel) {
            (requireActivity() as MainActivity).openBook(model)
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.books_grid_view, null, false)

        // Looks up each required child view; the id of the first missing one is reported below.
        var id = R.id.books_grid
        val booksGrid = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (booksGrid != null) {
            id = R.id.progress_indicator
            val progressIndicator = ViewBindings.findChildViewById<ProgressBar>(view, id)
            if (progressIndicator != null) {
                id = R.id.title_empty
                val titleEmpty = ViewBindings.findChildViewById<TextView>(view, id)
                if (titleEmpty != null) {
                    binding = BooksGridViewBinding(view as ConstraintLayout, booksGrid, progressIndicator, titleEmpty)

                    booksGrid.adapter = adapter

                    // The single dimension value is passed for all four arguments of the
                    // decoration.
                    val margin = resources.getDimensionPixelSize(R.dimen.grid_item_margin)
                    binding.booksGrid.addItemDecoration(GridSpacingDecoration(
                        margin, margin, margin, margin
                    ))
                    return binding.root
                }
            }
        }
        // This is reached only when a lookup returned null. At that point id still holds the last
        // id tried, so the message names the first missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onStart() {
        super.onStart()

        // Tied to the view lifecycle, so the observer is removed when the view is destroyed, not
        // the fragment; the previous start's observer goes first, so one observer handles updates.
        viewModel.searchResults.removeObservers(viewLifecycleOwner)
        viewModel.searchResults.observe(viewLifecycleOwner, UiCallback(this, 3))
    }
}
