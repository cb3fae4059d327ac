package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** What the app's hand-written data bindings share: a layout whose views are set again when a variable changes. */
public abstract class LayoutBinding extends ViewDataBinding {
  private boolean dirty = true;

  protected LayoutBinding(DataBindingComponent component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
    setRootTag(root);
  }

  /** Sets the views from the variables. */
  protected abstract void bind();

  @Override
  protected final void executeBindings() {
    dirty = false;
    bind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    dirty = true;
    return true;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }
}
