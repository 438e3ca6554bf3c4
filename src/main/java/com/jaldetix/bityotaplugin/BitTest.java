/*
 * Forwards calls from one shared BitTest object to the Bityota singleton and adds debug log lines.
 * instance() creates the object on first use, and later calls return that same object.
 */
package com.jaldetix.bityotaplugin;

import android.content.Context;
import android.util.Log;

import com.bityota.api.Bityota;

import java.util.Map;

public class BitTest {
    /**
     * Holds the most recently constructed BitTest, whether it was built by instance() or by a
     * direct constructor call.
     */
    static BitTest INSTANCE = null;


    public BitTest() {
        INSTANCE = this;

        Log.d("PRint","Instance called");
    }

    public static BitTest instance() {
        if (INSTANCE == null) {
            INSTANCE = new BitTest();
        }
        return INSTANCE;
    }



    public void initialize(String trackingCode,Context appContext) {
        Log.d("Initialize","Instance called");
        Bityota.getInstance().initialize(trackingCode,appContext);
        Log.d("Initialize","I think Problem is here Am i right buddy");

    }

    /**
     * Works like the two-argument form, but also hands the caller's map to Bityota as extra
     * parameters.
     */
    public void initialize(String trackingCode,Context appContext,Map<String,Object> extraParams) {
        Bityota.getInstance().initialize(trackingCode,appContext,extraParams);
    }

    /**
     * Returns the timer object Bityota creates, which callers pass back into the three-argument
     * sendEvent.
     */
    public Object startEventTimer() {
        return Bityota.getInstance().startEventTimer();
    }

    public void sendEvent(final String type, final Map<String,Object> data) {
        Bityota.getInstance().sendEvent(type,data);
    }

    public void sendEvent(final String type, final Map<String,Object> data,final Object eventTimer) {
        Bityota.getInstance().sendEvent(type,data,eventTimer);
    }

    public void flushEvents() {
        Bityota.getInstance().flushEvents();
    }

}
