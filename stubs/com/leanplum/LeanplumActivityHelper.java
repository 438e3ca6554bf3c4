// Stand-in for Leanplum's LeanplumActivityHelper: runs queued work on the main thread, where the
// game's activity is active.
package com.leanplum;

import android.os.Handler;
import android.os.Looper;

import com.leanplum.callbacks.VariablesChangedCallback;

public class LeanplumActivityHelper {

    public static void queueActionUponActive(final VariablesChangedCallback action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.variablesChanged();
            }
        });
    }
}
