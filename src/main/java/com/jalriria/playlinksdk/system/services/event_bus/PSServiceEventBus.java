/*
 * Declares an event bus service: callers register callbacks per event class, publish events under
 * a limitation type with an optional tag, and can check beforehand whether that limitation would
 * let an event through.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.PSService;

public interface PSServiceEventBus extends PSService {

    interface EventCallback {

        void onEventReceived(PSEvent event);
    }

    boolean canPublishEvent(PSEvent psEvent, @Nullable String tag, PSEventLimitationType limitationType);

    void setDelegate(PSEventBusServiceDelegate psEventBusDelegate);

    void register(Class<? extends PSEvent> eventType, EventCallback callback);

    void unregister(EventCallback callback);

    void publishEvent(@NonNull String category, @Nullable String tag, @NonNull PSEvent psEvent, @NonNull PSEventLimitationType limitationType);

    void reset();

    void publishEvent(@NonNull String category, @Nullable String tag, @NonNull PSEvent psEvent);
}
