/*
 * Holds a reward name and amount, both strings, exactly as passed to the constructor; the getters
 * return the stored values unchanged.
 */
package com.jalriria.playlinksdk.configuration;

import androidx.annotation.VisibleForTesting;

public class PSAdReward {

    @VisibleForTesting
    public String mRewardName;
    @VisibleForTesting
    public String mRewardAmount;
    
    /**
     * Nothing is validated, so null or empty values are stored and returned as given.
     */
    public PSAdReward(String rewardName, String rewardAmount) {
        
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
