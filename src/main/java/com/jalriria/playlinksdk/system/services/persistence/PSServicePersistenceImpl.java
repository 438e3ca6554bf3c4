/*
 * Bundles a Context and four key-value stores, all passed in at construction, so other code can
 * reach them through one persistence object. The fields are final and public for tests, and each
 * getter returns the same instance every time. clearAllStores works through the getters rather
 * than the fields directly.
 */
package com.jalriria.playlinksdk.system.services.persistence;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

public class PSServicePersistenceImpl implements PSServicePersistence {

    @VisibleForTesting
    public final Context mContext;

    @VisibleForTesting
    public final PSKeyValueStore mInMemoryKeyValueStore;
    @VisibleForTesting
    public final PSKeyValueStore mOnDiskKeyValueStore;
    @VisibleForTesting
    public final PSKeyValueStore mSecuredKeyValueStore;
    @VisibleForTesting
    public final PSKeyValueStore mFileOnDiskStore;

    public PSServicePersistenceImpl(Context context, PSKeyValueStore inMemoryKeyValueStore, PSKeyValueStore onDiskKeyValueStore, PSKeyValueStore securedKeyValueStore, PSKeyValueStore fileOnDiskStore) {
        mContext = context;
        mInMemoryKeyValueStore = inMemoryKeyValueStore;
        mOnDiskKeyValueStore = onDiskKeyValueStore;
        mSecuredKeyValueStore = securedKeyValueStore;
        mFileOnDiskStore = fileOnDiskStore;
    }

    @Override
    public void clearAllStores() {
        // Only the in-memory, on-disk and secured stores are cleared; anything in the file store
        // stays in place after this call.
        getInMemoryKeyValueStore().clearData();
        getOnDiskKeyValueStore().clearData();
        getSecuredKeyValueStore().clearData();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public PSKeyValueStore getFileOnDiskStore() {
        return mFileOnDiskStore;
    }

    @Override
    public PSKeyValueStore getInMemoryKeyValueStore() {
        return mInMemoryKeyValueStore;
    }

    @Override
    public PSKeyValueStore getOnDiskKeyValueStore() {
        return mOnDiskKeyValueStore;
    }

    @Override
    public PSKeyValueStore getSecuredKeyValueStore() {
        return mSecuredKeyValueStore;
    }

    @Override
    public String getVersion() {
        // A fixed literal built into the class, not read from any store or build setting.
        return "1.2.0.1377";
    }
}
