/*
 * Carries an attribution failure as a PSError: it pairs the identifier of the reporting kit with
 * an optional message, and both are set once at construction and read through getters.
 */
package com.jalriria.playlinksdk.errors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class PSAttributionError extends PSError {

    //
    // Internal properties
    @NonNull
    @VisibleForTesting
    public final String mKitId;

    /**
     * May be null when no message was supplied, so callers must check before use.
     */
    @Nullable
    @VisibleForTesting
    public final String mAttributionErrorMessage;

    //
    // Init
    public PSAttributionError(@NonNull String kitId, @Nullable String attributionErrorMessage) {
        // The no-argument super call leaves the Throwable message unset, so the attribution text
        // comes only from getAttributionErrorMessage and not from getMessage.
        super();
        this.mKitId = kitId;
        this.mAttributionErrorMessage = attributionErrorMessage;
    }

    // -------------------------------------------------------------------------------------------
    // region Accessors
    // -------------------------------------------------------------------------------------------


    /**
     * Error message from MMPs
     * @return error message
     */
    @Nullable
    public String getAttributionErrorMessage() {
        return mAttributionErrorMessage;
    }

    /**
     * The id of the MMP
     * @return identifier of MMP
     */
    @NonNull
    public String getKitID() {
        return mKitId;
    }

    // -------------------------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------------------------
}
