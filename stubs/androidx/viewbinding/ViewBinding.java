// Stand-in for androidx ViewBinding (an AAR): the interface that generated layout bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
