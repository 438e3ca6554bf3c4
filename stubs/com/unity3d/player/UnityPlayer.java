// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): the activity the game runs in, and the
// message channel from Java to the game's objects. Each message is printed and kept, so the host and
// tests can read what the game would have received.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent to the game, oldest first: {object, method, message}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, message});
        }
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
