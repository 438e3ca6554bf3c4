/*
 * Holds values in a HashMap for the life of this object only, so nothing survives a new instance.
 * Keyed calls work directly on the map, while every file call goes to KeyValueStoreFileHelpers
 * with this store passed in. No synchronisation is applied, so calls from several threads need
 * outside locking.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class PSKeyValueStoreInMemory implements PSKeyValueStore {

    /**
     * Public for tests; keys map to any object, null values included.
     */
    @VisibleForTesting
    public final HashMap<String, Object> store;

    public PSKeyValueStoreInMemory() {
        this.store = new HashMap<String, Object>();
    }

    @Override
    public void clearData() {
        this.store.clear();
    }

    @Override
    public boolean containsValueForKey(@NonNull String key)
    {
        // True for a key set to null, while objectForKey then also returns null, so only this
        // method tells absent apart from null.
        return this.store.containsKey(key);
    }

    @Override
    public boolean deleteFile(String file) {
        // File calls forward to the helper with this store as the first argument.
        return KeyValueStoreFileHelpers.deleteFile(this, file);
    }

    @Override
    public boolean fileExists(String file) {
        return KeyValueStoreFileHelpers.fileExists(this, file);
    }

    @Override
    @Nullable
    public Object objectForKey(@NonNull String key)
    {
        return this.store.get(key);
    }

    @Override
    @Nullable
    public Object objectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier)
    {
        // Joins by plain concatenation: "score" with "7" and "scor" with "e7" both become "score7"
        // and so name the same entry.
        return this.objectForKey(key + identifier);
    }

    @Override
    public String readFromFile(String file) {
        return KeyValueStoreFileHelpers.readFromFile(this, file);
    }

    @Override
    public byte[] readFromFileInBytes(String file) {
        return KeyValueStoreFileHelpers.readFromFileInBytes(this, file);
    }

    @Override
    public void removeObjectForKey(@NonNull String key)
    {
        this.store.remove(key);
    }

    @Override
    public void setObjectForKey(@NonNull String key, @Nullable Object value)
    {
        // A null value is stored as an entry, not removed as in the on-disk store.
        this.store.put(key, value);
    }

    @Override
    public void setObjectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier, @Nullable Object value)
    {
        this.setObjectForKey(key + identifier, value);
    }

    @Override
    public boolean writeByteArrayToFile(String file, byte[] data) {
        return KeyValueStoreFileHelpers.writeByteArrayToFile(this, file, data);
    }

    @Override
    public boolean writeResponseBodyToFile(String file, ResponseBody body) {
        return KeyValueStoreFileHelpers.writeResponseBodyToFile(this, file, body);
    }

    @Override
    public boolean writeStringToFile(String file, String data) {
        return KeyValueStoreFileHelpers.writeStringToFile(this, file, data);
    }
}
