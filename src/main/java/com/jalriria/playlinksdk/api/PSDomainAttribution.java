package com.jalriria.playlinksdk.api;

/**
 * Attribution identifiers of the content delivery platform
 */
public interface PSDomainAttribution {

    String attributionNetworkID();

    String attributionDeviceIdentifier();
}
