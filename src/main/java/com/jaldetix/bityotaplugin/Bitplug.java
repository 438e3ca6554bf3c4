/*
 * Exposes the Bityota singleton through methods that take only strings, string arrays and ints. It
 * turns parallel key/value arrays into maps and converts timer and flag results to strings before
 * returning them. instance() creates a shared Bitplug lazily. Each method calls
 * Bityota.getInstance() again, so Bitplug itself keeps no tracking state.
 */
package com.jaldetix.bityotaplugin;

import android.content.Context;
import android.util.Log;

import com.bityota.api.Bityota;

import java.util.HashMap;
import java.util.Map;

public class Bitplug {
    /**
     * Every constructor call sets this field, so a direct new Bitplug() replaces the object that
     * instance() returns.
     */
    static Bitplug INSTANCE = null;
    
    public Bitplug() {
        INSTANCE = this;
        Log.d("Print","Instance Called");    
    }
    
    public static Bitplug instance () {
        if (INSTANCE == null) {
            INSTANCE = new Bitplug();
        }
        return INSTANCE;
    }

    public Bityota getInstance() {
        return Bityota.getInstance();
    }

    
    public void initialize(String trackingCode,Context appContext ) {
        Log.d("Initialize","Instance called");        
        Bityota.getInstance().initialize(trackingCode,appContext);
        Log.d("Initialize","I think Problem is here Am i right buddy");
    }
 
    /**
     * Builds the extra-parameter map by index, pairing key[i] with value[i]. value needs at least
     * key.length entries or the loop throws ArrayIndexOutOfBoundsException, and any extra values
     * are ignored. A repeated key keeps its last value: key {"a","a"} with value {"x","y"} gives
     * {a=y}.
     */
    public void initialize(String trackingCode,Context appContext,String[] key, String[] value ) {
        Log.d("Intitalize","astatdsfj");
        Map<String,Object> extraParams = new HashMap<String,Object>();    
            for ( int i=0 ; i < key.length ; i++  ) {
            extraParams.put(key[i],value[i]);    
            } 
           
        Bityota.getInstance().initialize(trackingCode,appContext,extraParams);    
        Log.d("Intitalize","astatdsasdfasdfasfasfddfsffj");
    }
    /**
     * Turns the timer into text with toString so it can be returned as a String; the four-argument
     * sendEvent takes that text back as eventTimer.
     */
    public String startEventTimer() {
        Log.d("Intitalize","Start Event Timer "+Bityota.getInstance().startEventTimer() );
        return Bityota.getInstance().startEventTimer().toString();
    }

    /**
     * Builds the event data map by index, with the same length and duplicate-key rules as the
     * array form of initialize.
     */
    public void sendEvent(final String type, String[] key,String[] value) {
        Log.d("Intitalize","Data Has Been Sending" + key );    
            Map<String,Object> data = new HashMap<String,Object>();
            for(int i =0 ; i  < key.length;i++) {
               data.put(key[i],value[i]); 
            }   
            Bityota.getInstance().sendEvent(type,data);
            Log.d("Intitalize","Get Instance Working Properly");
    }
    /**
     * Hands the timer string from startEventTimer to Bityota as the timer argument.
     */
    public void sendEvent(final String type,final String[] key,String[] value,final String eventTimer) {
        
        Map<String,Object> data = new HashMap<String,Object>();
        for ( int i =0 ; i < key.length;i++   )    {
            data.put(key[i],value[i]);
        }
        Bityota.getInstance().sendEvent(type,data,eventTimer);
    }
    
    public void flushEvents() {
        Log.d("Intitalize","Flushevent Also Called");
        Bityota.getInstance().flushEvents();
        Log.d("Intitalize","Flushevent Also Working and Thats The Proof");
    }   
    public void clearEventQueue() {
        Log.d("Intitalize","ClearEvernt Queue Called");
        Bityota.getInstance().clearEventQueue();
        Log.d("Intitalize","ClearEvernt Queue Called is Finished");
    }    
    public void clearStats() {
        Log.d("Intitalize","ClearStats Called");
        Bityota.getInstance().clearStats();
        Log.d("Intitalize","ClearStats Called is Finished");
    }   
    /**
     * Only the exact string "true" enables stats. "TRUE", "1" or null all give false, because
     * equals is called on the literal.
     */
    public void setStatsEnables(String state) {
        Log.d("setStatsEnables","Starting");
        Boolean enabled;
        if ("true".equals(state)) {
            enabled = true;
        }else {
         enabled = false; 
        }
        
        Bityota.getInstance().setStatsEnabled(enabled);
        Log.d("setStatsEnables","Finished");
    }
    public int getEventQueueSize() {
        Log.d("getEventQueSize"," is " + Bityota.getInstance().getEventQueueSize() );
        return Bityota.getInstance().getEventQueueSize();
    }

    /**
     * Converts the flag with String.valueOf, so callers receive it as text.
     */
    public String getIsFlushingEvents() {
        Log.d("getIsFlushingEvents"," is " + Bityota.getInstance().getIsFlushingEvents() );
        return String.valueOf(Bityota.getInstance().getIsFlushingEvents());
    }

    public void setApiUrl(String api) {
        Log.d("setApiUrl","is Starting");
        Bityota.getInstance().setApiUrl(api);
        Log.d("setApiUrl","is Finished");
    }
    
    public void tcConfigSyncPeriodMins(int min) {
        Log.d("tcConfigSyncPeriodMins","is Starting");
        Bityota.getInstance().setTCConfigSyncPeriodMins(min);
        Log.d("tcConfigSyncPeriodMins","is Finished");
    }   

    public void trackingCode(String track) {
        Log.d("setTrackingCode","is Starting");
        Bityota.getInstance().setTrackingCode(track);
        Log.d("setTrackingCode","is Fnished");
    }
}
