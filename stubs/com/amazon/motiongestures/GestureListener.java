// Stand-in for Amazon's motion-gesture GestureListener: receives the gestures it was registered for.
package com.amazon.motiongestures;

public interface GestureListener {

    void onGestureEvent(GestureEvent event);
}
