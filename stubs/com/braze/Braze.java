// Stand-in for Braze (a marketing/analytics service, not rebuilt; no network): one instance per
// process keeping its users by id, the current user (an anonymous one, id null, until changeUser)
// and the registered push token.
package com.braze;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Braze {

    private static Braze instance;

    private final Map<String, BrazeUser> users = new HashMap<>();
    private BrazeUser currentUser = new BrazeUser(null);
    private String registeredPushToken;

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) {
            instance = new Braze();
        }
        return instance;
    }

    public synchronized BrazeUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void changeUser(String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        currentUser = users.computeIfAbsent(userId, BrazeUser::new);
    }

    /** Nothing is queued here (no network), so there is nothing to send. */
    public void requestImmediateDataFlush() {
    }

    public synchronized void setRegisteredPushToken(String token) {
        registeredPushToken = token;
    }

    public synchronized String getRegisteredPushToken() {
        return registeredPushToken;
    }
}
