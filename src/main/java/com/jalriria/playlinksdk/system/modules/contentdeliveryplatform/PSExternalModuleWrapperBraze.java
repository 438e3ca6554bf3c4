/*
 * Wraps Braze SDK calls for one context and gates user updates on an active flag. setDeviceToken
 * parks a token in deviceTokenDeffered while the component is inactive, and setIsComponentActive
 * replays it through checkDeviceTokenDeffered. logout flushes data, remembers the current Braze
 * user id and switches to the anonymous user; restoreUserBeforeLogout switches back once and then
 * clears that id. Each Braze call is skipped if the instance or its current user is null.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.braze.Braze;
import com.braze.BrazeUser;

public class PSExternalModuleWrapperBraze {
    private static final String TAG = "PSExternalModuleWrapperBraze";
    public static final String ANONYMOUS_USER_NAME = "Anonymous";


    @VisibleForTesting
    public Context mContext;

    /**
     * Starts false; while it is false the user setters return early and setDeviceToken defers
     * instead of registering.
     */
    @VisibleForTesting
    public Boolean isComponentActive = false;

    /**
     * Holds the latest token received while inactive; nothing clears it, so each
     * setIsComponentActive(true) call sends it again.
     */
    @VisibleForTesting
    public String deviceTokenDeffered = null;

    /**
     * Set by logout and consumed by restoreUserBeforeLogout; null means there is no user to
     * restore.
     */
    @VisibleForTesting
    public String userIdBeforeLogout = null;


    public PSExternalModuleWrapperBraze(Context context) {
        mContext = context;
    }

    /**
     * Acts only when active; a null deferred token is then dropped by the null check in
     * setDeviceToken.
     */
    @VisibleForTesting
    public void checkDeviceTokenDeffered() {
        if (isComponentActive)
            setDeviceToken(deviceTokenDeffered);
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

    @VisibleForTesting
    public void logout() {
        final Braze appBoy = getBrazeInstance();
        if (appBoy != null) {

            // Asks Braze to send pending data before changeUser switches identity.
            appBoy.requestImmediateDataFlush();

            final BrazeUser brazeUser = appBoy.getCurrentUser();

            // Cleared first so that a null Braze user leaves no stale id from an earlier logout.
            userIdBeforeLogout = null;

            if ( brazeUser != null ) {
                userIdBeforeLogout = brazeUser.getUserId();
            }

            // Switches to the fixed Anonymous user id, which restoreUserBeforeLogout later
            // reverses.
            appBoy.changeUser(ANONYMOUS_USER_NAME);
        }

        String idBeforeLogout = (userIdBeforeLogout == null) ? "null" : userIdBeforeLogout;

        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) logout userIdBeforeLogout: " + idBeforeLogout);
    }

    /**
     * Returns null when the Braze instance or its current user is null; caller only labels the log
     * line.
     */
    public String readUserId(String caller) {

        String idRead = null;

        final Braze appBoy = getBrazeInstance();

        if (appBoy != null) {

            final BrazeUser brazeUser = appBoy.getCurrentUser();

            if ( brazeUser != null ) {

                idRead = brazeUser.getUserId();
            }
        }

        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) " + caller + " readUserId:" + idRead);

        return idRead;
    }

    public void restoreUserBeforeLogout() {
        // The id is cleared even when the Braze instance is null, so a failed restore is not
        // retried.
        if (userIdBeforeLogout != null) {
            final Braze appBoy = getBrazeInstance();
            if (appBoy != null) {
                appBoy.requestImmediateDataFlush();
                appBoy.changeUser(userIdBeforeLogout);
            }

            Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) restoreUserBeforeLogout userIdBeforeLogout: " + userIdBeforeLogout);

            userIdBeforeLogout = null;
        }

    }

    @VisibleForTesting
    public void setDeviceToken(final String deviceToken) {

        // Tokens shorter than 32 characters are ignored, so a 31-character string returns here and
        // is neither deferred nor registered.
        if (deviceToken == null ||
                deviceToken.length() < 32 )
            return;

        if (!isComponentActive) {
            deviceTokenDeffered = deviceToken;
            return;
        }

        final Braze appBoy = getBrazeInstance();
        if (appBoy != null) {
            appBoy.setRegisteredPushToken(deviceToken);
        }
        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) registerDeviceToken:" + deviceToken);

    }

    @VisibleForTesting
    public void setIsComponentActive(final Boolean isActive) {
        // Setting true replays any deferred token at once; setting false only blocks later calls.
        isComponentActive = isActive;
        checkDeviceTokenDeffered();
    }

    @VisibleForTesting
    public void setUserEmail(final String email) {
        if (!isComponentActive) return;

        String brazeEmail = email;

        if (brazeEmail != null) {
            // An empty string or the text (null), in any letter case, is sent to Braze as null.
            if (brazeEmail.length() == 0 ||
                    brazeEmail.equalsIgnoreCase("(null)"))
                brazeEmail = null;
        }

        final Braze appBoy = getBrazeInstance();
        if (appBoy != null) {
            final BrazeUser user = appBoy.getCurrentUser();
            if (user != null) {
                user.setEmail(brazeEmail);
            }
        }

        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) setEmail:" + brazeEmail);
    }

    @VisibleForTesting
    public void setUserMParticleId(final long mpId) {
        if (!isComponentActive) return;

        final Braze appBoy = getBrazeInstance();
        if (appBoy != null) {
            final BrazeUser user = appBoy.getCurrentUser();
            if (user != null) {
                // The numeric id is stored as a decimal string, so 42 becomes "42".
                user.setCustomAttribute("MParticleId", String.valueOf(mpId));
            }
        }
        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) setCustomAttributeWithKey MParticleId=" + mpId);
    }

    @VisibleForTesting
    public void setUserPSSupportCode(final String supportCode) {
        if (!isComponentActive) return;

        // Null and the text (null), ignoring case, are skipped without touching Braze; an empty
        // string still goes through.
        if (supportCode == null) return;

        if (supportCode.equalsIgnoreCase("(null)")) return;

        final Braze appBoy = getBrazeInstance();
        if (appBoy != null) {
            final BrazeUser user = appBoy.getCurrentUser();
            if (user != null) {
                // Adds the support code as an alias under the label pssc.
                user.addAlias(supportCode, "pssc");
            }
        }

        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) setAlias pssc:" + supportCode);
    }

    /**
     * Later getBrazeInstance calls use this new context.
     */
    @VisibleForTesting
    public void updateContext(Context context) {
        mContext = context;
    }
}
