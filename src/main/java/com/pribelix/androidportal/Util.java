package com.pribelix.androidportal;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the portal's messages to the game.
 */
public class Util {

    /** The Unity game object that receives the portal's messages. */
    public static final String GAME_OBJECT = "AndroidPortal";

    public static void sendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
