/*
 * Declares Property constants keyed on View for Z, Z translation and Z scale as Float, for 3D
 * scale, position and translation as ZVec3, and for orientation as ZQuaternion, plus a getter for
 * the ZDelegate.
 */
package com.amazon.euclid.view;

import android.util.Property;
import android.view.View;

public interface ZViewInterface {

    public static final Property<View, Float> Z = null;

    public static final Property<View, Float> TRANSLATION_Z = null;

    public static final Property<View, Float> SCALE_Z = null;

    public static final Property<View, ZVec3> SCALE3D = null;

    public static final Property<View, ZVec3> POSITION3D = null;

    public static final Property<View, ZVec3> TRANSLATION3D = null;

    public static final Property<View, ZQuaternion> ORIENTATION = null;

    public ZDelegate getDelegate();
}
