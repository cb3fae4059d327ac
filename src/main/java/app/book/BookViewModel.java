package app.book;

import androidx.lifecycle.e0_2;

/**
 * Declares no members of its own.
 */
public final class BookViewModel extends e0_2 {}
