// Stand-in for Amazon's motion-gesture Gesture (the device's sensors are not rebuilt): the gestures
// a listener can be registered for, looked up by id.
package com.amazon.motiongestures;

public final class Gesture {

    public static final Gesture PEEK = new Gesture(0);
    public static final Gesture TILT = new Gesture(1);
    public static final Gesture SWIVEL = new Gesture(2);

    private static final Gesture[] ALL = {PEEK, TILT, SWIVEL};

    private final int mId;

    private Gesture(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public static Gesture getGestureFromId(int id) {
        for (Gesture gesture : ALL) {
            if (gesture.mId == id) {
                return gesture;
            }
        }
        return null;
    }
}
