/*
 * Carries an event-filter setting under fixed JSON keys: one exclude-all flag and three string
 * sets. The class only stores these values; it applies no filtering itself.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class PSSdkEventsFilterDataModel {
    /**
     * As a primitive, this flag reads as false when the JSON omits the key.
     */
    @SerializedName("excludeAll")
    @Expose
    public boolean excludeAll;

    /**
     * Because these are Sets, duplicate names in the source JSON array collapse into a single
     * entry. A set whose key is absent stays null, not empty.
     */
    @SerializedName("exclude")
    @Expose
    public Set<String> exclude;

    @SerializedName("excludeUserAttribute")
    @Expose
    public Set<String> excludeUserAttribute;

    @SerializedName("excludeUserAttributeChangeEvent")
    @Expose
    public Set<String> excludeUserAttributeChangeEvent;

    /**
     * The sets are stored by reference, and the nullness annotations are not enforced at run time.
     */
    public PSSdkEventsFilterDataModel(@NonNull boolean excludeAll,
                                      @NonNull Set<String> exclude,
                                      @NonNull Set<String> excludeUserAttribute,
                                      @NonNull Set<String> excludeUserAttributeChangeEvent) {

        this.excludeAll = excludeAll;
        this.exclude = exclude;
        this.excludeUserAttribute = excludeUserAttribute;
        this.excludeUserAttributeChangeEvent = excludeUserAttributeChangeEvent;
    }

    /**
     * Each getter returns the live stored set, so changes made through it affect this model.
     */
    public Set<String> getExclude() {
        return exclude;
    }

    public Set<String> getExcludeUserAttribute() {
        return excludeUserAttribute;
    }

    public Set<String> getExcludeUserAttributeChangeEvent() {
        return excludeUserAttributeChangeEvent;
    }

    public boolean isExcludeAll() {
        return excludeAll;
    }
}
