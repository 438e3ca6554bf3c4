// Stand-in for Amazon's motion-gesture GestureManager (the device's sensors are not rebuilt): keeps
// each listener with its gesture and direction mask, and the relative rotation. deliver() plays a
// sensed gesture to the listeners registered for it.
package com.amazon.motiongestures;

import android.app.Activity;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GestureManager {

    private static final List<GestureManager> sManagers = new ArrayList<>();

    private final Map<GestureListener, Map<Gesture, Integer>> mListeners = new LinkedHashMap<>();
    private int mRelativeRotation;

    private GestureManager() {
    }

    public static synchronized GestureManager createInstance(Activity activity) {
        GestureManager manager = new GestureManager();
        sManagers.add(manager);
        return manager;
    }

    public synchronized void registerListener(GestureListener listener, Gesture gesture, int directionMask) {
        Map<Gesture, Integer> gestures = mListeners.get(listener);
        if (gestures == null) {
            gestures = new LinkedHashMap<>();
            mListeners.put(listener, gestures);
        }
        gestures.put(gesture, directionMask);
    }

    public synchronized void unregisterListener(GestureListener listener) {
        mListeners.remove(listener);
    }

    public void setRelativeRotation(int rotation) {
        mRelativeRotation = rotation;
    }

    /** Stand-in only: the sensors saw a gesture; each listener registered for it whose direction mask holds the direction gets the event. */
    public static void deliver(int gestureId, int direction, int action) {
        List<GestureManager> managers;
        synchronized (GestureManager.class) {
            managers = new ArrayList<>(sManagers);
        }
        for (GestureManager manager : managers) {
            manager.dispatch(Gesture.getGestureFromId(gestureId), direction, action);
        }
    }

    private void dispatch(Gesture gesture, int direction, int action) {
        List<GestureListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<GestureListener, Map<Gesture, Integer>> entry : mListeners.entrySet()) {
                Integer mask = entry.getValue().get(gesture);
                if (mask != null && (direction == GestureEvent.Direction.NONE || (mask & direction) != 0)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (GestureListener listener : targets) {
            GestureEvent event = new GestureEvent();
            event.gestureId = gesture.getId();
            event.direction = direction;
            event.action = action;
            event.rotation = mRelativeRotation;
            event.timestamp_nsecs = SystemClock.elapsedRealtimeNanos();
            listener.onGestureEvent(event);
        }
    }
}
