// Stand-in for mParticle's MParticle (a customer-data/analytics service, not rebuilt; the one version
// Maven Central serves lacks members the code calls). One instance per start; no network. Logged
// events, commerce events, screens and push records are kept in lists a test can read, and upload()
// turns the pending uploadable ones into a batch (passed through the options' batch listener) kept in
// uploads. Users live in Identity(), which outlives setInstance(null) as stored users do; reset clears all.
package com.mparticle;

import android.content.Context;
import android.content.Intent;

import com.mparticle.commerce.CommerceEvent;
import com.mparticle.commerce.Product;
import com.mparticle.identity.IdentityApi;
import com.mparticle.identity.MParticleUser;
import com.mparticle.messaging.MPMessagingAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MParticle {

    public enum Environment { AutoDetect, Development, Production }

    /**
     * Only three of the library's event types are defined here, so types such as Location or
     * Search are missing.
     */
    public enum EventType { Navigation, Transaction, Other }

    /**
     * Lacks identity types the library defines, such as Twitter, so the order of these values
     * differs from the library's.
     */
    public enum IdentityType { Other, CustomerId, Facebook, Google, Email, Other2, Other3, MobileNumber }

    public enum LogLevel { NONE, ERROR, WARNING, DEBUG, VERBOSE, INFO }

    public enum OperatingSystem { ANDROID, FIRE_OS }

    private static volatile MParticle instance;
    private static IdentityApi identityApi;

    public final List<MPEvent> events = new CopyOnWriteArrayList<>();
    public final List<CommerceEvent> commerceEvents = new CopyOnWriteArrayList<>();
    public final List<MPEvent> screens = new CopyOnWriteArrayList<>();
    /** Each batch upload() made, after the options' batch listener. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    /** {instanceId, senderId} of each logPushRegistration. */
    public final List<String[]> pushRegistrations = new CopyOnWriteArrayList<>();
    public final List<Intent> receivedNotifications = new CopyOnWriteArrayList<>();
    public final List<Intent> openedNotifications = new CopyOnWriteArrayList<>();

    private final MParticleOptions options;
    private final MPMessagingAPI messaging = new MPMessagingAPI();
    private final List<JSONObject> pending = new ArrayList<>();

    private MParticle(MParticleOptions options) {
        this.options = options;
    }

    public static MParticle getInstance() {
        return instance;
    }

    public static void setInstance(MParticle mParticle) {
        instance = mParticle;
    }

    /** Starts an instance unless one runs, then identifies with the options' request (none: the stored user). */
    public static void start(MParticleOptions options) {
        IdentityApi identity;
        synchronized (MParticle.class) {
            if (instance != null) {
                return;
            }
            if (identityApi == null) {
                identityApi = new IdentityApi(options.context);
            }
            identity = identityApi;
            instance = new MParticle(options);
        }
        com.mparticle.identity.BaseIdentityTask task = identity.identify(options.identifyRequest);
        if (options.identifyTask != null) {
            task.addSuccessListener(options.identifyTask::setSuccessful)
                    .addFailureListener(options.identifyTask::setFailed);
        }
    }

    /**
     * Only forgets the instance and the in-memory users; events already recorded stay on any
     * instance a caller still holds.
     */
    public static synchronized void reset(Context context) {
        instance = null;
        identityApi = null;
    }

    public IdentityApi Identity() {
        synchronized (MParticle.class) {
            return identityApi;
        }
    }

    public MPMessagingAPI Messaging() {
        return messaging;
    }

    public void logEvent(MPEvent event) {
        events.add(event);
        if (event.isShouldUploadEvent()) {
            queue(message("e", event.getEventName(), event.getEventType(), event.getCustomAttributes()));
        }
    }

    public void logEvent(CommerceEvent event) {
        commerceEvents.add(event);
        try {
            JSONObject message = new JSONObject().put("dt", "cm");
            JSONArray products = new JSONArray();
            for (Product product : event.getProducts()) {
                products.put(new JSONObject().put("nm", product.getName()).put("id", product.getSku())
                        .put("pr", product.getUnitPrice()));
            }
            message.put("pd", new JSONObject().put("an", event.getProductAction()).put("pl", products));
            message.put("cu", event.getCurrency());
            if (event.getTransactionAttributes() != null) {
                message.put("ti", event.getTransactionAttributes().getId());
            }
            queue(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void logScreen(String screenName, Map<String, String> eventData) {
        MPEvent screen = new MPEvent.Builder(screenName, EventType.Navigation).customAttributes(eventData).build();
        screens.add(screen);
        queue(message("v", screenName, EventType.Navigation, eventData));
    }

    /**
     * Only recorded in pushRegistrations; nothing is queued for upload or sent.
     */
    public void logPushRegistration(String instanceId, String senderId) {
        pushRegistrations.add(new String[]{instanceId, senderId});
    }

    /**
     * Only recorded in openedNotifications; unlike the library, no push-open event is queued for
     * upload.
     */
    public void logNotificationOpened(Intent intent) {
        openedNotifications.add(intent);
    }

    /** Sends the pending messages as one batch, which the options' batch listener may rewrite or drop. */
    public void upload() {
        // The batch is built on the calling thread and kept in uploads. Nothing is sent, unlike
        // the library, which uploads to its servers in the background.
        JSONObject batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            try {
                MParticleUser user = identityApi == null ? null : identityApi.getCurrentUser();
                batch = new JSONObject().put("mpid", user == null ? 0 : user.getId()).put("msgs", new JSONArray(pending));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            pending.clear();
        }
        if (options.batchCreationListener != null) {
            batch = options.batchCreationListener.onBatchCreated(batch);
        }
        if (batch != null) {
            uploads.add(batch);
        }
    }

    private void queue(JSONObject message) {
        synchronized (pending) {
            pending.add(message);
        }
    }

    private static JSONObject message(String type, String name, EventType eventType, Map<String, String> attributes) {
        try {
            return new JSONObject().put("dt", type).put("n", name).put("et", eventType.name())
                    .put("attrs", attributes == null ? new JSONObject() : new JSONObject(attributes));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
