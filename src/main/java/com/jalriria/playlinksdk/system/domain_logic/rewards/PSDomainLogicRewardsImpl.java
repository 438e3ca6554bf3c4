/*
 * Reports rewards activity over two channels: events published on the event bus and flat string
 * maps sent to the BI service. Portal views and purchases publish an info event for logging plus a
 * tagged customer event, then send a BI map. Loyalty lock and point reports send BI only, through
 * sendBiEvent, which always adds the domain "rewards". The event bus and BI service come from the
 * constructor and are used without checks, so both must be set before any reporting method runs.
 */
package com.jalriria.playlinksdk.system.domain_logic.rewards;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PSDomainLogicRewardsImpl extends PSDomainLogicCompact implements PSDomainLogicRewards {

    /**
     * These names and keys apply only to the bus events; the BI maps use their own literal keys,
     * such as "lpCost" rather than "lp_cost".
     */
    public static class Constants {
        public static final String PS_REWARDS_PORTAL_VIEW = "ps_rewards_portal_view";
        public static final String PS_REWARDS_VIEWER = "ps_rewards_viewer";
        public static final String PS_REWARD_PURCHASE_COMPLETE = "ps_reward_purchase_complete";
        public static final String PS_REWARD_PURCHASER = "ps_reward_purchaser";
        // event attribute names
        public static final String PARTNER_NAME = "partner_name";
        public static final String LP_COST = "lp_cost";
        public static final String LP_BALANCE = "lp_balance";
        public static final String REWARD_ID = "reward_id";
    }

    private static final String TAG = PSDomainLogicRewardsImpl.class.getSimpleName();

    @VisibleForTesting
    public PSServiceEventBus mEventBus;
    @VisibleForTesting
    public PSServiceBi mServiceBi;

    public PSDomainLogicRewardsImpl(PSServiceEventBus eventBus, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServiceBi = serviceBi;
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    @VisibleForTesting
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }


    @Override
    public void hitLoyalityLock() {
        // A null key means the map holds only the action and domain, with no amount entry.
        sendBiEvent("hit_loyalty_lock", null,null);
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    @Override
    public void portalView() {
        // One Date is shared by both events, so the logged event and the customer event carry the
        // same time.
        Date date = new Date();
        PSEvent loggedEvent = new PSInfoEvent(Constants.PS_REWARDS_PORTAL_VIEW, date);

        PSCustomerEvent customerEvent = new PSCustomerEvent(Constants.PS_REWARDS_PORTAL_VIEW, date);
        customerEvent.setTag(Constants.PS_REWARDS_VIEWER);

        // Both events go out under the same event name with no limitation: the info event first,
        // then the customer event.
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, loggedEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, customerEvent, PSEventLimitationType.NONE);

        sendBiEvent("rewards_portal_view", null,null);
    }


    @Override
    public void purchase(String partnerName,
                         double lpCost,
                         double lpBalance,
                         String rewardId) {
        Date date = new Date();
        String partnerNameStr = partnerName;
        // "%.0f" with Locale.US gives a whole number with no fraction and no grouping, rounding
        // half up, e.g. 1234.6 becomes "1235"; the fixed locale keeps the digits the same on every
        // device.
        String lpCostStr = String.format(Locale.US, "%.0f", lpCost);
        String lpBalanceStr = String.format(Locale.US, "%.0f", lpBalance);
        String rewardIdStr = rewardId;

        PSEvent loggedEvent = new PSInfoEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, date);
        loggedEvent.addAttribute(Constants.PARTNER_NAME, partnerNameStr);
        loggedEvent.addAttribute(Constants.LP_COST, lpCostStr);
        loggedEvent.addAttribute(Constants.LP_BALANCE, lpBalanceStr);
        loggedEvent.addAttribute(Constants.REWARD_ID, rewardIdStr);

        PSCustomerEvent customerEvent =
                new PSCustomerEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, date);
        customerEvent.setTag(Constants.PS_REWARD_PURCHASER);
        // The customer event carries only the balance; partner, cost and reward id are attached
        // only to the logged event.
        customerEvent.addAttribute(Constants.LP_BALANCE, lpBalanceStr);

        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, loggedEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, customerEvent, PSEventLimitationType.NONE);

        // The BI map leaves out the partner name, and its timestamp comes from a new Date, so it
        // can differ slightly from the events' time.
        HashMap<String, String> dataToSend = new HashMap<>();
        dataToSend.put("action", "rewards_purchase_complete");
        dataToSend.put("domain", "rewards");
        dataToSend.put("lpBalance", lpBalanceStr);
        dataToSend.put("lpCost", lpCostStr);
        dataToSend.put("rewardId", rewardIdStr);
        dataToSend.put("timestamp",DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(dataToSend);
    }

    @Override
    public void reportLoyalityPointsReceived(double amount) {
        //Received points are reported as lp_out
        sendBiEvent("lp_out","lp_source",String.valueOf(amount));
    }

    @Override
    public void reportLoyalityPointsSpending(double amount) {
        //Spent points are reported as lp_in
        sendBiEvent("lp_in","lp_source",String.valueOf(amount));
    }

    @Override
    public void reportLoyalityPointsStartBalance(double amount) {
        // Uses the same "lp_source" key as the other point reports; only the action tells them
        // apart.
        sendBiEvent("lp_balance_start","lp_source",String.valueOf(amount));
    }

    /**
     * Builds the map with action and domain, plus key→amount when a key is given; unlike purchase,
     * it adds no timestamp. Example: ("lp_in", "lp_source", "20.0") sends {action=lp_in,
     * lp_source=20.0, domain=rewards}.
     */
    public void sendBiEvent(String action, String lopPointKey, String amount) {
        HashMap<String, String> dataToSend = new HashMap<>();
        dataToSend.put("action", action);
        if (lopPointKey != null) {
            dataToSend.put(lopPointKey, amount);
        }
        dataToSend.put("domain", "rewards");
        getServiceBi().sendClientDataToBi(dataToSend);
    }
}
