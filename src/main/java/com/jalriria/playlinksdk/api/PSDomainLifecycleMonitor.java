package com.jalriria.playlinksdk.api;

import android.app.Activity;

/**
 * Activity lifecycle calls handed on to the optional modules
 */
public interface PSDomainLifecycleMonitor {

    void onPause(Activity activity);

    void onResume(Activity activity);
}
