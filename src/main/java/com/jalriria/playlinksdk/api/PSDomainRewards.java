/*
 * Reporting contract for loyalty-point activity: lock hits, portal views, reward purchases, and
 * point amounts received, spent or held at start.
 */
package com.jalriria.playlinksdk.api;

/**
 * Loyalty points and the rewards portal
 */
public interface PSDomainRewards {

    void hitLoyalityLock();

    void portalView();

    void purchase(String partnerName, double lpCost, double lpBalance, String rewardId);

    void reportLoyalityPointsReceived(double amount);

    void reportLoyalityPointsSpending(double amount);

    void reportLoyalityPointsStartBalance(double amount);
}
