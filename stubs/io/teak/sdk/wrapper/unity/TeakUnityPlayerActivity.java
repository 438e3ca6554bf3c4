// Stand-in for Teak's Unity activity (Teak's notification and deep-link SDK is not rebuilt): the
// Unity activity the game's own activity extends, with no Teak behaviour.
package io.teak.sdk.wrapper.unity;

import com.unity3d.player.UnityPlayerActivity;

public class TeakUnityPlayerActivity extends UnityPlayerActivity {
}
