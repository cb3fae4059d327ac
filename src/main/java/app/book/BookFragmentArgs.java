/*
 * Holds the navigation argument for the book screen: a single BookModel read from a Bundle under
 * the key "book". fromBundle either returns a wrapper or throws, so that path never yields an
 * instance with a missing or null book. The constructor itself does no null check. equals,
 * hashCode and toString all delegate to that one field.
 */
package app.book;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.drabelio.network.BookModel;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class BookFragmentArgs implements NavArgs {
    public final BookModel book;

    public BookFragmentArgs(BookModel bookModel) {
        this.book = bookModel;
    }

    public static final BookFragmentArgs fromBundle(Bundle bundle) {
        // The class loader must be set before reading, otherwise a Parcelable BookModel could not
        // be unmarshalled from the bundle.
        bundle.setClassLoader(BookFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("book")) {
            // This checks the declared type, not the stored value, so the result is the same for
            // every call.
            if (Parcelable.class.isAssignableFrom(BookModel.class) || Serializable.class.isAssignableFrom(BookModel.class)) {
                BookModel bookModel = (BookModel) bundle.get("book");
                if (bookModel != null) {
                    return new BookFragmentArgs(bookModel);
                }
                throw new IllegalArgumentException("Argument \"book\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(Intrinsics.stringPlus(BookModel.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
        }
        throw new IllegalArgumentException("Required argument \"book\" is missing and does not have an android:defaultValue");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookFragmentArgs)) {
            return false;
        }
        if (Intrinsics.areEqual(this.book, ((BookFragmentArgs) obj).book)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.book.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("BookFragmentArgs(book=").append(this.book).append(')').toString();
    }
}
