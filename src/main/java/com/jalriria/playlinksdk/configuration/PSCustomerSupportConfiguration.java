/*
 * Carries the settings for the customer support feature: domain, app id, language, logging and
 * full-privacy switches, and optional tags, user data and custom issue fields. The short
 * constructor delegates to the full one with null for the three collections, so callers of those
 * getters must expect null. The collections are kept by reference, so changes the caller makes
 * after construction show up through the getters.
 */
package com.jalriria.playlinksdk.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Configuration Class for the Customer Support feature
 */

public class PSCustomerSupportConfiguration {
    public static final String CIF_CHECKBOX_TYPE = "checkbox";
    public static final String CIF_DATE_TYPE = "date";
    public static final String CIF_DROPDOWN_TYPE = "dropdown";
    public static final String CIF_MULTILINE_TYPE = "multiline";
    public static final String CIF_NUMBER_TYPE = "number";
    public static final String CIF_SINGLELINE_TYPE = "singleline";

    /**
     * Annotated non-null, but neither constructor checks it, so a null language is stored as
     * given.
     */
    @NonNull
    @VisibleForTesting
    public String mLanguage;

    @VisibleForTesting
    public String mDomain;

    @VisibleForTesting
    public String mAppId;

    @VisibleForTesting
    public boolean mEnableLogging;

    @VisibleForTesting
    public boolean mEnableFullPrivacy;

    @VisibleForTesting
    public ArrayList<String> mSupportTags;

    @VisibleForTesting
    public HashMap<String, String> mSupportUserData;

    @VisibleForTesting
    public HashMap<String, Object> mCustomIssueFields;

    /**
     * Convenience form with no tags, user data or custom issue fields; those three fields end up
     * null, not empty.
     */
    public PSCustomerSupportConfiguration(String domain, String appId, String language, boolean enableLogging, boolean enableFullPrivacy) {
        this(domain,
                appId,
                language,
                enableLogging,
                enableFullPrivacy,
                null,
                null,
                null);
    }
    /**
     * Assigns every argument directly with no checks or defaults.
     */
    public PSCustomerSupportConfiguration(String domain, String appId, String language, boolean enableLogging, boolean enableFullPrivacy, ArrayList<String> supportTags, HashMap<String, String> supportUserData, HashMap<String, Object> customIssueFields) {

        this.mDomain = domain;
        this.mAppId = appId;
        this.mLanguage = language;
        this.mEnableLogging = enableLogging;
        this.mEnableFullPrivacy = enableFullPrivacy;
        this.mSupportTags = supportTags;
        this.mSupportUserData = supportUserData;
        this.mCustomIssueFields = customIssueFields;

    }

    /**
     * The non-null annotation is not enforced; this returns whatever appId the constructor
     * received.
     */
    @NonNull
    public String getAppId() {
        return mAppId;
    }

    /**
     * Returns the stored map itself, or null after the short constructor; values are typed Object,
     * so their shape is up to the caller.
     */
    public HashMap<String, Object> getCustomIssueFields() {
        return mCustomIssueFields;
    }

    @NonNull
    public String getDomain() {
        return mDomain;
    }

    public boolean getEnableFullPrivacy() {
        return mEnableFullPrivacy;
    }

    public boolean getEnableLogging() {
        return mEnableLogging;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public ArrayList<String> getSupportTags() {
        return mSupportTags;
    }

    public HashMap<String, String> getSupportUserData() {
        return mSupportUserData;
    }
}
