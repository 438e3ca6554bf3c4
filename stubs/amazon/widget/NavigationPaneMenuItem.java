// Stand-in for Amazon's navigation-pane widget type NavigationPaneMenuItem (not served): a row of the
// navigation menu, named by NavigationPaneMenuAdapterInterceptor.
package amazon.widget;

public class NavigationPaneMenuItem {
}
