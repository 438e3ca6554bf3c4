/*
 * Routes published events through an internal EventBus to callbacks registered per event class,
 * after checking a limitation rule whose "already sent" markers live in the in-memory, on-disk or
 * secured key-value stores of the injected persistence service. publishEvent checks
 * canPublishEvent, writes the matching marker, then posts; the bus calls onEventPosted on a
 * background thread, which fans the event out to the callbacks for its exact class. Marker keys
 * are prefixed with the delegate's storage user id, or an empty string without one. When a
 * limitation blocks an event, it is still posted if a PSTechEvent has switched on development
 * mode.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.EventBus;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.ISubscribe;
import com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation.ThreadMode;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PSServiceEventBusImpl implements PSServiceEventBus {

    private static final String TAG = "PSServiceEventBusImpl";

    @VisibleForTesting
    public Context mContext;
    @VisibleForTesting
    public EventBus mEventBus;
    @VisibleForTesting
    public HashMap<Class<? extends PSEvent>, ArrayList<PSServiceEventBus.EventCallback>> mCallbacksStorage;
    @VisibleForTesting
    public PSServicePersistence mServicePersistence;
    @VisibleForTesting
    public boolean mShouldIgnoreLimitations;
    /**
     * Held weakly so the bus does not keep the delegate alive; once it is collected, keys lose
     * their user id prefix.
     */
    @VisibleForTesting
    public WeakReference<PSEventBusServiceDelegate> mDelegate;

    @VisibleForTesting
    public static final boolean DEFAULT_SHOULD_IGNORE_LIMITATIONS = false;

    public PSServiceEventBusImpl(Context context, PSServicePersistence servicePersistence) {
        mContext = context;
        mServicePersistence = servicePersistence;

        mEventBus = new EventBus();
        mCallbacksStorage = new HashMap<>();

        // Subscribes this instance's onEventPosted to the bus, so every post comes back here for
        // dispatch; without it, no callback would ever run.
        mEventBus.register(this);

        mShouldIgnoreLimitations = DEFAULT_SHOULD_IGNORE_LIMITATIONS;

        // Tech events tell the bus which environment the SDK runs in; a null options object leaves
        // the current mode unchanged.
        register(PSTechEvent.class, event -> handleTechEvent((PSTechEvent) event));
    }

    @Override
    public String getVersion() {
        return "1.2.0.1377";
    }

    @Override
    public void setDelegate(PSEventBusServiceDelegate psEventBusDelegate) {
        mDelegate = new WeakReference<>(psEventBusDelegate);
    }

    @VisibleForTesting
    public void handleTechEvent(PSTechEvent psTechEvent) {
        PSActivationOptions options = psTechEvent.getActivationOptions();
        if (options != null) {
            // Only the Development environment allows blocked events through; any other
            // environment switches that back off.
            setShouldIgnoreLimitations(options.getEnvironment() == PSEnvironment.Development);
        }
    }

    private void setShouldIgnoreLimitations(boolean shouldIgnore) {
        mShouldIgnoreLimitations = shouldIgnore;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Duplicates are kept, so registering the same callback twice for one type makes it run twice
     * per event.
     */
    @Override
    public synchronized void register(Class<? extends PSEvent> eventType, EventCallback callback) {
        ArrayList<EventCallback> storeOfType = getCallbacksStorage().get(eventType);
        if (storeOfType == null) {
            storeOfType = new ArrayList<>();
            getCallbacksStorage().put(eventType, storeOfType);
        }
        storeOfType.add(callback);
    }

    @Override
    public synchronized void unregister(EventCallback callback) {
        for (ArrayList<PSServiceEventBus.EventCallback> storeOfType : getCallbacksStorage().values()) {
            storeOfType.remove(callback);
        }
    }

    @Override
    public void publishEvent(@NonNull String category, @Nullable String tag, @NonNull PSEvent psEvent) {
        publishEvent(category, tag, psEvent, PSEventLimitationType.NONE);
    }

    @Override
    public void publishEvent(@NonNull String category, @Nullable String tag, @NonNull PSEvent psEvent, @NonNull PSEventLimitationType limitationType) {
        // A blocked event falls through to publishEventInDevMode instead of being dropped
        // outright.
        if (canPublishEvent(psEvent, tag, limitationType)) {
            try {
                // Cases follow the declaration order of PSEventLimitationType.
                switch (limitationType.ordinal()) {
                    case 0:
                        publishEvent(psEvent);
                        break;
                    case 1:
                        publishSessionEvent(psEvent);
                        break;
                    case 2:
                        publishDayEvent(psEvent);
                        break;
                    case 3:
                        publishDayPerParamEvent(psEvent, tag);
                        break;
                    case 4:
                        publishOncePerInstallationEvent(psEvent);
                        break;
                    case 5:
                        publishOncePerDeviceEvent(psEvent);
                        break;
                }
            } catch (UnsupportedObjectException exception) {
                // The marker write runs before the post, so a write that throws skips the post and
                // the exception is only printed.
                handleUnsupportedObjectException(exception);
            }
        } else {
            publishEventInDevMode(psEvent);
        }
    }

    @Override
    public boolean canPublishEvent(PSEvent psEvent, @Nullable String tag, PSEventLimitationType limitationType) {
        // Cases follow the declaration order of PSEventLimitationType.
        switch (limitationType.ordinal()) {
            case 0:
                return true;
            case 1:
                return canPublishSessionEvent(psEvent);
            case 2:
                return canPublishDayEvent(psEvent);
            case 3:
                return canPublishDayEventPerParam(psEvent, tag);
            case 4:
                return canPublishOncePerInstallEvent(psEvent);
            case 5:
                return canPublishOncePerDeviceEvent(psEvent);
        }

        // Any ordinal past the listed cases counts as blocked.
        return false;
    }

    private boolean canPublishSessionEvent(PSEvent psEvent) {
        // Session markers live in the in-memory store only, so they last as long as that store
        // keeps its contents.
        String key = getStorageUserId() + psEvent.getName();

        PSServicePersistence servicePersistence = getServicePersistence();
        PSKeyValueStore inMemoryKeyValueStore = servicePersistence.getInMemoryKeyValueStore();

        return !inMemoryKeyValueStore.containsValueForKey(key);
    }

    private boolean canPublishDayEvent(PSEvent psEvent) {
        String key = getStorageUserId() + psEvent.getName();
        return shouldPublishDayEvent(key);
    }

    private boolean canPublishDayEventPerParam(PSEvent psEvent, @Nullable String customID) {
        String key = getStorageUserId() + psEvent.getName();
        // A null tag is appended as the text "null", the same way publishDayPerParamEvent builds
        // its key, so check and write still match; with user id "u1", name "bonus" and tag "x",
        // the key is "u1bonusx".
        key = key + customID;
        return shouldPublishDayEvent(key);
    }

    private boolean canPublishOncePerInstallEvent(PSEvent psEvent) {
        String key = getStorageUserId() + psEvent.getName();

        PSServicePersistence persistence = getServicePersistence();
        PSKeyValueStore securedKeyValueStore = persistence.getSecuredKeyValueStore();

        // Unlike the once-per-device check, this key includes the user id, so each user gets the
        // event once.
        return !securedKeyValueStore.containsValueForKey(key);
    }

    private boolean canPublishOncePerDeviceEvent(PSEvent psEvent) {
        // The same key publishOncePerDeviceEvent writes: the event name alone, for every user.
        String key = psEvent.getName();

        PSServicePersistence persistence = getServicePersistence();
        PSKeyValueStore securedKeyValueStore = persistence.getSecuredKeyValueStore();
        return !securedKeyValueStore.containsValueForKey(key);
    }

    private String getStorageUserId() {
        PSEventBusServiceDelegate delegate = getDelegate();
        // An absent or collected delegate yields an empty prefix, so all users then share one set
        // of markers.
        String id = delegate != null ? delegate.getStorageUserID() : "";
        return id;
    }

    @Nullable
    private PSEventBusServiceDelegate getDelegate() {
        WeakReference<PSEventBusServiceDelegate> reference = mDelegate;
        return reference == null ? null : reference.get();
    }

    private void publishEventInDevMode(@NonNull PSEvent psEvent) {
        // Posting a blocked event requires development mode; otherwise it is silently discarded.
        if (shouldIgnoreEventLimitations()) {
            // Marks the event so receivers can tell it bypassed its limitation.
            psEvent.addAttribute("mode", "time limit overwrite for dev purpose");
            // These three names are skipped even in development mode; comparison ignores letter
            // case.
            if (!(psEvent.getName().equalsIgnoreCase("first_no_balance") || psEvent.getName().equalsIgnoreCase("first_collect_daily_bonus") || psEvent.getName().equalsIgnoreCase("first_collect_time_reward"))) {
                publishEvent(psEvent);
            }
        }
    }

    private boolean shouldIgnoreEventLimitations() {
        return mShouldIgnoreLimitations;
    }

    private boolean shouldPublishDayEvent(String key) {
        PSServicePersistence servicePersistence = getServicePersistence();
        PSKeyValueStore onDiskKeyValueStore = servicePersistence.getOnDiskKeyValueStore();

        Date now = new Date(System.currentTimeMillis());

        // No stored date means the event was never sent under this key, so it may go out.
        if (!onDiskKeyValueStore.containsValueForKey(key)) {
            return true;
        }

        // The stored value is assumed to be the Date that publishDayPerParamEvent wrote; anything
        // else fails the cast.
        Date storedEntryDate = (Date) onDiskKeyValueStore.objectForKey(key);
        // Allows a repeat as soon as the stored and current times fall on different calendar days
        // according to DateUtilities, not after a full 24 hours.
        return !DateUtilities.isSameCalendarDay(storedEntryDate, now);
    }

    private void notifySubscribersOfEventType(Class<? extends PSEvent> eventType, PSEvent psEvent) {
        ArrayList<EventCallback> storeOfType;
        // The list is copied under the lock and callbacks run outside it, so a callback may
        // register or unregister without changing the list being iterated.
        synchronized (this) {
            ArrayList<EventCallback> stored = getCallbacksStorage().get(eventType);
            storeOfType = stored != null ? new ArrayList<>(stored) : null;
        }
        if (storeOfType != null) {
            for (PSServiceEventBus.EventCallback callback : storeOfType) {
                callback.onEventReceived(psEvent);
            }
        }
    }

    @VisibleForTesting
    public void handleUnsupportedObjectException(UnsupportedObjectException exception) {
        exception.printStackTrace();
    }

    // region Subscription logic
    @ISubscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPosted(PSEvent psEvent) {
        // Looks up the exact runtime class, so a callback registered for a superclass such as
        // PSEvent does not receive subclass events.
        notifySubscribersOfEventType(psEvent.getClass(), psEvent);
    }
    // endregion

    // region Publishing logic
    @VisibleForTesting
    public void publishEvent(PSEvent psEvent) {
        getEventBus().post(psEvent);
    }

    private void publishSessionEvent(PSEvent psEvent) {
        String key = getStorageUserId() + psEvent.getName();

        PSServicePersistence servicePersistence = getServicePersistence();
        PSKeyValueStore inMemoryKeyValueStore = servicePersistence.getInMemoryKeyValueStore();
        // The value is never read; only the key's presence matters to canPublishSessionEvent.
        inMemoryKeyValueStore.setObjectForKey(key, key);

        publishEvent(psEvent);
    }

    private void publishDayEvent(PSEvent psEvent) {
        // An empty tag leaves the key as user id plus name, exactly what canPublishDayEvent
        // checks.
        publishDayPerParamEvent(psEvent, "");
    }

    private void publishDayPerParamEvent(PSEvent psEvent, String tag) {
        PSServicePersistence servicePersistence = getServicePersistence();
        PSKeyValueStore onDiskKeyValueStore = servicePersistence.getOnDiskKeyValueStore();

        String userId = getStorageUserId();
        // Stores the current time so shouldPublishDayEvent can compare calendar days on the next
        // attempt.
        onDiskKeyValueStore.setObjectForKey(userId + psEvent.getName() + tag, new Date(System.currentTimeMillis()));

        publishEvent(psEvent);
    }

    private void publishOncePerInstallationEvent(PSEvent psEvent) {
        String key = getStorageUserId() + psEvent.getName();

        PSServicePersistence persistence = getServicePersistence();
        PSKeyValueStore securedKeyValueStore = persistence.getSecuredKeyValueStore();
        securedKeyValueStore.setObjectForKey(key, new Date(System.currentTimeMillis()));

        publishEvent(psEvent);
    }

    private void publishOncePerDeviceEvent(PSEvent psEvent) {
        PSServicePersistence persistence = getServicePersistence();
        PSKeyValueStore securedKeyValueStore = persistence.getSecuredKeyValueStore();
        // Keyed by name alone, so after one user sends it, no other user on this storage can.
        securedKeyValueStore.setObjectForKey(psEvent.getName(), new Date(System.currentTimeMillis()));

        publishEvent(psEvent);
    }
    // endregion

    @VisibleForTesting
    public HashMap<Class<? extends PSEvent>, ArrayList<PSServiceEventBus.EventCallback>> getCallbacksStorage() {
        return mCallbacksStorage;
    }

    @Override
    public void reset() {
        // Clears the development-mode bypass and the delegate; registered callbacks and stored
        // markers are left in place.
        setShouldIgnoreLimitations(DEFAULT_SHOULD_IGNORE_LIMITATIONS);
        setDelegate(null);
    }

    @VisibleForTesting
    public void setEventBus(EventBus bus) {
        mEventBus = bus;
    }

    @VisibleForTesting
    public void setServicePersistence(PSServicePersistence servicePersistence) {
        mServicePersistence = servicePersistence;
    }

    @VisibleForTesting
    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }
}
