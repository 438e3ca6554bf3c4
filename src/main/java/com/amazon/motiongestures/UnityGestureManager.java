/*
 * Bridges motion gesture events to Unity game objects by name. The GestureManager is created
 * lazily from UnityPlayer.currentActivity the first time registration or orientation setting needs
 * it, and registration and unregistration run under one lock. Each game object gets one
 * InternalGestureReceiver, which turns an event's rotation into a Unity orientation code, packs
 * the event into JSON and delivers it with UnitySendMessage to the object's OnGestureEvent method.
 */
package com.amazon.motiongestures;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityGestureManager {

    private static final String TAG = "UnityGestureManager";

    /**
     * Unity screen orientation codes, translated to and from the GestureManager's 0 to 3 relative
     * rotation in setRelativeOrientation and in the receiver.
     */
    private static final int UNITY_PORTRAIT = 1;

    private static final int UNITY_PORTRAIT_UPSIDEDOWN = 2;

    private static final int UNITY_LANDSCAPE_LEFT = 3;

    private static final int UNITY_LANDSCAPE_RIGHT = 4;

    private final Object mRegistrationLock = new Object();

    /**
     * Holds one receiver per game object name, so every gesture registered for an object shares
     * one listener and unregisterListener has a single listener to hand back.
     */
    private Map<String, InternalGestureReceiver> mCallbackMap = new HashMap<String, InternalGestureReceiver>();

    private GestureManager mGestureManager;

    // Method invoked on the Unity game object with the gesture event as a JSON string
    private static final String GESTURE_CALLBACK_METHOD = "OnGestureEvent";

    UnityGestureManager() {
        // Initialize lazily
    }

    /**
     * Returns true once a GestureManager exists. If the activity is missing or createInstance
     * returns null, it logs, returns false and leaves the field null so the next call tries again.
     */
    private boolean initialize() {
        if (mGestureManager == null) {
            Activity currentActivity = UnityPlayer.currentActivity;
            if (currentActivity == null) {
                Log.e(TAG, "Unable to initialize activity");
                return false;
            }

            mGestureManager = GestureManager.createInstance(currentActivity);
            if (mGestureManager == null) {
                Log.e(TAG, "Unable to obtain GestureManager");
                return false;
            }
            // A fresh manager starts at rotation 0, the value that UNITY_PORTRAIT maps to.
            mGestureManager.setRelativeRotation(0);
        }

        return true;
    }

    /**
     * If initialization fails, nothing is registered and the caller gets no signal beyond the log.
     */
    public void registerListener(String unityGameObjectName, int gestureId, int gestureDirectionMask) {
        synchronized (mRegistrationLock) {
            if (initialize()) {
                final InternalGestureReceiver callback = getOrCreateReceiver(unityGameObjectName);
                final Gesture gesture = Gesture.getGestureFromId(gestureId);
                if (gesture == null) {
                    Log.e(TAG, "Unable to register listener. Invalid gesture id was provided: "
                            + gestureId);
                } else {
                    mGestureManager.registerListener(callback,
                            Gesture.getGestureFromId(gestureId),
                            gestureDirectionMask);
                }
            }
        }
    }

    /**
     * Never initializes the manager. An unknown name does nothing, and if the manager was never
     * created, only the map entry is removed.
     */
    public void unregisterListener(String unityGameObjectName) {
        synchronized (mRegistrationLock) {
            InternalGestureReceiver callback = mCallbackMap.remove(unityGameObjectName);
            if (callback != null && mGestureManager != null) {
                mGestureManager.unregisterListener(callback);
            }
        }
    }

    /**
     * Sets the rotation relative to the current device orientation from a Unity
     * screen orientation value.
     */
    public void setRelativeOrientation(int screenOrientation) {
        if (initialize()) {
            int relativeRotation;
            // Unity codes map to rotations as 1 to 0, 2 to 2, 3 to 1 and 4 to 3; for example,
            // landscape left (3) sets rotation 1. Any other value is logged and the current
            // rotation is kept.
            switch (screenOrientation) {
                case UNITY_PORTRAIT:
                    relativeRotation = 0;
                    break;
                case UNITY_PORTRAIT_UPSIDEDOWN:
                    relativeRotation = 2;
                    break;
                case UNITY_LANDSCAPE_LEFT:
                    relativeRotation = 1;
                    break;
                case UNITY_LANDSCAPE_RIGHT:
                    relativeRotation = 3;
                    break;
                default:
                    Log.e(TAG, "Unable to update relative orientation. Invalid value: "
                            + screenOrientation);
                    return;
            }

            mGestureManager.setRelativeRotation(relativeRotation);
        }
    }

    /**
     * Called only inside the mRegistrationLock blocks, since the HashMap has no synchronization of
     * its own.
     */
    private InternalGestureReceiver getOrCreateReceiver(String gameObject) {
        InternalGestureReceiver callback = mCallbackMap.get(gameObject);
        if (callback == null) {
            callback = new InternalGestureReceiver(gameObject);
            mCallbackMap.put(gameObject, callback);
        }

        return callback;
    }

    private static class InternalGestureReceiver implements GestureListener {

        private final String mGameObject;

        public InternalGestureReceiver(String gameObject) {
            mGameObject = gameObject;
        }

        @Override
        public void onGestureEvent(GestureEvent event) {
            // Convert the rotation to unity's orientation values
            int unityOrientation;
            // Inverse of the setRelativeOrientation table: rotation 1 becomes UNITY_LANDSCAPE_LEFT
            // (3), which setRelativeOrientation maps back to 1.
            switch (event.rotation) {
                case 0:
                    unityOrientation = UNITY_PORTRAIT;
                    break;
                case 1:
                    unityOrientation = UNITY_LANDSCAPE_LEFT;
                    break;
                case 2:
                    unityOrientation = UNITY_PORTRAIT_UPSIDEDOWN;
                    break;
                case 3:
                    unityOrientation = UNITY_LANDSCAPE_RIGHT;
                    break;
                default:
                    Log.w(TAG, "Received gesture event with invalid rotation.");
                    return;
            }

            // The payload carries the converted Unity orientation under the orientation key
            // instead of the raw rotation field.
            JSONObject json = new JSONObject();
            try {
                json.put("gestureId", event.gestureId);
                json.put("direction", event.direction);
                json.put("action", event.action);
                json.put("orientation", unityOrientation);
                json.put("timestamp_nsecs", event.timestamp_nsecs);
            } catch (JSONException e) {
                // A failed JSON build drops the event, so nothing is sent to Unity.
                Log.w(TAG, "Error creating JSON for onGestureEvent: " + e.getMessage());
                return;
            }

            UnityPlayer.UnitySendMessage(mGameObject,
                    GESTURE_CALLBACK_METHOD,
                    json.toString());
        }
    }
}
