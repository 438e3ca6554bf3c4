/*
 * Extends the base event with three support-related strings: a support token, a player id and a
 * support code, each null until its setter runs.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.VisibleForTesting;

import java.util.Date;

public class PSCustomerSupportEvent extends PSEvent {

    @VisibleForTesting
    public String mCustomerSupportToken, mPlayerId, mSupportCode;

    public PSCustomerSupportEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public String getCustomerSupportToken() {
        return mCustomerSupportToken;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getSupportCode() {
        return mSupportCode;
    }

    /**
     * Stores the support code that getSupportCode returns, even though the setter and getter names
     * differ.
     */
    public void setCustomerCode(String supportCode) {
        this.mSupportCode = supportCode;
    }

    public void setCustomerSupportToken(String customerSupportToken) {
        this.mCustomerSupportToken = customerSupportToken;
    }

    public void setPlayerId(String playerId) {
        this.mPlayerId = playerId;
    }
}
