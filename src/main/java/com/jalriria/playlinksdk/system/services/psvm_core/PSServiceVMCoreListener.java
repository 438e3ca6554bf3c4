package com.jalriria.playlinksdk.system.services.psvm_core;

/**
 * Told the VM script version found on the backend; both values are null when the check failed.
 */
public interface PSServiceVMCoreListener {

    void onVersionFetched(String version, String urlText);
}
