/*
 * Converts incoming launch data into flat string maps from three sources: intent extras, a JSON
 * string in the "extra" extra, and the query parameters of a deep-link URI.
 * parseNotificationPayload picks the source, preferring the "extra" extra and then the intent's
 * data URI. That URI is used only when it has a host and its text contains "playlink". One shared
 * Gson instance parses the JSON payloads, and the intent parsers return an empty map for a null
 * intent.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NotificationsUtilities {


    private static final Gson sParser = new Gson();

    private static HashMap<String, String> bundleToMap(Bundle bundle) {
        HashMap<String, String> map = new HashMap<>();

        Set<String> keys = bundle.keySet();
        Iterator<String> iterator = keys.iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            Object val = bundle.get(key);
            // String.valueOf turns a null value into the text "null" and any other value into its
            // toString form.
            map.put(key, String.valueOf(val));
        }
        return map;
    }

    public static HashMap<String, String> extractPayload(String payload) {
        if (payload == null) return new HashMap<>();

        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // Gson fills a String-to-String map, so the payload must be a JSON object. The anonymous
        // TypeToken subclass keeps the generic types available at runtime.
        return sParser.fromJson(payload, type);
    }

    public static HashMap<String, String> extractSingularPayload(String payload) {
        if(payload == null) return new HashMap<>();

        return extractPayload(payload);
    }

    public static boolean isSingularLink(@NonNull Uri uri) {
        // This is a case-sensitive suffix test on the host. A URI without a host makes getHost
        // return null, and this line throws.
        return uri.getHost().endsWith("sng.link");
    }

    public static boolean isNotPlaylinkProvider(@NonNull Uri uri) {
        // A plain substring test over the whole URI text, so "playlink" anywhere, including the
        // path or query, marks the URI as a provider.
        boolean value = !uri.toString().contains("playlink");
        Log.d("Playlink-coupon", "NotificationsUtilities isNotPlaylinkProvider: "+value);
        return !uri.toString().contains("playlink");
    }

    @Nullable
    public static String decodeUri(@NonNull Uri uri) {
        return decodeString(uri.toString());
    }

    @Nullable
    public static String decodeString(String currentString) {
        String currentStringDecoded = null;
        try {
            // Percent-escapes are decoded and "+" becomes a space. A null input is caught and
            // turned into an empty string.
            currentStringDecoded = URLDecoder.decode(currentString, "UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException e) {
            // Do nothing
        }
        return currentStringDecoded != null ? currentStringDecoded : "";
    }

    public static HashMap<String, String> parseQueryItems(Uri uri) {
        Set<String> queryItems = uri.getQueryParameterNames();
        HashMap<String, String> parameters = new HashMap<>();
        for(String key: queryItems) {
            // getQueryParameter returns the first value for a repeated key, so later duplicates
            // are dropped.
            parameters.put(key, uri.getQueryParameter(key));
        }
        return parameters;
    }

    @NonNull
    public static HashMap<String, String> parseSchemaPayload(@NonNull Uri uri) {
        if (uri == null) return new HashMap<>();
        if(uri.getHost() == null || uri.getHost().isEmpty()) return new HashMap<>();
        if (NotificationsUtilities.isNotPlaylinkProvider(uri)) return new HashMap<>();

        return new HashMap<>(parseQueryItems(uri));


    }

    @NonNull
    public static HashMap<String, String> extractAdjustPayload(@NonNull Uri uri) {
        HashMap<String, String> map = new HashMap<>(parseQueryItems(uri));
        // The decoded full URI is stored under "URL", replacing any query parameter of that name.
        map.put("URL", decodeUri(uri));
        return map;
    }

    private static HashMap<String, String> parseBrazePayload(Intent intent) {
        if (intent == null) return new HashMap<>();

        Bundle bundle = intent.getExtras();
        HashMap<String, String> map = bundleToMap(bundle);
        // Only the "extra" entry is used, and its text form must be a JSON object for
        // extractPayload.
        String payload = map.get("extra");
        if (payload != null && !payload.isEmpty()) {
            return extractPayload(payload);
        }
        return new HashMap<>();
    }

    public static HashMap<String, String> parseNotificationPayload(Intent intent) {
        if (intent == null) return new HashMap<>();
        // The "extra" extra wins even when the intent also carries a data URI.
        if (intent.hasExtra("extra")) {
            return parseBrazePayload(intent);
        }

        Uri data = intent.getData();
        if (data != null) {
            return parseSchemaPayload(data);
        }
        return new HashMap<>();
    }

    public static HashMap<String, String> parseCrossPromoNotificationPayload(Intent intent) {
        if (intent == null) return new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras == null) return new HashMap<>();
        return bundleToMap(extras);
    }
}
