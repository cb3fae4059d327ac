/*
 * Binds one chapter row. setProperty stores the chapter and marks the layout dirty, and the rebind
 * that LayoutBinding schedules then calls bind to copy the title and time into the text views.
 * setVariable is the generic entry point, keyed by data-binding variable id.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.drabelio.BR;
import com.drabelio.R;
import com.drabelio.network.ChapterModel;

/** Binding of chapter_list_item: the chapter's title and time, and its menu button. */
public class ChapterListItemBinding extends LayoutBinding {
  public final TextView chapterTitle;
  public final TextView chapterTime;
  public final Button contentView;
  private ChapterModel property;

  public ChapterListItemBinding(DataBindingComponent component, View root) {
    // Passes zero local fields because the chapter is a plain object with nothing observable to
    // watch.
    super(component, root, 0);
    chapterTitle = root.findViewById(R.id.chapter_title);
    chapterTime = root.findViewById(R.id.chapter_time);
    contentView = root.findViewById(R.id.content_view);
  }

  public void setProperty(ChapterModel property) {
    this.property = property;
    invalidateAll();
  }

  @Override
  protected void bind() {
    if (property != null) {
      chapterTitle.setText(property.getTitle());
      chapterTime.setText(property.getTime());
    }
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    if (variableId != BR.property) {
      return false;
    }
    setProperty((ChapterModel) value);
    return true;
  }
}
