/*
 * Turns incoming deep links into a string-keyed payload map for a
 * PlayLinkSDK.DeeplinkResponseListener. Two attribution callbacks, one taking an AttributionResult
 * and one taking a Uri, build the payload from the link. If
 * NotificationsUtilities.isNotPlaylinkProvider reports true for the link, they clear the
 * delegate's stored payload and hand the payload to the listener. Otherwise they publish a
 * PSDeepLinkEvent carrying it and give the listener an empty map. handleDeepLinkEvent, subscribed
 * in the constructor, builds a payload from an event's notification intent and hands it to the
 * Delegate.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.mparticle.AttributionResult;
import com.mparticle.kits.OnDeeplinkEventListener;
import com.mparticle.kits.OnSingularDeeplinkEventListener;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

import java.util.HashMap;
import java.util.Map;

public class PSModuleContentDeliveryPlatformDeepLinkHandler implements
        OnSingularDeeplinkEventListener,
        OnDeeplinkEventListener {
    private static final String TAG = "PlaylinkSDK " + PSModuleContentDeliveryPlatformDeepLinkHandler.class.getSimpleName();

    /**
     * Not final: setCallback can replace it, and while it is null both attribution callbacks
     * return false.
     */
    private PlayLinkSDK.DeeplinkResponseListener mCallback;
    private final Delegate mDelegate;
    private final PSServiceEventBus mEventBus;

    /**
     * Supplied by the owner to hold a payload; this class stores, clears and triggers it but never
     * calls getDeepLinkPayload.
     */
    public interface Delegate {
        @Nullable HashMap<String, String> getDeepLinkPayload();
        void clearDeepLinkPayload();
        void storeDeepLinkPayload(HashMap<String, String> payload);
        void triggerStoredDeepLinkCallback();
    }

    public PSModuleContentDeliveryPlatformDeepLinkHandler(
            @Nullable PlayLinkSDK.DeeplinkResponseListener callback,
            @NonNull  PSServiceEventBus eventBus,
            @NonNull Delegate delegate) {

        mCallback = callback;
        mEventBus = eventBus;
        mDelegate = delegate;

        registerToEventBusEvents();
    }

    // PSEvents
    private void registerToEventBusEvents() {
        getEventBus().register(PSDeepLinkEvent.class, event -> handleDeepLinkEvent((PSDeepLinkEvent) event));
    }

    // Getters
    @Nullable public PlayLinkSDK.DeeplinkResponseListener getCallback() {
        return mCallback;
    }
    @Nullable public Delegate getDelegate() {
        return mDelegate;
    }
    @Nullable public PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    // Event handling
    @VisibleForTesting
    public void handleDeepLinkEvent(PSDeepLinkEvent event) {
        Log.d(TAG, "handleDeepLinkEvent" + event.toString());

        final Intent notificationIntent = event.getNotificationIntent();

        // Nothing is stored or triggered when there is no intent or the intent carries an "extra"
        // extra.
        if (notificationIntent == null || notificationIntent.hasExtra("extra")) {
            return;
        }

        final Uri url = notificationIntent.getData();

        // Continues only when the intent has data and isNotPlaylinkProvider reports true for it.
        if (url == null || !NotificationsUtilities.isNotPlaylinkProvider(url)) {
            return;
        }

        final HashMap<String, String> payload = new HashMap<>();
        payload.put("URL", NotificationsUtilities.decodeUri(url));

        // For a Singular link, each query item is copied as is. A "_android_dl" or "_dl" item, in
        // any case, also adds "rawURL", merges the embedded link's own query items and replaces
        // "URL" with the decoded embedded link. Merged and outer items share one map, so for a
        // repeated key whichever is written last wins.
        if (NotificationsUtilities.isSingularLink(url)) {
            for (Map.Entry<String, String> entry : NotificationsUtilities.parseQueryItems(url).entrySet()) {

                //Handle embedded deep link parameter
                if (entry.getKey().equalsIgnoreCase("_android_dl") || entry.getKey().equalsIgnoreCase("_dl")) {
                    try {
                        payload.put("rawURL",NotificationsUtilities.decodeString(payload.get("URL")));
                        //Merge the embedded link's query parameters
                        Uri uri = Uri.parse(entry.getValue());
                        HashMap<String,String> mergedParams = NotificationsUtilities.parseQueryItems(uri);
                        payload.putAll(mergedParams);
                        Log.d("Playlink-coupon","PSModuleContentDeliveryPlatformDeepLinkHandler handleDeepLinkEvent PSModuleContentDeliveryPlatformDeepLinkHandler: "+ uri);
                    } catch (NullPointerException e ) {}

                    payload.put("URL", NotificationsUtilities.decodeString(entry.getValue()));
                }
                payload.put(entry.getKey(), entry.getValue());
            }
        } else {
            for (Map.Entry<String, String> entry : NotificationsUtilities.parseQueryItems(url).entrySet()) {
                // Skipping a "URL" query item, in any case, keeps the decoded link set above.
                if (!entry.getKey().equalsIgnoreCase("URL")) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
        }

        final Delegate delegate = getDelegate();
        if (delegate != null) {
            delegate.storeDeepLinkPayload(payload);
            // The payload is stored before the delegate's trigger runs.
            delegate.triggerStoredDeepLinkCallback();
        }
    }

    @Override
    public boolean launchReceivedDeeplink(AttributionResult attributionResult) {

        HashMap<String, String> payload;
        String rawString ="";

        if (attributionResult == null) {
            return false;
        }

        if (attributionResult.getLink() != null) {
            rawString = attributionResult.getLink();
        }

        // optString yields an empty string when "passthrough" is absent.
        String passthrough = attributionResult.getParameters().optString("passthrough");
        Log.d("Playlink-coupon","PSModuleContentDeliveryPlatformDeepLinkHandler launchReceivedDeeplink rawString from Singular passthrough: "+ passthrough);
        Uri url = Uri.parse(rawString).normalizeScheme();

        payload = NotificationsUtilities.extractSingularPayload(passthrough);

        // extractSingularPayload may return null, so a fresh map is used.
        if(payload == null) {
            payload = new HashMap<>();
        }
        payload.put("URL", NotificationsUtilities.decodeUri(url));

        // Query items overwrite same-named passthrough values, except "URL".
        for (Map.Entry<String, String> entry : NotificationsUtilities.parseQueryItems(url).entrySet()) {
            if (!entry.getKey().equalsIgnoreCase("URL")) {
                payload.put(entry.getKey(), entry.getValue());
            }
        }

        final PlayLinkSDK.DeeplinkResponseListener callback = getCallback();
        // The payload built above is dropped when no listener is set.
        if (callback == null) {
            return false;
        }

        if (NotificationsUtilities.isNotPlaylinkProvider(url)) {
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(payload);
        }

        // The payload travels only on the bus, yet the listener's answer to the empty map is still
        // returned.
        final PSDeepLinkEvent deepLinkEvent = new PSDeepLinkEvent();
        deepLinkEvent.setNotificationPayload(payload);
        getEventBus().publishEvent(deepLinkEvent.getName(), null, deepLinkEvent);
        return callback.launchReceivedDeeplink(new HashMap<>());
    }

    // Setters
    public void setCallback(PlayLinkSDK.DeeplinkResponseListener callback) {
        mCallback = callback;
    }

    @Override
    public boolean launchReceivedDeeplink(Uri url) {

        Log.d(TAG, "launchReceivedDeeplink: region OnAdjustDeeplinkResponseListener");
        // The payload comes from extractAdjustPayload alone, with no "URL" entry added here. The
        // routing below matches the AttributionResult variant.
        final HashMap<String, String> payload = NotificationsUtilities.extractAdjustPayload(url);

        PlayLinkSDK.DeeplinkResponseListener callback = getCallback();
        if (callback == null) {
            return false;
        }

        if (NotificationsUtilities.isNotPlaylinkProvider(url)) {
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(payload);
        }

        final PSDeepLinkEvent deepLinkEvent = new PSDeepLinkEvent();
        deepLinkEvent.setNotificationPayload(payload);
        getEventBus().publishEvent(deepLinkEvent.getName(), null, deepLinkEvent);
        return callback.launchReceivedDeeplink(new HashMap<>());
    }
}
