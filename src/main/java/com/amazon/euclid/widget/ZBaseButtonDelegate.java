/*
 * Package-private abstract ZViewDelegate subclass whose constructor passes a null view, context
 * and attribute set and a zero to the superclass.
 */
package com.amazon.euclid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.euclid.view.ZViewDelegate;

abstract class ZBaseButtonDelegate extends ZViewDelegate {

    ZBaseButtonDelegate() {
        super((View) null, (Context) null, (AttributeSet) null, 0);
        throw new RuntimeException("Stub!");
    }
}
