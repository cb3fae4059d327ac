package com.drabelio

import android.widget.SearchView

class SearchQueryListener
/**
 * @param view The view for handling the query listener actions.
 */
    (private val view: SearchView) : SearchView.OnQueryTextListener {

  override fun onQueryTextSubmit(query: String?): Boolean {
    // Returning false lets the SearchView still send its search intent.
    view.clearFocus()
    return false
  }

  override fun onQueryTextChange(newText: String?): Boolean {
    return false
  }
}
