package com.jalriria.playlinksdk.system.services.persistence;

import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

/**
 * Gives access to the SDK's stores: in memory, on disk, secured, and plain files.
 */
public interface PSServicePersistence extends PSService {

    void clearAllStores();

    PSKeyValueStore getFileOnDiskStore();

    PSKeyValueStore getInMemoryKeyValueStore();

    PSKeyValueStore getOnDiskKeyValueStore();

    PSKeyValueStore getSecuredKeyValueStore();
}
