// Stand-in for the Bityota analytics SDK (analytics are not rebuilt, nothing is sent): keeps its
// tracking code and extra parameters, queues each event until a flush, and counts events by type while stats are enabled.
package com.bityota.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bityota {

    private static Bityota instance;

    public String trackingCode;
    public Map<String, Object> extraParams;
    public boolean statsEnabled;
    /** Queued events, oldest first: {type, data, duration in ms or null}. */
    public final List<Object[]> eventQueue = new ArrayList<>();
    public final Map<String, Integer> stats = new HashMap<>();
    private boolean flushing;

    public static synchronized Bityota getInstance() {
        if (instance == null) {
            instance = new Bityota();
        }
        return instance;
    }

    public void initialize(String trackingCode, Context context) {
        initialize(trackingCode, context, null);
    }

    public void initialize(String trackingCode, Context context, Map<String, Object> extraParams) {
        this.trackingCode = trackingCode;
        this.extraParams = extraParams;
    }

    /** The timer is the time it was started, in ms; its text form is accepted back as well. */
    public Object startEventTimer() {
        return System.currentTimeMillis();
    }

    public synchronized void sendEvent(String type, Map<String, Object> data) {
        queue(type, data, null);
    }

    public synchronized void sendEvent(String type, Map<String, Object> data, Object eventTimer) {
        queue(type, data, System.currentTimeMillis() - Long.parseLong(String.valueOf(eventTimer)));
    }

    private void queue(String type, Map<String, Object> data, Long durationMs) {
        eventQueue.add(new Object[]{type, data, durationMs});
        if (statsEnabled) {
            Integer count = stats.get(type);
            stats.put(type, count == null ? 1 : count + 1);
        }
    }

    /** Nothing is sent: each queued event is printed and leaves the queue. */
    public synchronized void flushEvents() {
        flushing = true;
        for (Object[] event : eventQueue) {
            System.out.println("Bityota " + trackingCode + " event " + event[0] + " " + event[1]
                    + (event[2] != null ? " " + event[2] + " ms" : ""));
        }
        eventQueue.clear();
        flushing = false;
    }

    public synchronized void clearEventQueue() {
        eventQueue.clear();
    }

    public synchronized void clearStats() {
        stats.clear();
    }

    public void setStatsEnabled(boolean enabled) {
        statsEnabled = enabled;
    }

    public synchronized int getEventQueueSize() {
        return eventQueue.size();
    }

    public boolean getIsFlushingEvents() {
        return flushing;
    }

    public void setApiUrl(String apiUrl) {
    }

    public void setTCConfigSyncPeriodMins(int mins) {
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }
}
