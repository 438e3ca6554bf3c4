package com.jalriria.hockeysdk_unity_android;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Dummy Main Activity using Unity Activity.
 */
public class MainActivity extends UnityPlayerActivity {}
