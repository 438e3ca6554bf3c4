/*
 * Rewards placeholder: each method has an empty body, so any values passed, including negative or
 * NaN amounts, are accepted without effect.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainRewards;

/**
 * No-op rewards domain. Every report is dropped.
 */
public class StubRewards implements PSDomainRewards {

    @Override
    public void hitLoyalityLock() {

    }

    @Override
    public void portalView() {

    }

    /**
     * Cost, balance and reward id are not checked against each other.
     */
    @Override
    public void purchase(String partnerName, double lpCost, double lpBalance, String rewardId) {

    }

    @Override
    public void reportLoyalityPointsReceived(double amount) {

    }

    @Override
    public void reportLoyalityPointsSpending(double amount) {

    }

    @Override
    public void reportLoyalityPointsStartBalance(double amount) {

    }
}
