/*
 * Contract for a named, typed feature that follows an Activity's resume and pause.
 */
package com.jalriria.playlinksdk.features;

import android.app.Activity;

public interface PSFeature {
    String getName();
    PSFeatureType getType();
    
    void onResume(Activity activity);
    void onPause(Activity activity);
}
