package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import okhttp3.ResponseBody;

/**
 * The shared bodies of PSKeyValueStore's calls, each taking the store first. A store hands here
 * what it does not hold: the value stores keep no files and the file store keeps no values, so
 * these keep nothing, find nothing and report false.
 */
public final class KeyValueStoreFileHelpers {

    private KeyValueStoreFileHelpers() {
    }

    public static void clearData(PSKeyValueStore store) {
    }

    public static boolean containsValueForKey(PSKeyValueStore store, String key) {
        return false;
    }

    public static boolean deleteFile(PSKeyValueStore store, String file) {
        return false;
    }

    public static boolean fileExists(PSKeyValueStore store, String file) {
        return false;
    }

    public static Object objectForKey(PSKeyValueStore store, String key) {
        return null;
    }

    public static Object objectForKeyWithIdentifier(PSKeyValueStore store, String key, String identifier) {
        return null;
    }

    public static String readFromFile(PSKeyValueStore store, String file) {
        return null;
    }

    public static byte[] readFromFileInBytes(PSKeyValueStore store, String file) {
        return null;
    }

    public static void removeObjectForKey(PSKeyValueStore store, String key) {
    }

    public static void setObjectForKey(PSKeyValueStore store, String key, Object value) {
    }

    public static void setObjectForKeyWithIdentifier(PSKeyValueStore store, String key, String identifier, Object value) {
    }

    public static boolean writeByteArrayToFile(PSKeyValueStore store, String file, byte[] data) {
        return false;
    }

    public static boolean writeResponseBodyToFile(PSKeyValueStore store, String file, ResponseBody body) {
        return false;
    }

    public static boolean writeStringToFile(PSKeyValueStore store, String file, String data) {
        return false;
    }
}
