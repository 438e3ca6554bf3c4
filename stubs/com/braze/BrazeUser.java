// Stand-in for Braze's BrazeUser (marketing/analytics, not rebuilt): a user id with the e-mail and custom
// attributes set on it.
package com.braze;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the e-mail and attributes in memory only, and each setter returns true without checking
 * its input, while Braze can return false for input it rejects.
 */
public class BrazeUser {

    private final String userId;
    private String email;
    private final Map<String, Object> customAttributes = new HashMap<>();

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

    /**
     * Ignores both arguments and stores no alias.
     */
    public synchronized boolean addAlias(String alias, String label) {
        return true;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized Map<String, Object> getCustomAttributes() {
        return new HashMap<>(customAttributes);
    }
}
