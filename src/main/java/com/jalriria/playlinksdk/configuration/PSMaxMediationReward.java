/*
 * A reward name and amount, both strings, stored by the constructor and returned unchanged by the
 * getters.
 */
package com.jalriria.playlinksdk.configuration;

import androidx.annotation.VisibleForTesting;

public class PSMaxMediationReward {

    @VisibleForTesting
    public String mRewardName;
    @VisibleForTesting
    public String mRewardAmount;
    
    /**
     * The amount stays a string, so any numeric parsing is left to callers.
     */
    public PSMaxMediationReward(String rewardName, String rewardAmount) {
        
        this.mRewardName = rewardName;
        this.mRewardAmount = rewardAmount;
    }
    
    public String getRewardAmount() {
        return this.mRewardAmount;
    }
    
    public String getRewardName() {
        return this.mRewardName;
    }
    
}
