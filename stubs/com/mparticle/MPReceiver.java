// Stand-in for mParticle's MPReceiver (analytics, not rebuilt): a received push intent is recorded on
// the running instance, if one runs.
package com.mparticle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MPReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MParticle instance = MParticle.getInstance();
        if (instance != null) {
            instance.receivedNotifications.add(intent);
        }
    }
}
