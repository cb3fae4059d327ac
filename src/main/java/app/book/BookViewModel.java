/*
 * Empty ViewModel for the book screen, with no state or behaviour.
 */
package app.book;

import androidx.lifecycle.ViewModel;

public final class BookViewModel extends ViewModel {}
