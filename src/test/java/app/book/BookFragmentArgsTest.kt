/*
 * Checks that BookFragmentArgs.fromBundle reads the book stored under the "book" key. It must
 * throw IllegalArgumentException both when the key is absent and when the key holds null.
 */
package app.book

import android.os.Bundle
import androidx.core.os.bundleOf
import com.drabelio.network.BookModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookFragmentArgsTest {
    @Test
    fun fromBundleNeedsANonNullBook() {
        val book = BookModel(slug = "dracula", title = "Dracula")
        assertEquals(BookFragmentArgs(book), BookFragmentArgs.fromBundle(bundleOf("book" to book)))
        assertThrows(IllegalArgumentException::class.java) { BookFragmentArgs.fromBundle(Bundle()) }
        assertThrows(IllegalArgumentException::class.java) {
            BookFragmentArgs.fromBundle(bundleOf("book" to null))
        }
    }
}
