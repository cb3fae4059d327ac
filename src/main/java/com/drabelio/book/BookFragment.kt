/*
 * Shows one book: the book from the navigation arguments fills the binding, a coroutine loads the
 * same slug from the local database into a LiveData observed for the view's lifetime, and chapter
 * rows either start playback or open a download menu. Between onStart and onStop the fragment
 * publishes the slug in currentBookSlug and follows the book's favorites entry to swap the add and
 * more buttons. onCreateView must run first, because clicks and favorite updates read book,
 * binding and downloadHelper.
 */
package com.drabelio.book

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import app.download.DownloadHelper
import app.book.BookFragmentArgs
import app.book.BookMenuClickListener
import app.book.BookTimestampClickListener
import app.book.BookViewModel
import app.book.ChapterListAdapter
import app.book.ChapterMenuClickListener
import app.book.PlayFromStartClickListener
import app.repository.DataResource
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import com.drabelio.network.ChapterModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import data.LibraryRefs
import databinding.FragmentBookBinding
import kotlinx.coroutines.launch
import timber.log.Timber
import app.repository.PineRepository
import app.repository.UiCallback

class BookFragment : Fragment() {
    private val navArgs by navArgs<BookFragmentArgs>()
    private val viewModel by viewModels<BookViewModel>()
    /**
     * Set from the navigation arguments in onCreateView; playChapter changes its
     * currentChapterIndex before handing it to the activity.
     */
    lateinit var book: BookModel
    lateinit var binding: FragmentBookBinding
    lateinit var downloadHelper: DownloadHelper
    /**
     * Remembers where the last onStart attached the favorite listener, or null if there was no
     * reference, so that onStop detaches from that same place.
     */
    @JvmField var favoriteReference: DatabaseReference? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        book = navArgs.book
        binding = FragmentBookBinding.inflate(inflater)
        binding.book = book
        downloadHelper = DownloadHelper.getInstance(requireContext())
        binding.addButton.setOnClickListener(BookTimestampClickListener(this, 0))
        binding.moreButton.setOnClickListener(BookMenuClickListener(this, 0))
        binding.chapterList.adapter = chapterAdapter
        // Load the book from the local database in the view model's scope
        val model = viewModel
        val application = requireActivity().application
        val slug = book.slug
        // postValue is used because the launched block may finish off the main thread; LiveData
        // then delivers the value on the main thread while the view lifecycle is active.
        val bookData = MutableLiveData<DataResource<BookModel?>>()
        val repository = PineRepository(PineDatabase.getDatabase(application))
        model.viewModelScope.launch {
            bookData.postValue(repository.getBook(slug))
        }
        // Tied to viewLifecycleOwner, so this observer is dropped with the view, and a recreated
        // view registers a fresh one.
        bookData.observe(viewLifecycleOwner, UiCallback(this, 1))
        binding.playFromStartButton.setOnClickListener(PlayFromStartClickListener(this))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Each start attaches the listener again, which is why onStop must remove it.
        book?.let {
            currentBookSlug = it.slug
            trackFavorite(it)
        }
    }

    override fun onStop() {
        super.onStop()
        currentBookSlug = null
        favoriteReference?.removeEventListener(favoriteListener)
    }

    private fun trackFavorite(book: BookModel) {
        val reference = LibraryRefs.favoritesRef()
            ?.child(book.slug)
        // If there is no favorites reference, no listener is attached and favoriteReference becomes
        // null, so the removal in onStop does nothing.
        reference?.addValueEventListener(favoriteListener)
        favoriteReference = reference
    }

    /**
     * The index travels inside the book object, since playBook receives only the book. The host
     * must be a MainActivity, or the cast throws.
     */
    fun playChapter(index: Int) {
        val activity = requireActivity() as MainActivity
        book.currentChapterIndex = index
        activity.playBook(book, source = "BookFragment")
    }

    /**
     * Built when the fragment is constructed, before onCreateView runs; the callbacks read
     * downloadHelper and requireContext only when a row is clicked, after onCreateView has set
     * them.
     */
    @JvmField val chapterAdapter = ChapterListAdapter(
        object : ChapterListAdapter.ChapterClickCallback {
            override fun onChapterClick(model: ChapterModel) {
                playChapter(model.index)
            }
        },
        object : ChapterListAdapter.ChapterViewClickCallback {
            override fun onChapterViewClick(view: View, model: ChapterModel) {
                val chapterMenu = PopupMenu(requireContext(), view).apply {
                    menuInflater.inflate(R.menu.chapter_item_more_menu, menu)
                    // Exactly one of the download and remove-download items is visible, chosen by
                    // whether the chapter's audio URL is already downloaded.
                    if (downloadHelper.isDownloaded(model.audioUrl)) {
                        menu.findItem(R.id.more_menu_download).setVisible(false)
                        menu.findItem(R.id.more_menu_remove_download).setVisible(true)
                    } else {
                        menu.findItem(R.id.more_menu_download).setVisible(true)
                        menu.findItem(R.id.more_menu_remove_download).setVisible(false)
                    }
                    setOnMenuItemClickListener(ChapterMenuClickListener(this@BookFragment, model))
                }
                chapterMenu.show()
            }
        }
    )

    // Shows the add button while the book is not a favorite, the more button otherwise
    private val favoriteListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // A missing favorites entry reads as null, meaning the book is not a favorite.
            if (snapshot.getValue(BookModel::class.java) == null) {
                binding.addButton.visibility = View.VISIBLE
                binding.moreButton.visibility = View.GONE
            } else {
                binding.addButton.visibility = View.GONE
                binding.moreButton.visibility = View.VISIBLE
            }
        }
        // Only logs, so the buttons keep the state that the last onDataChange set.
        override fun onCancelled(error: DatabaseError) {
            Timber.d("favoriteValueEventListener#onCancelled: %s", error)
        }
    }

    companion object {
        /**
         * Set in onStart and cleared in onStop; because it is volatile, each write is visible to
         * reads on any thread.
         */
        @Volatile var currentBookSlug: String? = null
    }
}
