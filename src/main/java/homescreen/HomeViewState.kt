package homescreen

import androidx.lifecycle.map

/** What fragment_home shows of the view model's state: the books, and whether to show loading or an error. */
class HomeViewState(private val state: HomeViewModel.State) {
    val books = state.books
    val loading = state.status.map { it == app.repository.ResourceStatus.LOADING }
    val error = state.status.map { it == app.repository.ResourceStatus.ERROR }

    fun select(popular: Boolean) = state.select(popular)
}
