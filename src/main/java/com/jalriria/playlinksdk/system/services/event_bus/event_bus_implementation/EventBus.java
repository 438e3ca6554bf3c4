/*
 * Subscriptions live in one list guarded by the bus's monitor; post copies it under the lock and
 * delivers outside it, so a subscriber can register or post during a delivery without deadlock. An
 * event reaches every method whose single parameter type accepts its runtime class. Exceptions
 * thrown by a subscriber are logged and not passed to the poster.
 */
package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-process publish/subscribe: register scans an object for {@link ISubscribe} methods, post
 * hands an event to each of them whose parameter type accepts it.
 */
public class EventBus {

    private static final String TAG = "EventBus";

    /**
     * Each entry is {subscriber, Method, ThreadMode}; post reads them back by these positions.
     */
    private final List<Object[]> mSubscriptions = new ArrayList<>();
    /**
     * One daemon thread: background deliveries run in submission order and do not keep the process
     * alive.
     */
    private final ExecutorService mBackground = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "EventBus-background");
        thread.setDaemon(true);
        return thread;
    });

    public synchronized void register(Object subscriber) {
        // Only public methods, inherited ones included; registering an object twice makes each
        // post reach it twice.
        for (Method method : subscriber.getClass().getMethods()) {
            ISubscribe subscribe = method.getAnnotation(ISubscribe.class);
            if (subscribe != null && method.getParameterTypes().length == 1) {
                mSubscriptions.add(new Object[]{subscriber, method, subscribe.threadMode()});
            }
        }
    }

    public void post(Object event) {
        List<Object[]> subscriptions;
        synchronized (this) {
            subscriptions = new ArrayList<>(mSubscriptions);
        }
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Object[] subscription : subscriptions) {
            Method method = (Method) subscription[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                Runnable delivery = () -> deliver(subscription[0], method, event);
                if (subscription[2] == ThreadMode.BACKGROUND && onMainThread) {
                    mBackground.execute(delivery);
                } else {
                    delivery.run();
                }
            }
        }
    }

    private void deliver(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Subscriber " + method + " failed", e);
        }
    }
}
