/*
 * Binds one grid cell. setBook stores the book and invalidates, and the scheduled rebind calls
 * bind to set the title and load the thumbnail with Glide, which shows ic_broken_img if the load
 * fails. A null book leaves the cell's earlier content in place.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.drabelio.BR;
import com.drabelio.R;
import com.drabelio.network.BookModel;

/** Binding of grid_view_item: a book's cover and title. */
public class GridViewItemBinding extends LayoutBinding {
  public final ImageView cover;
  public final TextView title;
  private BookModel book;

  public GridViewItemBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    cover = root.findViewById(R.id.cover);
    title = root.findViewById(R.id.title);
  }

  public void setBook(BookModel book) {
    this.book = book;
    invalidateAll();
  }

  @Override
  protected void bind() {
    if (book != null) {
      title.setText(book.getTitle());
      Glide.with(cover).load(book.getThumbnail()).error(R.drawable.ic_broken_img).into(cover);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Refuses any other variable id by returning false and leaves the book unchanged.
    if (variableId != BR.book) {
      return false;
    }
    setBook((BookModel) value);
    return true;
  }
}
