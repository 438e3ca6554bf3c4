// Stand-in for Unity's UnityPlayerActivity: the plain Activity the game runs in (the engine is not
// rebuilt). It makes itself Unity's current activity, as the engine does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
