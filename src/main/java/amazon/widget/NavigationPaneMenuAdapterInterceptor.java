/*
 * Two callbacks that receive a group or child row's positions, its expanded or last-child flag,
 * the row view and its menu item.
 */
package amazon.widget;

import android.view.View;

public interface NavigationPaneMenuAdapterInterceptor {

    public void updateChildView(int groupPosition, int childPosition,
            boolean isLastChild, View view, NavigationPaneMenuItem item);

    public void updateGroupView(int groupPosition, boolean isExpanded, View view,
            NavigationPaneMenuItem item);

}
