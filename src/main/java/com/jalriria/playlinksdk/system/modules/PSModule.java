package com.jalriria.playlinksdk.system.modules;

/**
 * What every module shares.
 */
public interface PSModule {
    String getVersion();

    boolean isActive();

    boolean isInitialized();
}
