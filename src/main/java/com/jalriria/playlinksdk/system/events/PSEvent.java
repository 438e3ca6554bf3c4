/*
 * Abstract base that holds an event's name, timestamp and a string-to-string attribute map;
 * subclasses add typed fields on top of it. The name and Date are stored as passed, without
 * copying, and the map starts empty for every new event.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Date;
import java.util.HashMap;

public abstract class PSEvent {

    @VisibleForTesting
    public final String mName;
    @VisibleForTesting
    public final Date mTimestamp;
    @VisibleForTesting
    public final HashMap<String, String> mAttributes;

    public PSEvent(final String name, final Date timestamp) {
        mName = name;
        mTimestamp = timestamp;
        mAttributes = new HashMap<>();
    }

    /**
     * A repeated key overwrites the earlier value, as HashMap.put does.
     */
    public void addAttribute(@NonNull final String key, @NonNull final String value) {
        mAttributes.put(key, value);
    }

    @Nullable
    public String getAttribute(@NonNull final String key) {
        return mAttributes.get(key);
    }

    /**
     * Returns the map itself, so any change the caller makes shows up in this event.
     */
    public HashMap<String, String> getAttributes() {
        return mAttributes;
    }

    public String getName() {
        return mName;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns the value that was stored under the key, or null if there was none.
     */
    public String removeAttribute(@NonNull final String key) {
        return mAttributes.remove(key);
    }
}
