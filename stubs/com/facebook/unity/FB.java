// Stand-in for the Facebook Unity plug-in's FB class (not rebuilt): it keeps the intent the
// activity hands it, as the plug-in does for its deep links.
package com.facebook.unity;

import android.content.Intent;

public class FB {

    public static Intent intent;

    public static void SetIntent(Intent intent) {
        FB.intent = intent;
    }
}
