/*
 * Keeps OkHttp session cookies in the secured key-value store of a PSServicePersistence and hands
 * them back for outgoing requests. saveFromResponse keys the response cookies by name and passes
 * them to saveCookiesToSecureStorage, which writes them under the single COOKIE_OBJECT_KEY.
 * loadForRequest reads that entry back through loadCookiesFromSecureStorage and leaves it out once
 * it has expired. Loading also decodes the cookie value as a JWT into the in-memory store, while
 * saveClientJwt fills a separate in-memory entry from a JWT the caller supplies.
 */
package com.jalriria.playlinksdk.system.services.cookie_jar;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.JWTUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PSNetworkCookieJar implements CookieJar {
    public static final String CLIENT_JWT_DECODED_KEY = "client-jwt-decoded";
    public static final String COOKIE_DECODED_KEY = "cookie-decoded";

    public static final String COOKIE_OBJECT_KEY = "cookie";

    public static final String SUPPORT_CODE_KEY = "supportCode";
    public static final String TENANT_KEY = "tay-tenant-id";

    @VisibleForTesting
    public PSServicePersistence mServicePersistence;

    private int retryCount = 0;

    public PSNetworkCookieJar(@NonNull PSServicePersistence servicePersistence) {
        mServicePersistence = servicePersistence;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @VisibleForTesting
    public synchronized ConcurrentHashMap<String, Cookie> loadCookiesFromSecureStorage() {
        PSKeyValueStore keyValueStore = getServicePersistence().getSecuredKeyValueStore();
        Gson gson = new Gson();

        String cookieString = (String) keyValueStore.objectForKey(COOKIE_OBJECT_KEY);
        ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<>();
        Cookie cookie = gson.fromJson(cookieString, Cookie.class);

        if(cookie != null){
            cookies.put("PlayLinkSession", cookie);
            saveDecodedJwt(cookie.value());
            return cookies;
        }

        return null;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<>();
        cookies = loadCookiesFromSecureStorage();

        // Either an absent or an empty map means the request goes out with no cookies.
        if(cookies == null) {
            return new ArrayList<>();
        }

        if(cookies.isEmpty()) {
            return new ArrayList<>();
        }

        List<Cookie> returnedCookies = new ArrayList<>();

        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            Cookie cookie = entry.getValue();

            // expiresAt and currentTimeMillis are both epoch milliseconds, so a cookie expiring at
            // 1000 is left out once the clock reads 1001 or later.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.clear();
                continue;
            }

            returnedCookies.add(cookie);
        }

        return returnedCookies;
    }

    /**
     * Stores the decoded client JWT in memory under CLIENT_JWT_DECODED_KEY. A null input is
     * ignored, and a store rejection reaches the caller as a RuntimeException.
     */
    public synchronized void saveClientJwt(String rawJwt) {
        if (rawJwt == null) {
            return;
        }
        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(CLIENT_JWT_DECODED_KEY, JWTUtilities.decodeJwt(rawJwt));
        } catch (UnsupportedObjectException e) {
            throw new RuntimeException(e);
        }
    }

    @VisibleForTesting
    public synchronized void saveCookiesToSecureStorage(Map<String, Cookie> cookies) {
        PSKeyValueStore keyValueStore = getServicePersistence().getSecuredKeyValueStore();

        try {
            for (Cookie cookie : cookies.values()) {
                keyValueStore.setObjectForKey(COOKIE_OBJECT_KEY, cookie);
            }
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveDecodedJwt(String rawJwt) {
        if (rawJwt == null) {
            return;
        }
        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(COOKIE_DECODED_KEY, JWTUtilities.decodeJwt(rawJwt));
        } catch (UnsupportedObjectException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Keying by name means a later cookie in the list replaces an earlier one with the same
        // name.
        ConcurrentHashMap<String, Cookie> cookieHashMap = new ConcurrentHashMap<>();
        for (Cookie cookie : cookies) {
            cookieHashMap.put(cookie.name(), cookie);
        }
        saveCookiesToSecureStorage(cookieHashMap);
    }
}
