/*
 * Retrofit callback base that sends a request again after a transport failure, while subclasses
 * must handle every response.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PSCallbackWithRetry<T> implements Callback<T>
{
    private static final String TAG = "PSCallbackWithRetry";
    private static final int TOTAL_RETRIES = 3;

    private int retryCount = 0;

    private void retry(Call<T> call)
    {
        // A Retrofit Call runs only once, so a clone is enqueued; passing this shares retryCount,
        // so use one instance per request.
        call.clone().enqueue(this);
    }

    @Override
    public abstract void onResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        // Post-increment: failures one to three retry, a fourth does nothing, allowing four
        // attempts in all.
        if (retryCount++ < TOTAL_RETRIES) {
            Log.v(TAG, "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES + ")");
            retry(call);
        }
    }
}
