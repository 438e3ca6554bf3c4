/*
 * Drives Bitplug through initialize, timed and untimed events, flush and stats. It checks what
 * reaches the Bityota instance it wraps: extra params, queued events with their parameter maps and
 * durations, and counts per event name.
 */
package com.jaldetix.bityotaplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bityota.api.Bityota;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BitplugTest {

    @Test
    public void eventsFromParallelArraysAreQueuedCountedAndFlushed() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Bitplug bit = Bitplug.instance();
        Bityota bityota = bit.getInstance();
        bit.clearEventQueue();
        bit.clearStats();

        bit.initialize("TC-1", activity, new String[]{"ab", "ab"}, new String[]{"1", "2"});
        // Keys and values come as parallel arrays; the duplicate key ab keeps its last value, 2.
        assertEquals(Collections.singletonMap("ab", "2"), bityota.extraParams);
        bit.setStatsEnables("true");
        String timer = bit.startEventTimer();
        bit.sendEvent("spin", new String[]{"bet", "lines"}, new String[]{"100", "20"});
        bit.sendEvent("level", new String[]{"n"}, new String[]{"3"}, timer);
        assertEquals(2, bit.getEventQueueSize());
        assertEquals(Integer.valueOf(1), bityota.stats.get("spin"));
        // Each queued entry is an array: slot 1 holds the parameter map built from the two arrays.
        assertEquals("20", ((Map<?, ?>) bityota.eventQueue.get(0)[1]).get("lines"));
        // The untimed event has null in slot 2, while the event sent with a timer holds a duration
        // of zero or more.
        assertNull(bityota.eventQueue.get(0)[2]);
        assertTrue((Long) bityota.eventQueue.get(1)[2] >= 0);

        bit.flushEvents();
        assertEquals(0, bit.getEventQueueSize());
        // Flushing empties the queue, and the flushing flag, returned as text, is back at false.
        assertEquals("false", bit.getIsFlushingEvents());

        bit.setStatsEnables("True");
        bit.sendEvent("spin", new String[0], new String[0]);
        // With the flag set to True with a capital letter, another spin leaves the count at 1, so
        // this spelling does not count events.
        assertEquals(Integer.valueOf(1), bityota.stats.get("spin"));
        bit.clearStats();
        assertTrue(bityota.stats.isEmpty());
    }
}
