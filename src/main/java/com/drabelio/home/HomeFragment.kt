/*
 * Builds the home screen by inflating a data-bound layout and handing it a view state built from
 * the view model's state. It attaches a book adapter and grid spacing to the book list, and sends
 * chip selection changes to a listener that gets the binding and this fragment. The view model is
 * created lazily through a factory the first time onCreateView reads it, so the host activity must
 * already be attached.
 */
package com.drabelio.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drabelio.R
import databinding.FragmentHomeBinding
import homescreen.BookClickHandler
import homescreen.ChipSelectionListener
import homescreen.HomeViewModel
import homescreen.HomeViewState
import widgets.BookAdapter
import widgets.GridSpacingDecoration

class HomeFragment : Fragment() {

	/**
	 * The view model is scoped to this fragment because the fragment is passed as the
	 * ViewModelProvider owner. requireNotNull throws with the message below if this is read before
	 * an activity is attached.
	 */
	private val viewModel: HomeViewModel by lazy {
		val activity = requireNotNull(this.activity) {
			"You can only access the viewModel after onActivityCreated()"
		}
		ViewModelProvider(
			this,
			HomeViewModel.Factory(activity.application)
		).get(HomeViewModel::class.java)
	}
	
	private val booksAdapter = BookAdapter(BookClickHandler(this))
	private val recentAdapter = BookAdapter(BookClickHandler(this))

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		
		val binding = FragmentHomeBinding.inflate(inflater)
		binding.lifecycleOwner = this.viewLifecycleOwner
		binding.viewState = HomeViewState(viewModel.state)
		
		binding.bookList.adapter = booksAdapter
		
		val spacing = resources.getDimensionPixelSize(R.dimen.grid_item_margin)
		binding.bookList.addItemDecoration(
			GridSpacingDecoration(spacing, spacing, spacing, spacing)
		)
		
		binding.chipGroup.setOnCheckedStateChangeListener(
			ChipSelectionListener(binding, this)
		)
		
		return binding.root
	}

	companion object {
		private const val defaultPosition = 0
	}
}
