/*
 * Robolectric test of DataBinderMapperImpl.getDataBinder. It inflates each of the four listed
 * layouts with the app theme and expects the paired binding class back. It then checks the
 * refusals: a view tagged for another layout gives IllegalArgumentException, a view with no tag
 * gives a RuntimeException, and an unlisted layout id gives null.
 */
package com.drabelio

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import android.view.View
import databinding.ChapterListItemBinding
import databinding.FragmentBookBinding
import databinding.FragmentHomeBinding
import databinding.GridViewItemBinding
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val mapper = DataBinderMapperImpl()
    /**
     * Inflation happens outside any activity, so the app theme is supplied by wrapping the
     * application context.
     */
    private val inflater =
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_DrabeLio))

    @Test
    fun eachLayoutTagGetsItsBindingAndOthersAreRefused() {
        val bindings = mapOf(
            R.layout.chapter_list_item to ChapterListItemBinding::class.java,
            R.layout.fragment_book to FragmentBookBinding::class.java,
            R.layout.fragment_home to FragmentHomeBinding::class.java,
            R.layout.grid_view_item to GridViewItemBinding::class.java,
        )
        for ((layout, type) in bindings) {
            // Each view is inflated from the same layout id that is passed to getDataBinder, so
            // every call must return the paired type.
            assertTrue(type.isInstance(mapper.getDataBinder(null, inflater.inflate(layout, null), layout)))
        }
        // A listed layout whose view carries another layout's tag, or no tag, cannot be bound.
        val home = inflater.inflate(R.layout.fragment_home, null)
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, home, R.layout.fragment_book) }
        // A bare View carries no tag; any RuntimeException is accepted here.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, View(home.context), R.layout.fragment_book) }
        // A layout that is not listed gives no binding.
        assertNull(mapper.getDataBinder(null, home, R.layout.activity_main))
    }
}
