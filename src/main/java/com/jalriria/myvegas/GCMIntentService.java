package com.jalriria.myvegas;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pribelix.androidportal.UnityGCMNotificationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GCM receiving service that the manifest names, under the name GCM's receiver looks for
 * (the application package + ".GCMIntentService"): each received push with a text is shown as a
 * notification.
 */
public class GCMIntentService extends GCMBaseIntentService {

    /** Data keys of a push. The metadata is a JSON object in text, as local notifications carry it. */
    public static final String MESSAGE = "message";
    public static final String CAMPAIGN = "campaign";
    public static final String PHASH = "phash";
    public static final String METADATA = "metadata";

    private static final String TAG = GCMIntentService.class.getSimpleName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra(MESSAGE);
        if (message == null) {
            Log.w(TAG, "Push without a message: nothing to show");
            return;
        }
        JSONObject metaData = new JSONObject();
        String metaText = intent.getStringExtra(METADATA);
        if (metaText != null) {
            try {
                metaData = new JSONObject(metaText);
            } catch (JSONException e) {
                Log.w(TAG, "Push metadata is not a JSON object: " + e);
            }
        }
        UnityGCMNotificationManager.showNotification(context, message,
                intent.getStringExtra(CAMPAIGN), intent.getStringExtra(PHASH), metaData);
    }
}
