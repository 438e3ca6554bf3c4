// Stand-in for Amazon's 3D-view SDK class ZViewDelegate (not served): the depth state of one view,
// made with the view's constructor arguments. Only its constructor is called.
package com.amazon.euclid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZViewDelegate {

    public ZViewDelegate(View view, Context context, AttributeSet attrs, int defStyle) {
    }
}
