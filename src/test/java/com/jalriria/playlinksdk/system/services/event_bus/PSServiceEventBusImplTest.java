package com.jalriria.playlinksdk.system.services.event_bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSFileOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PSServiceEventBusImplTest {

    private Context context;
    private PSServiceEventBusImpl bus;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final LinkedBlockingQueue<PSEvent> markers = new LinkedBlockingQueue<>();
    private String userId = "u1";
    // Held here because the bus keeps its delegate only weakly.
    private final PSEventBusServiceDelegate delegate = () -> userId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        bus = new PSServiceEventBusImpl(context, newPersistence());
        bus.setDelegate(delegate);
        bus.register(PSInfoEvent.class, event -> received.add(event.getName()));
        bus.register(PSActionEvent.class, markers::add);
    }

    private PSServicePersistenceImpl newPersistence() {
        return new PSServicePersistenceImpl(context, new PSKeyValueStoreInMemory(),
                new PSKeyValueStoreOnDisk(context), new PSKeyValueStoreSecure(context), new PSFileOnDisk(context));
    }

    private void publish(String name, String tag, PSEventLimitationType type) {
        bus.publishEvent("category", tag, new PSInfoEvent(name, new Date()), type);
    }

    /** Deliveries run in posting order on one thread, so once a marker arrives all earlier ones have. */
    private List<String> delivered() throws InterruptedException {
        bus.publishEvent("category", null, new PSActionEvent("marker", new Date()));
        assertNotNull(markers.poll(5, TimeUnit.SECONDS));
        return new ArrayList<>(received);
    }

    @Test
    public void eventsReachTheCallbacksOfTheirClassUntilUnregistered() throws Exception {
        PSServiceEventBus.EventCallback commerce = event -> received.add("commerce:" + event.getName());
        bus.register(PSCommerceEvent.class, commerce);
        publish("a", null, PSEventLimitationType.NONE);
        publish("a", null, PSEventLimitationType.NONE);
        bus.publishEvent("category", null, new PSCommerceEvent("b", new Date()));
        assertEquals(List.of("a", "a", "commerce:b"), delivered());
        bus.unregister(commerce);
        bus.publishEvent("category", null, new PSCommerceEvent("b", new Date()));
        assertEquals(3, delivered().size());
    }

    @Test
    public void sessionAndDayLimitsPublishOncePerSessionDayAndParam() throws Exception {
        publish("s", null, PSEventLimitationType.SESSION);
        publish("s", null, PSEventLimitationType.SESSION);
        publish("d", null, PSEventLimitationType.DAY);
        publish("d", null, PSEventLimitationType.DAY);
        publish("p", "t1", PSEventLimitationType.DAY_PER_PARAM);
        publish("p", "t1", PSEventLimitationType.DAY_PER_PARAM);
        publish("p", "t2", PSEventLimitationType.DAY_PER_PARAM);
        assertEquals(List.of("s", "d", "p", "p"), delivered());

        // A new session (fresh in-memory store, same disk) and a day event last sent yesterday.
        bus.setServicePersistence(newPersistence());
        bus.getServicePersistence().getOnDiskKeyValueStore().setObjectForKey("u1d", new Date(System.currentTimeMillis() - 86400000L));
        publish("s", null, PSEventLimitationType.SESSION);
        publish("d", null, PSEventLimitationType.DAY);
        publish("p", "t1", PSEventLimitationType.DAY_PER_PARAM);
        assertEquals(List.of("s", "d", "p", "p", "s", "d"), delivered());
    }

    @Test
    public void installLimitIsPerUserAndDeviceLimitIsForAllUsers() throws Exception {
        publish("i", null, PSEventLimitationType.ONCE_PER_INSTALL);
        publish("i", null, PSEventLimitationType.ONCE_PER_INSTALL);
        publish("v", null, PSEventLimitationType.ONCE_PER_DEVICE);
        publish("v", null, PSEventLimitationType.ONCE_PER_DEVICE);
        userId = "u2";
        publish("i", null, PSEventLimitationType.ONCE_PER_INSTALL);
        publish("v", null, PSEventLimitationType.ONCE_PER_DEVICE);
        assertEquals(List.of("i", "v", "i"), delivered());

        // A new install starts with an empty secured store.
        bus.getServicePersistence().getSecuredKeyValueStore().clearData();
        publish("i", null, PSEventLimitationType.ONCE_PER_INSTALL);
        publish("v", null, PSEventLimitationType.ONCE_PER_DEVICE);
        assertEquals(List.of("i", "v", "i", "i", "v"), delivered());
    }

    @Test
    public void developmentActivationLiftsLimitsExceptForFirstTimeEvents() throws Exception {
        PSTechEvent tech = new PSTechEvent("activate", new Date());
        tech.setActivationOptions(PSActivationOptions.optionsWithAppKeyAndSecretAndEnvironment("key", "secret", PSEnvironment.Development));
        bus.publishEvent("category", null, tech);
        delivered();
        publish("s", null, PSEventLimitationType.SESSION);
        publish("s", null, PSEventLimitationType.SESSION);
        publish("first_no_balance", null, PSEventLimitationType.SESSION);
        publish("first_no_balance", null, PSEventLimitationType.SESSION);
        assertEquals(List.of("s", "s", "first_no_balance"), delivered());
    }
}
