/*
 * Maps layout resource ids and view tags to the generated binding classes for four layouts. A
 * layout id is first translated to a local code (1 to 4) through layoutIds, then getDataBinder
 * checks the root view's tag against that layout's expected tag string and builds the matching
 * binding. getLayoutId does the reverse, from tag to layout id. convertBrIdToString turns a
 * binding property id into its name, and collectDependencies adds the base-adapters mapper.
 */
package com.drabelio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ChapterListItemBinding;
import databinding.FragmentBookBinding;
import databinding.FragmentHomeBinding;
import databinding.GridViewItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local codes 1 to 4; SparseIntArray.get returns 0
   * for a key that is not present, which getDataBinder reads as a layout this mapper does not
   * handle.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.chapter_list_item, 1);
    layoutIds.put(R.layout.fragment_book, 2);
    layoutIds.put(R.layout.fragment_home, 3);
    layoutIds.put(R.layout.grid_view_item, 4);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The single dependency, which is why the list is sized for one entry.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table gives 0, skips the whole block and reaches the final return
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so a handled layout with an untagged root fails here
      // rather than in a case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A known layout whose root carries a different tag throws instead of returning null.
          if ("layout/chapter_list_item_0".equals(tag)) {
            return new ChapterListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chapter_list_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_book_0".equals(tag)) {
            return new FragmentBookBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_book is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/grid_view_item_0".equals(tag)) {
            return new GridViewItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_view_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in layoutIds.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of the app binds several root views.
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/chapter_list_item_0": return R.layout.chapter_list_item;
      case "layout/fragment_book_0": return R.layout.fragment_book;
      case "layout/fragment_home_0": return R.layout.fragment_home;
      case "layout/grid_view_item_0": return R.layout.grid_view_item;
      default: return 0;
    }
  }

  @Override
  public final String convertBrIdToString(int localId) {
    String[] names = {"_all", "book", "property", "viewState"};
    // Any id outside 0..3 gives null; for example, 3 gives "viewState".
    return localId >= 0 && localId < names.length ? names[localId] : null;
  }
}
