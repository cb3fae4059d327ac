/*
 * Binds the book screen. The constructor finds the eight views by id once. setBook stores the book
 * and invalidates, and the rebind then runs bind, which fills the text views and loads the cover
 * with Glide. A null book leaves the views as they were. setVariable accepts only BR.book, and
 * inflate builds the binding through DataBindingUtil.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabelio.BR;
import com.drabelio.R;
import com.drabelio.network.BookModel;

/** Binding of fragment_book: the book's cover, title, author and time, its buttons and chapter list. */
public class FragmentBookBinding extends LayoutBinding {
  public final ImageView bookCover;
  public final TextView bookTitle;
  public final TextView bookAuthor;
  public final TextView bookTime;
  public final Button playFromStartButton;
  public final Button addButton;
  public final Button moreButton;
  public final RecyclerView chapterList;
  private BookModel book;

  public FragmentBookBinding(DataBindingComponent component, View root) {
    // Passes zero local fields because nothing in the book is observed, so changes show only after
    // setBook is called again.
    super(component, root, 0);
    bookCover = root.findViewById(R.id.book_cover);
    bookTitle = root.findViewById(R.id.book_title);
    bookAuthor = root.findViewById(R.id.book_author);
    bookTime = root.findViewById(R.id.book_time);
    playFromStartButton = root.findViewById(R.id.play_from_start_button);
    addButton = root.findViewById(R.id.add_button);
    moreButton = root.findViewById(R.id.more_button);
    chapterList = root.findViewById(R.id.chapter_list);
  }

  public static FragmentBookBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add root to its container.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_book, null, false);
  }

  public BookModel getBook() {
    return book;
  }

  public void setBook(BookModel book) {
    this.book = book;
    invalidateAll();
  }

  @Override
  protected void bind() {
    if (book != null) {
      bookTitle.setText(book.getTitle());
      bookAuthor.setText(book.getAuthorTitle());
      bookTime.setText(book.getTime());
      // Uses the cover URL unless it is empty, in which case the thumbnail is used; if the load
      // fails, ic_broken_img is shown.
      String cover = book.getCover().isEmpty() ? book.getThumbnail() : book.getCover();
      Glide.with(bookCover).load(cover).error(R.drawable.ic_broken_img).into(bookCover);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    if (variableId != BR.book) {
      return false;
    }
    setBook((BookModel) value);
    return true;
  }
}
