/*
 * Keeps one shared banner rotation for card messages. When the manager is created, and on each
 * tracking-ID-changed or session-started broadcast, it stops the rotation and fetches messages
 * through RichMessageUtility, falling back to cached messages if the fetch fails. It then preloads
 * any card images and starts a repeating timer. Each timer step moves a wrapping index forward and
 * sends NEW_MESSAGE_BROADCAST with no extras, so receivers must read the message through
 * getCurrentMessage. The timer moves the index only while fragmentResume calls outnumber
 * fragmentPause calls.
 */
package com.pribelix.android.sdk.rich.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;
import com.pribelix.android.sdk.rich.RichMessagesResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class RichCardBannerManager {

    private static RichCardBannerManager instance;

    /**
     * Lazily creates the single instance. Only the context from the first call registers the
     * receiver; later context arguments are ignored here.
     */
    public static synchronized RichCardBannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new RichCardBannerManager(context);
        }
        return instance;
    }

    public static final String NEW_MESSAGE_BROADCAST = "OL_NEWBANNERMESSAGE";
    /**
     * Count of visible banners; fragmentResume and fragmentPause must be paired, or the rotation
     * stays advancing or stays frozen.
     */
    private int numberOfBanners = 0;
    /**
     * Index into currentMessages; -1 means nothing has been shown yet, and the next
     * displayNextBannerItem moves it to 0.
     */
    private int currentMessage = -1;
    /**
     * Set only when a load yields a null or empty list; loadMessages resets it to false before
     * each fetch.
     */
    private boolean noMessages = false;

    private List<RichMessage> currentMessages = new ArrayList<RichMessage>();
    private Context context;
    private CountDownTimer messageTimer;
    private BroadcastReceiver trackingIdChangedReceiver;

    protected RichCardBannerManager(Context context) {
        setContext(context);
        loadMessages();

        // Reloading on these actions gives a new tracking ID or session its own message set;
        // loadMessages stops the old timer first.
        trackingIdChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMessages();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pribelix.android.sdk.TRACKING_ID_CHANGED");
        filter.addAction("com.pribelix.android.sdk.SESSION_STARTED");
        // Registered on the constructor's context; finalize tries to unregister it from the
        // context held at that time.
        context.registerReceiver(trackingIdChangedReceiver, filter);
    }

    public boolean isNoMessages() {
        return noMessages;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Fragment resumed and banner displayed
     * */
    public void fragmentResume() {
        synchronized (this) {
            numberOfBanners++;
        }
    }

    /**
     * Fragment paused and banner hidden
     * */
    public void fragmentPause() {
        synchronized (this) {
            numberOfBanners--;
        }
    }

    // Stop the updating of messages
    private void stop() {
        if (messageTimer != null) {
            messageTimer.cancel();
            messageTimer = null;
        }
    }

    // Start the updating of banner messages
    private void start() {
        // Resetting to -1 makes the following displayNextBannerItem show index 0.
        currentMessage = -1;
        displayNextBannerItem();

        int interval = RichCardBannerOptions.bannerAnimationTimeSeconds * 1000;
        // Interval and tick period are equal, so only onFinish does work. For example, a
        // bannerAnimationTimeSeconds of 5 gives 5000 ms per cycle; onFinish calls start again,
        // which builds a fresh timer, until stop cancels it.
        messageTimer = new CountDownTimer(interval, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // N/A
            }

            @Override
            public void onFinish() {
                // With no visible banner the index is not advanced here, but the timer is still
                // restarted.
                if (numberOfBanners > 0) {
                    displayNextBannerItem();
                }
                // Restarts this timer
                start();
            }
        };
        messageTimer.start();
    }

    // Go on to the next item in the list
    private void displayNextBannerItem() {
        // Wraps to 0 past the end; with an empty list this sets 0, while getCurrentMessage still
        // returns null.
        currentMessage++;
        if (currentMessage >= currentMessages.size()) {
            currentMessage = 0;
        }

        Logger.v("Update RichMessage Banners");

        Intent receiverIntent = new Intent(NEW_MESSAGE_BROADCAST);
        context.sendBroadcast(receiverIntent);
    }

    // Return the current message
    public RichMessage getCurrentMessage() {
        // Returns null for an empty list; a -1 index (nothing displayed yet) is clamped to 0, so
        // the first message is returned.
        if (currentMessages.size() < 1) {
            return null;
        } else {
            if (currentMessage < 0) {
                currentMessage = 0;
            }

            return currentMessages.get(currentMessage);
        }
    }

    private void preLoadMessageImages(final List<RichMessage> messages) {
        if (messages == null || messages.size() == 0) {
            // Null becomes an empty list so getCurrentMessage's size check works; no timer starts,
            // and the broadcast lets receivers show the empty state.
            this.currentMessages = messages != null ? messages : new ArrayList<RichMessage>();
            this.noMessages = true;

            Intent receiverIntent = new Intent(NEW_MESSAGE_BROADCAST);
            context.sendBroadcast(receiverIntent);

        } else {
            List<RichMessage> messagesWithImages = new ArrayList<RichMessage>();
            for (RichMessage richMessage : messages) {
                // Only messages with a non-empty card image URL need a download.
                if (richMessage.getCardImageUrl() != null && !"".equals(richMessage.getCardImageUrl())) {
                    messagesWithImages.add(richMessage);
                }
            }

            if (messagesWithImages.size() == 0) {
                // Nothing to fetch, so the rotation starts straight away with the new list.
                this.currentMessages = messages;
                start();
            } else {
                // First pre-load the images for the messages.
                RichMessage[] messagesWithImageToLoad = messagesWithImages.toArray(new RichMessage[messagesWithImages
                        .size()]);
                CardImageRetrieverPreLoad imageLoader = new CardImageRetrieverPreLoad(
                        new CardImageRetrieverPreLoad.ImagePreloadHandler() {

                            @Override
                            public void onPreLoad() {
                                // The new list is swapped in only after the preload pass, so the
                                // rotation starts once each image has been fetched, failed or
                                // timed out.
                                currentMessages = messages;
                                start();
                            }

                        }, context);
                imageLoader.execute(messagesWithImageToLoad);
            }
        }
    }

    // Load the messages from Pribelix
    private void loadMessages() {
        this.noMessages = false;
        currentMessage = -1;
        final RichMessageUtility richMessageUtility = new RichMessageUtility(context);

        // Cancels any running rotation before fetching, so the old list is not advanced while the
        // new one loads.
        stop();
        final RichCardBannerManager manager = this;

        richMessageUtility.getMessagesFromPribelix(new RichMessagesResponseHandler() {

            @Override
            public void onSuccess(List<RichMessage> messages) {
                // Both callbacks lock the manager, which is the same monitor used by
                // fragmentResume and fragmentPause.
                synchronized (manager) {
                    // First pre-load the images for the messages
                    preLoadMessageImages(messages);
                }
            }

            @Override
            public void onFailure(String error) {
                synchronized (manager) {
                    // Attempt to load any cached messages for now
                    preLoadMessageImages(richMessageUtility.getAll());
                }
            }

        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            // Any failure to unregister, such as a receiver that is not registered, is swallowed.
            context.unregisterReceiver(trackingIdChangedReceiver);
        } catch (Exception e) {}
    }
}
