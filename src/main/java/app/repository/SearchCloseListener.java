package app.repository;

import android.view.MenuItem;
import android.widget.SearchView;

/**
 * Collapses the search menu item when the search view is closed.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {

    public final MenuItem menuItem;

    public SearchCloseListener(MenuItem item) {
        menuItem = item;
    }

    @Override
    public boolean onClose() {
        menuItem.collapseActionView();
        // Returning true tells SearchView the close is handled, so its default clearing and
        // iconifying is skipped.
        return true;
    }
}
