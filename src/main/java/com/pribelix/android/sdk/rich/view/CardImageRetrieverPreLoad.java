/*
 * Downloads the card images for a batch of messages on a background thread, then reports back on
 * the UI thread when the batch is done or a time limit passes. doInBackground skips each message
 * that has no image URL or already has an image from RichMessageUtility. For each remaining
 * message it queues an asynchronous OkHttp request. Every message counts down once on a shared
 * latch, whether it was skipped, saved or failed. The background thread waits on that latch, and
 * then onPostExecute calls the handler given to the constructor.
 */
package com.pribelix.android.sdk.rich.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Retrieve the images from the remote locations on the cards for the list of messages specified
 */
class CardImageRetrieverPreLoad extends AsyncTask<RichMessage, Void, Void> {

    /**
     * Called on the UI thread after the preload pass ends; it gets no result, so it cannot tell
     * which images were saved.
     */
    interface ImagePreloadHandler {
        void onPreLoad();
    }

    private ImagePreloadHandler imageHandler;

    private Context context;

    public CardImageRetrieverPreLoad(ImagePreloadHandler imageHandler, Context context) {
        this.imageHandler = imageHandler;
        this.context = context;
    }

    @Override
    protected Void doInBackground(RichMessage... inMessages) {
        final RichMessageUtility richMessageUtil = new RichMessageUtility(context);

        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setRetryOnConnectionFailure(true);
        httpClient.setReadTimeout(10, TimeUnit.SECONDS);

        // One count per input message. For example, with three messages (one with no URL, one
        // already cached and one fetched), three countDown calls are needed to release the wait.
        final CountDownLatch latch = new CountDownLatch(inMessages.length);

        for (final RichMessage message : inMessages) {
            String cardImageUrl = message.getCardImageUrl();
            // Skipped messages must still count down, or the wait would run to its full timeout.
            if (cardImageUrl == null || "".equals(cardImageUrl)) {
                latch.countDown();
                continue;
            }

            Bitmap image = richMessageUtil.getImageForMessage(message);
            if (image != null) {
                latch.countDown();
                continue;
            }

            Request request = new Request.Builder().url(cardImageUrl).build();
            Call call = httpClient.newCall(request);
            // enqueue runs the request on OkHttp's own threads, so this loop returns at once and
            // only the latch holds the background thread.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    latch.countDown();
                    Logger.e("Failed to retrieve image: " + e.getMessage(), e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A body that cannot be decoded gives null, so nothing is saved, but the count
                    // still drops below.
                    Bitmap imageBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (imageBitmap != null) {
                        richMessageUtil.saveImageForMessage(message, imageBitmap);
                    }
                    latch.countDown();
                }
            });
        }

        try {
            // Waits at most 30 seconds; the result of await is not checked, so a timeout carries
            // on the same way as full completion.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {}

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns, including after a timed-out wait.
        imageHandler.onPreLoad();
    }
}
