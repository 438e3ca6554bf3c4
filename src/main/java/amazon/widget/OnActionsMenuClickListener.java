package amazon.widget;

import android.view.MenuItem;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface OnActionsMenuClickListener {

    /**
     * Menu item of the action menu has been clicked.
     *
     * @param item The menu item that was clicked.
     */
    public void onActionClick(MenuItem item);
}
