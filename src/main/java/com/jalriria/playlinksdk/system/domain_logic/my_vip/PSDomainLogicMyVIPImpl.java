/*
 * Turns VIP tier changes into events on the event bus. tierUp and tierDown each format the tier
 * and expiration date once, then publish an info event and a customer event under the same name
 * and creation time, with no event limitation. The two events carry the same values under
 * different attribute keys, the info event using the myvip_ keys and the customer event the
 * ps_myvip_ keys.
 */
package com.jalriria.playlinksdk.system.domain_logic.my_vip;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;

public class PSDomainLogicMyVIPImpl extends PSDomainLogicCompact implements PSDomainLogicMyVIP {

  //region static stored defs
  private static final String TAG = PSDomainLogicMyVIPImpl.class.getSimpleName();
  //endregion

  //region components
  @VisibleForTesting
  public PSServiceEventBus mEventBus;
  //endregion

  //region constructors
  public PSDomainLogicMyVIPImpl(PSServiceEventBus aEventBus) {
    mEventBus = aEventBus;
  }
  //endregion

  //region getters
  private PSServiceEventBus getEventBus() {
    return mEventBus;
  }
  //endregion

  //region overrides
  @Override
  public String logTAG() {
    return TAG;
  }
  //endregion

  //region interface: PSDomainMyVIP
  @Override
  public void tierDown(long tier, @NonNull Date expirationDate) {
    // One timestamp is shared by both events so they record the same moment.
    Date now = new Date();
    // The tier becomes its decimal text, so tier 3 becomes "3"; the expiration date is formatted
    // by DateUtilities.
    String atTier = Long.toString(tier);
    String atDate = DateUtilities.getISO8601StringFromTimestamp(expirationDate);

    PSEvent info = new PSInfoEvent(Constants.MYVIP_TIER_DOWN, now);
    info.addAttribute(Constants.MYVIP_TIER, atTier);
    info.addAttribute(Constants.MYVIP_EXPIRY_DATE, atDate);

    PSEvent customer = new PSCustomerEvent(Constants.MYVIP_TIER_DOWN, now);
    customer.addAttribute(Constants.PS_MYVIP_TIER, atTier);
    customer.addAttribute(Constants.PS_MYVIP_TIER_EXPIRY_DATE, atDate);

    // Both events go out under the tier-down name with PSEventLimitationType.NONE, and the info
    // event is published first.
    getEventBus().publishEvent(Constants.MYVIP_TIER_DOWN, null, info, PSEventLimitationType.NONE);
    getEventBus().publishEvent(Constants.MYVIP_TIER_DOWN, null, customer, PSEventLimitationType.NONE);
  }

  @Override
  public void tierUp(long tier, @NonNull Date expirationDate) {
    Date now = new Date();
    String atTier = Long.toString(tier);
    String atDate = DateUtilities.getISO8601StringFromTimestamp(expirationDate);

    PSEvent info = new PSInfoEvent(Constants.MYVIP_TIER_UP, now);
    info.addAttribute(Constants.MYVIP_TIER, atTier);
    info.addAttribute(Constants.MYVIP_EXPIRY_DATE, atDate);

    PSEvent customer = new PSCustomerEvent(Constants.MYVIP_TIER_UP, now);
    customer.addAttribute(Constants.PS_MYVIP_TIER, atTier);
    customer.addAttribute(Constants.PS_MYVIP_TIER_EXPIRY_DATE, atDate);

    // Same order as in tierDown: the info event first, then the customer event, both under the
    // tier-up name.
    getEventBus().publishEvent(Constants.MYVIP_TIER_UP, null, info, PSEventLimitationType.NONE);
    getEventBus().publishEvent(Constants.MYVIP_TIER_UP, null, customer, PSEventLimitationType.NONE);
  }
  //endregion

  public static class Constants {
    public static final String MYVIP_TIER_DOWN = "myvip_tier_down";
    public static final String MYVIP_TIER_UP = "myvip_tier_up";
    public static final String MYVIP_TIER = "myvip_tier";
    public static final String MYVIP_EXPIRY_DATE = "myvip_expiry_date";
    public static final String PS_MYVIP_TIER = "ps_myvip_tier";
    public static final String PS_MYVIP_TIER_EXPIRY_DATE = "ps_myvip_tier_expiry_date";
  }
}
