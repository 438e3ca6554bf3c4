/*
 * Common contract for the SDK's stores: objects saved and read by a string key, or by a key joined
 * with an identifier, plus named-file reads and writes. Each implementation decides where values
 * live; some handle one half themselves and pass the other half to KeyValueStoreFileHelpers.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.ResponseBody;

public interface PSKeyValueStore {

    void clearData();

    boolean containsValueForKey(@NonNull String key);

    /**
     * File methods take a file name, not a key, and report success as a boolean.
     */
    boolean deleteFile(String file);
    boolean fileExists(String file);

    @Nullable
    Object objectForKey(@NonNull String key);
    @Nullable
    Object objectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier);

    String readFromFile(String file);
    byte[] readFromFileInBytes(String file);

    void removeObjectForKey(@NonNull String key);

    void setObjectForKey(@NonNull String key, @Nullable Object value);
    /**
     * The identifier variants treat key plus identifier as a single combined key.
     */
    void setObjectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier, @Nullable Object value);

    boolean writeByteArrayToFile(String file, byte[] data);
    boolean writeResponseBodyToFile(String file, ResponseBody body);
    boolean writeStringToFile(String file, String data);
}
