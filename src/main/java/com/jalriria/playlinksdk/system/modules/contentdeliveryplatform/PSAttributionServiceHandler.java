/*
 * Writes a marketing email unsubscribe flag to the current Braze user, gated by a feature-flag map
 * supplied at construction. globalEmailUnsubscribe first checks the Marketing flag through
 * isFeatureActive. It then gets the Braze instance from the stored context and skips the write if
 * either the instance or its current user is null.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;

import java.util.HashMap;

public class PSAttributionServiceHandler {

    @VisibleForTesting
    public static final String EMAIL_UNSUBSCRIBE_ATTRIBUTE_KEY = "marketing_email_unsubscribe";
    @VisibleForTesting
    public static final String ID_ALIAS = "mpid";

    @VisibleForTesting
    public final Context mContext;

    @VisibleForTesting
    public final HashMap<PSFeatureFlags, Boolean> mActiveFeatures;

    public PSAttributionServiceHandler(final Context context, final HashMap<PSFeatureFlags, Boolean> activeFeatures) {
        mContext = context;
        mActiveFeatures = activeFeatures;
    }

    @VisibleForTesting
    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return mActiveFeatures;
    }

    @Nullable
    @VisibleForTesting
    public Braze getBrazeInstance() {
        return Braze.getInstance(getContext());
    }

    @VisibleForTesting
    public Context getContext() {
        return mContext;
    }

    public void globalEmailUnsubscribe(final boolean shouldUnsubscribe) {
        if (!isFeatureActive(PSFeatureFlags.Marketing)) return;

        final Braze appBoy = getBrazeInstance();
        if (appBoy != null) {
            final BrazeUser user = appBoy.getCurrentUser();
            if (user != null) {
                // Stores the boolean unchanged under the unsubscribe attribute key.
                user.setCustomUserAttribute(PSAttributionServiceHandler.EMAIL_UNSUBSCRIBE_ATTRIBUTE_KEY, shouldUnsubscribe);
            }
        }
    }

    @VisibleForTesting
    public boolean isFeatureActive(final PSFeatureFlags featureFlag) {
        // A flag absent from the map counts as inactive, so an empty map turns every feature off.
        return getActiveFeatures().containsKey(featureFlag)
                ? getActiveFeatures().get(featureFlag)
                : false;
    }
}
