// Stand-in for androidx ConstraintLayout (an AAR, not a jar on Maven Central): a plain FrameLayout-like
// ViewGroup, enough to be the root that the store's layout inflates.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
