/*
 * Shows two book lists that are fed live from database references. onCreateView inflates the
 * layout, checks that four views exist by ID, wraps the root and both lists in a binding, and
 * gives each list an adapter and a spacing decoration. onStart attaches value listeners to
 * key-ordered queries on the history and favorites references, and onStop removes them, so the
 * lists only update while the fragment is started. Each listener parses every child into a
 * BookModel and submits the list to its adapter in reverse order. Tapping a book opens it through
 * the host MainActivity.
 */
package com.drabelio.library

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.network.BookModel
import androidx.viewbinding.ViewBindings
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import data.LibraryRefs
import databinding.FragmentLibraryBinding
import timber.log.Timber
import widgets.BookAdapter
import widgets.GridSpacingDecoration

class LibraryFragment : Fragment() {

	/**
	 * This is assigned only in onCreateView, and reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var binding: FragmentLibraryBinding

	/**
	 * Holds the exact query that onStart added a listener to, so onStop removes the listener from
	 * that same object. It stays null if the reference was unavailable.
	 */
	private var favoritesRegistration: Query? = null
	private var historyRegistration: Query? = null

	/**
	 * requireActivity throws if the fragment is detached, and the cast fails unless the host is
	 * MainActivity.
	 */
	private val favoritesAdapter : BookAdapter = BookAdapter { book ->
		(requireActivity() as MainActivity).openBook(book)
	}

	private val historyAdapter = BookAdapter { book ->
		(requireActivity() as MainActivity).openBook(book)
	}

	/**
	 * Each child snapshot is parsed into a BookModel. A child that throws
	 * is logged and skipped, and null results are dropped, so one bad entry does not lose the
	 * rest.
	 */
	private val favoritesCallback = object : ValueEventListener {
		override fun onDataChange(snapshot: DataSnapshot) {
			val tempList: MutableList<BookModel> = ArrayList<BookModel>()

			for (child in snapshot.children) {
				try {
					val book = child.getValue(BookModel::class.java)
					book?.let {
						tempList.add(it)
					}
				} catch (ex: Exception) {
					Timber.d("failed to parse history item: %s, %s", child, ex)
				}
			}

			// asReversed returns a reversed view rather than a copy. With children keyed a, b, c,
			// the adapter receives c, b, a.
			favoritesAdapter.submitList(tempList.asReversed())
		}

		override fun onCancelled(cancellation: DatabaseError) {
			Timber.d("onCancelled: %s", cancellation)
		}
	}

	/**
	 * Parses children the same way as favoritesCallback, but feeds historyAdapter instead.
	 */
	private val historyCallback = object : ValueEventListener {
		override fun onDataChange(snapshot: DataSnapshot) {
			val tempList: MutableList<BookModel> = ArrayList<BookModel>()

			for (child in snapshot.children) {
				try {
					child.getValue(BookModel::class.java)?.let { tempList.add(it) }
				} catch (ex: Exception) {
					Timber.d("failed to parse favorite item: %s, %s", child, ex)
				}
			}

			historyAdapter.submitList(tempList.asReversed())
		}

		override fun onCancelled(cancellation: DatabaseError) {
			Timber.d("onCancelled: %s", cancellation)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {

		val root = inflater.inflate(R.layout.fragment_library, null, false)
		// Holds the ID of the view currently being looked up, so whichever check fails puts that
		// view's resource name in its exception.
		var id = R.id.favorites_list
		val favoritesList = ViewBindings.findChildViewById<View>(root, id) as RecyclerView?
		
		if (favoritesList != null) {
			id = R.id.recent_list
			val recentList = ViewBindings.findChildViewById<View>(root, id) as RecyclerView?

			if (recentList != null) {
				id = R.id.title_favorites
				val titleFavorites = ViewBindings.findChildViewById<View>(root, id) as TextView?
				
				if (titleFavorites != null) {
					id = R.id.title_history
					val titleHistory = ViewBindings.findChildViewById<View>(root, id) as TextView?
					
					if (titleHistory != null) {
						binding = FragmentLibraryBinding(
							root as ConstraintLayout, favoritesList, recentList
						)

						val recyclerPadding : Int = resources.getDimensionPixelSize(
							R.dimen.grid_item_margin)

						// The last argument comes from the full device screen width, not the
						// window width. For example, a screen 1080 px wide gives 1080 / 2.7 = 400.
						val spacing = GridSpacingDecoration(0, recyclerPadding, 0, 0,
							(Resources.getSystem().displayMetrics.widthPixels / 2.7).toInt()
						)
						
						// historyList gets favoritesAdapter, which onStart fills from historyRef,
						// and favoritesList gets historyAdapter, which is filled from
						// favoritesRef. As a result, each list shows the data of its matching
						// reference. Both lists share one decoration instance.
						binding.historyList.adapter = favoritesAdapter
						binding.historyList.addItemDecoration(spacing)
						binding.favoritesList.adapter = historyAdapter
						binding.favoritesList.addItemDecoration(spacing)

						return binding.root
					} else {
						throw NullPointerException(
							"Missing required view with ID: ".plus(
								root.getResources().getResourceName(id)
							)
						)
					}
				} else {
					throw NullPointerException(
						"Missing required view with ID: ".plus(
							root.getResources().getResourceName(id)
						)
					)
				}
			} else {
				throw NullPointerException(
					"Missing required view with ID: ".plus(
						root.getResources().getResourceName(id)
					)
				)
			}
		} else {
			throw NullPointerException(
				"Missing required view with ID: ".plus(
					root.getResources().getResourceName(id)
				)
			)
		}
	}

	override fun onStart() {
		super.onStart()
		val ref = LibraryRefs
		// addValueEventListener delivers the current data right away and again on every change. If
		// the reference is null, the field stays null and no listener is registered.
		favoritesRegistration = ref.historyRef()?.orderByKey()?.also {
			it.addValueEventListener(favoritesCallback)
		}
		historyRegistration = ref.favoritesRef()?.orderByKey()?.also {
			it.addValueEventListener(historyCallback)
		}
	}

	override fun onStop() {
		super.onStop()
		favoritesRegistration?.removeEventListener(favoritesCallback)
		historyRegistration?.removeEventListener(historyCallback)
	}
}
