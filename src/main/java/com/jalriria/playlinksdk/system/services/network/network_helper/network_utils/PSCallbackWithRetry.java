package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import android.util.Log;

import s9.b_2;
import s9.d_2;
import s9.w_2;

/**
 * Subclasses handle responses. Failures are retried up to TOTAL_RETRIES times per instance, and
 * after that nothing further happens.
 */
public abstract class PSCallbackWithRetry<T> implements d_2<T>
{
    private static final String TAG = "PSCallbackWithRetry";
    private static final int TOTAL_RETRIES = 3;

    private int retryCount = 0;

    private void retry(b_2<T> call)
    {
        // This same instance is passed on, so retryCount adds up across every attempt.
        call.clone().u(this);
    }

    @Override
    public abstract void onResponse(b_2<T> call, w_2<T> response);

    @Override
    public void onFailure(b_2<T> call, Throwable t)
    {
        // The post-increment compares the old count, so failures 1 to 3 retry and log "1 out of 3"
        // through "3 out of 3". The fourth and later failures do nothing.
        if (retryCount++ < TOTAL_RETRIES) {
            Log.v(TAG, "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES + ")");
            retry(call);
        }
    }
}
