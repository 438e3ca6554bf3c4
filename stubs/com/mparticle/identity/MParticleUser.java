// Stand-in for mParticle's MParticleUser (analytics, not rebuilt): a user id with its identities, and
// the attributes, attribute lists and tags (attributes without a value) kept for it.
package com.mparticle.identity;

import com.mparticle.MParticle;
import com.mparticle.TypedUserAttributeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MParticleUser {

    private final long id;
    private final Map<MParticle.IdentityType, String> identities = new LinkedHashMap<>();
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final long firstSeenTime;
    private long lastSeenTime;

    MParticleUser(long id, Map<MParticle.IdentityType, String> identities) {
        this.id = id;
        this.identities.putAll(identities);
        // First and last seen times, like the attributes, live only in this object in memory, so
        // they start again when the app restarts, unlike mParticle, which keeps its users' data on
        // the device.
        firstSeenTime = System.currentTimeMillis();
        lastSeenTime = firstSeenTime;
    }

    public long getId() {
        return id;
    }

    public synchronized Map<MParticle.IdentityType, String> getUserIdentities() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(identities));
    }

    /** A user counts as logged in while it holds any identity; anonymous users hold none. */
    public synchronized boolean isLoggedIn() {
        return !identities.isEmpty();
    }

    public synchronized long getFirstSeenTime() {
        return firstSeenTime;
    }

    public synchronized long getLastSeenTime() {
        return lastSeenTime;
    }

    public synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(attributes);
    }

    public Map<String, Object> getUserAttributes(TypedUserAttributeListener listener) {
        Map<String, Object> singles = new HashMap<>();
        Map<String, List<String>> lists = new HashMap<>();
        synchronized (this) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                if (entry.getValue() instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<String> list = (List<String>) entry.getValue();
                    lists.put(entry.getKey(), list);
                } else {
                    singles.put(entry.getKey(), entry.getValue());
                }
            }
        }
        listener.onUserAttributesReceived(singles, lists, id);
        return getUserAttributes();
    }

    public synchronized boolean setUserAttribute(String key, Object value) {
        attributes.put(key, value);
        return true;
    }

    public synchronized boolean setUserAttributeList(String key, Object list) {
        if (!(list instanceof List)) {
            return false;
        }
        List<String> values = new ArrayList<>();
        for (Object item : (List<?>) list) {
            values.add(String.valueOf(item));
        }
        attributes.put(key, Collections.unmodifiableList(values));
        return true;
    }

    /** Adds to the attribute's number (a numeric string counts), starting from zero when it has none. */
    public synchronized boolean incrementUserAttribute(String key, Number value) {
        Object old = attributes.get(key);
        Number base = 0L;
        if (old instanceof Number) {
            base = (Number) old;
        } else if (old instanceof String) {
            try {
                base = Long.parseLong((String) old);
            } catch (NumberFormatException notLong) {
                try {
                    base = Double.parseDouble((String) old);
                } catch (NumberFormatException notNumber) {
                    return false;
                }
            }
        } else if (old != null) {
            return false;
        }
        if (isIntegral(base) && isIntegral(value)) {
            attributes.put(key, base.longValue() + value.longValue());
        } else {
            attributes.put(key, base.doubleValue() + value.doubleValue());
        }
        return true;
    }

    public synchronized boolean removeUserAttribute(String key) {
        boolean had = attributes.containsKey(key);
        attributes.remove(key);
        return had;
    }

    public synchronized boolean setUserTag(String tag) {
        attributes.put(tag, null);
        return true;
    }

    synchronized void applyIdentities(Map<MParticle.IdentityType, String> changes) {
        for (Map.Entry<MParticle.IdentityType, String> change : changes.entrySet()) {
            if (change.getValue() == null) {
                identities.remove(change.getKey());
            } else {
                identities.put(change.getKey(), change.getValue());
            }
        }
    }

    synchronized boolean holdsExactly(Map<MParticle.IdentityType, String> other) {
        return identities.equals(other);
    }

    synchronized void seen() {
        lastSeenTime = System.currentTimeMillis();
    }

    private static boolean isIntegral(Number number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
}
