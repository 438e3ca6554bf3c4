/*
 * Checks that a UnityGestureManager passes a gesture on to Unity only for a registered id and
 * direction. It sends one OnGestureEvent message to the registered object, with a JSON body that
 * carries the orientation set on the manager. Once that object is unregistered, nothing more is
 * sent.
 */
package com.amazon.motiongestures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityGestureManagerTest {

    @Test
    public void registeredObjectGetsGesturesInItsDirectionsWithUnityOrientation() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityGestureManager manager = new UnityGestureManager();
        // Directions are bit flags, so LEFT | RIGHT registers gesture 1 for both directions in one
        // call.
        manager.registerListener("Player", 1, GestureEvent.Direction.LEFT | GestureEvent.Direction.RIGHT);
        manager.registerListener("Player", 99, GestureEvent.Direction.LEFT);
        manager.setRelativeOrientation(3);
        // Cleared after setup, so only the deliveries below are counted.
        UnityPlayer.sentMessages.clear();

        GestureManager.deliver(1, GestureEvent.Direction.RIGHT, GestureEvent.Action.ON);
        GestureManager.deliver(1, GestureEvent.Direction.BACK, GestureEvent.Action.ON);
        GestureManager.deliver(99, GestureEvent.Direction.LEFT, GestureEvent.Action.ON);
        // Only the first delivery gets through: BACK is not among gesture 1's directions, and the
        // delivery for gesture 99 sends nothing either.
        assertEquals(1, UnityPlayer.sentMessages.size());
        String[] sent = UnityPlayer.sentMessages.get(0);
        assertArrayEquals(new String[]{"Player", "OnGestureEvent"}, new String[]{sent[0], sent[1]});
        JSONObject json = new JSONObject(sent[2]);
        assertEquals(1, json.getInt("gestureId"));
        assertEquals(GestureEvent.Direction.RIGHT, json.getInt("direction"));
        assertEquals(GestureEvent.Action.ON, json.getInt("action"));
        // The orientation field carries the 3 given to setRelativeOrientation above.
        assertEquals(3, json.getInt("orientation"));

        manager.unregisterListener("Player");
        GestureManager.deliver(1, GestureEvent.Direction.LEFT, GestureEvent.Action.OFF);
        // After unregistering, a delivery for gesture 1 adds nothing, so the count stays at 1.
        assertEquals(1, UnityPlayer.sentMessages.size());
    }
}
