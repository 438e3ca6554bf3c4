package com.jalriria.playlinksdk.features;

/**
 * The optional features the components injector links in when their classes are present.
 */
public enum PSFeatureType {
    CustomerSupport,
    Payments,
    CrossPromo,
    MaxMediation,
    Ads
}
