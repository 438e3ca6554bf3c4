/*
 * Data carrier for one motion gesture, with public fields for gesture id, direction, action,
 * timestamp and rotation, and nested classes holding the action and direction codes.
 */
package com.amazon.motiongestures;

public final class GestureEvent {

    public int gestureId;

    public int direction;

    public int action;

    public long timestamp_nsecs;

    /**
     * Only 0 to 3 map to a Unity orientation; UnityGestureManager drops events with any other
     * value.
     */
    public int rotation;

    public static final class Action {

        public static final int DEFAULT = 0;

        public static final int ON = 1;

        public static final int OFF = 2;

        Action() {
            throw new RuntimeException("Stub!");
        }
    }

    /**
     * Each non-zero code is a distinct bit, so codes can be OR-ed together; for example, LEFT |
     * FORWARD = 9.
     */
    public static final class Direction {

        public static final int NONE = 0;

        public static final int LEFT = 1;

        public static final int RIGHT = 2;

        public static final int BACK = 4;

        public static final int FORWARD = 8;

        Direction() {
            throw new RuntimeException("Stub!");
        }
    }

    GestureEvent() {
    }

    public String toString() {
        throw new RuntimeException("Stub! You are bundling a stubbed jar in the apk! " +
                "Please move it to the classpath instead.");
    }
}
