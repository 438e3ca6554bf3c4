// Stand-in for Braze's BrazeUser (marketing/analytics, not rebuilt): a user id with the e-mail, custom
// attributes and aliases (by label) set on it.
package com.braze;

import java.util.HashMap;
import java.util.Map;

public class BrazeUser {

    private final String userId;
    private String email;
    private final Map<String, Object> customAttributes = new HashMap<>();
    private final Map<String, String> aliases = new HashMap<>();

    BrazeUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public synchronized boolean setEmail(String email) {
        this.email = email;
        return true;
    }

    public synchronized boolean setCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return true;
    }

    public synchronized boolean setCustomUserAttribute(String key, boolean value) {
        customAttributes.put(key, value);
        return true;
    }

    public synchronized boolean addAlias(String alias, String label) {
        aliases.put(label, alias);
        return true;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized Map<String, Object> getCustomAttributes() {
        return new HashMap<>(customAttributes);
    }

    /** The aliases by label. */
    public synchronized Map<String, String> getAliases() {
        return new HashMap<>(aliases);
    }
}
