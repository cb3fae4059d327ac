/*
 * Binds the home screen to a HomeViewState. setViewState stores the state and invalidates, and
 * bind then registers the state's three LiveData, hands the book list to the grid's BookAdapter,
 * and shows or hides the progress bar and error text. Once registered, a new books, loading or
 * error value leads to another bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelio.BR;
import com.drabelio.R;
import com.drabelio.network.BookModel;
import com.google.android.material.chip.ChipGroup;

import homescreen.HomeViewState;
import java.util.List;
import widgets.BookAdapter;

/** Binding of fragment_home: the chips, the book grid, and the loading and error states. */
public class FragmentHomeBinding extends LayoutBinding {
  public final ChipGroup chipGroup;
  public final RecyclerView bookList;
  public final ProgressBar progressBar;
  public final TextView errorText;
  private HomeViewState viewState;
  private List<BookModel> submittedBooks;

  public FragmentHomeBinding(DataBindingComponent component, View root) {
    // Reserves three local field slots, ids 0 to 2, one for each LiveData that bind registers.
    super(component, root, 3);
    chipGroup = root.findViewById(R.id.chip_group);
    bookList = root.findViewById(R.id.book_list);
    progressBar = root.findViewById(R.id.progress_bar);
    errorText = root.findViewById(R.id.error_text);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false);
  }

  public HomeViewState getViewState() {
    return viewState;
  }

  public void setViewState(HomeViewState viewState) {
    this.viewState = viewState;
    invalidateAll();
  }

  @Override
  protected void bind() {
    if (viewState == null) {
      return;
    }
    // Each LiveData is observed with the binding's lifecycle owner; a change binds again.
    updateLiveDataRegistration(0, viewState.getBooks());
    updateLiveDataRegistration(1, viewState.getLoading());
    updateLiveDataRegistration(2, viewState.getError());
    // Only a new list is submitted: a status change must not bring back a list the chips cleared.
    List<BookModel> books = viewState.getBooks().getValue();
    // Compares by reference: the same list instance is not submitted twice, while a new instance
    // is submitted even if its content is equal. If there is no BookAdapter yet, submittedBooks
    // stays unchanged, so a later bind submits the list.
    if (books != submittedBooks && bookList.getAdapter() instanceof BookAdapter) {
      submittedBooks = books;
      ((BookAdapter) bookList.getAdapter()).submitList(books);
    }
    // Shows each view only when its value is exactly TRUE; a null value, before any status
    // arrives, hides it.
    progressBar.setVisibility(Boolean.TRUE.equals(viewState.getLoading().getValue()) ? View.VISIBLE : View.GONE);
    errorText.setVisibility(Boolean.TRUE.equals(viewState.getError().getValue()) ? View.VISIBLE : View.GONE);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    if (variableId != BR.viewState) {
      return false;
    }
    setViewState((HomeViewState) value);
    return true;
  }
}
