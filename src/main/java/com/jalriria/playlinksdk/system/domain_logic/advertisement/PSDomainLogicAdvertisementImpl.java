/*
 * Turns ad view calls into events on the shared event bus and statistics for the BI service, and
 * tracks a campaign name taken from deep links. The constructor subscribes handleDeepLinkEvent to
 * PSDeepLinkEvent, so the campaign name stays "N/A" until a deep link payload carries a non-empty
 * "pcn" value. Each attempt or completion publishes an info event and a tagged customer event
 * through logEvent. A completion with revenue data may first publish a separate revenue event. The
 * no-argument and ad-type overloads delegate down to the fullest viewComplete, filling in NA or
 * null values.
 */
package com.jalriria.playlinksdk.system.domain_logic.advertisement;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PSDomainLogicAdvertisementImpl extends PSDomainLogicCompact implements PSDomainLogicAdvertisement {

    /**
     * Last campaign name taken from a deep link; it starts as "N/A", and handleDeepLinkEvent
     * replaces it only with non-empty values.
     */
    @VisibleForTesting
    public String mCampaignName;
    @VisibleForTesting
    public PSServiceEventBus mEventBus;
    @VisibleForTesting
    public PSServiceUser mServiceUser;

    @VisibleForTesting
    public PSServiceBi mServiceBi;

    private static final String TAG = PSDomainLogicAdvertisementImpl.class.getSimpleName();

    public PSDomainLogicAdvertisementImpl(PSServiceEventBus eventBus, @NonNull PSServiceUser serviceUser, @NonNull PSServiceBi biService) {
        mCampaignName = "N/A";
        mEventBus = eventBus;
        mServiceUser = serviceUser;
        mServiceBi = biService;

        // Registration runs inside the constructor, so deep links are handled from construction
        // onward with no separate start call.
        registerToEventBusEvents();
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Publishes the same name twice: once as a PSInfoEvent and once as a PSCustomerEvent tagged
     * with tag. Both carry the ad type under adTypeAttributeName, share eventDate and have no
     * limitation. A null adType throws NullPointerException before anything is published.
     */
    private void logEvent(String eventName, String tag, Date eventDate, String adTypeAttributeName, PSAdvertisementAdsType adType) {
        PSEvent event = new PSInfoEvent(eventName, eventDate);
        event.addAttribute(adTypeAttributeName, adType.toString());
        getEventBus().publishEvent(eventName, null, event, PSEventLimitationType.NONE);

        PSCustomerEvent customerEvent = new PSCustomerEvent(eventName, eventDate);
        customerEvent.setTag(tag);
        customerEvent.addAttribute(adTypeAttributeName, adType.toString());
        getEventBus().publishEvent(eventName, null, customerEvent, PSEventLimitationType.NONE);
    }

    private void registerToEventBusEvents() {
        getEventBus().register(PSDeepLinkEvent.class, event -> handleDeepLinkEvent((PSDeepLinkEvent) event));
    }

    private void sendCampaignNameToBi(@NonNull String campaignName) {
        final HashMap<String, String> statisticsFields = new HashMap<>();
        statisticsFields.put("domain", "advertisment");
        statisticsFields.put("action", campaignName);
        statisticsFields.put("flow", "coupons");
        getServiceBi().sendClientDataToBi(statisticsFields);
    }

    private void sendCampaignNameToUserService(@NonNull String campaignName) {
        HashMap<String, String> campaignNameFields = new HashMap<>();
        String serviceEvent = "campaign";
        campaignNameFields.put("domain", "advertisment");
        campaignNameFields.put("campaign_name", campaignName);
        getServiceUser().sendUserServiceEvent(serviceEvent, campaignNameFields);
    }

    @Override
    public String getCampaignName() {
        return mCampaignName;
    }

    @VisibleForTesting
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    public PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    @VisibleForTesting
    public void handleDeepLinkEvent(PSDeepLinkEvent event) {

        HashMap<String, String> payload = event.getNotificationPayload();

        if (payload == null || payload.isEmpty()) {
            return;
        }

        // A missing key yields null, which takes the same early return as an empty value.
        String pcn = payload.containsKey("pcn") ? payload.get("pcn") : null;

        if (pcn == null || pcn.isEmpty()) {
            return;
        }

        // The name is stored before either send, so getCampaignName already returns the new value
        // while the BI and user-service calls run.
        setCampaignName(pcn);
        sendCampaignNameToBi(pcn);
        sendCampaignNameToUserService(pcn);
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    public void setCampaignName(String campaignName) {
        mCampaignName = campaignName;
    }

    @Override
    public void viewAttempt() {
        viewAttempt(PSAdvertisementAdsType.NA);
    }

    @Override
    public void viewComplete() {
        viewComplete(PSAdvertisementAdsType.NA);
    }

    @Override
    public void viewAttempt(PSAdvertisementAdsType adType) {

        // Bus events go out before the BI statistics; BI records adType.name() while the event
        // attribute uses toString().
        logEvent(Constants.VIEW_AD_ATTEMPT, Constants.AD_ATTEMPTER, new Date(), Constants.ATTRIBUTE_AD_TYPE, adType);
        HashMap<String, String> statisticsFields = new HashMap<String, String>();

        statisticsFields.put("domain", "advertisment");
        statisticsFields.put("action", Constants.VIEW_AD_ATTEMPT);
        statisticsFields.put("ad_initiated_by", adType.name());
        getServiceBi().sendClientDataToBi(statisticsFields);
    }

    @Override
    public void viewComplete(PSAdvertisementAdsType adType) {
        // Null revenue makes the fullest overload skip its revenue event, so only the view events
        // and BI statistics are produced.
        viewComplete(null, null, null, adType);
    }

    @Override
    public void viewComplete(Double adRevenueInDollars, String adRevenueCurrency,
                             String adRevenuePlatformName, PSAdvertisementAdsType adType) {
        Date eventDate = new Date();

        // All three revenue values must be present and the amount must not be NaN; infinities
        // pass. With adRevenueInDollars = 0.0001, String.valueOf gives "1.0E-4", so amounts below
        // 0.001 appear in scientific notation.
        if (adRevenueInDollars != null && !adRevenueInDollars.isNaN() && adRevenueCurrency != null && adRevenuePlatformName != null) {
            PSInfoEvent revenueEvent = new PSInfoEvent(Constants.ADMON_REVENUE, eventDate);
            // Upload is set to false here, while logEvent leaves that setting untouched on the
            // view events.
            revenueEvent.setShouldUploadEvent(false);
            // Amount and currency are each written under two keys: the spelled-out pair and the r
            // and pcc pair.
            revenueEvent.addAttribute("ad_revenue", String.valueOf(adRevenueInDollars));
            revenueEvent.addAttribute("ad_currency", adRevenueCurrency);
            revenueEvent.addAttribute("r", String.valueOf(adRevenueInDollars));
            revenueEvent.addAttribute("pcc", adRevenueCurrency);
            revenueEvent.addAttribute("is_admon_revenue", "True");
            revenueEvent.addAttribute("is_revenue_event", "True");
            revenueEvent.addAttribute("ad_mediation_platform", adRevenuePlatformName);
            getEventBus().publishEvent(Constants.ADMON_REVENUE, null, revenueEvent, PSEventLimitationType.NONE);
        }

        // eventDate is reused, so the revenue event and both view events share one timestamp.
        logEvent(Constants.VIEW_AD_COMPLETE, Constants.AD_VIEWER, eventDate, Constants.ATTRIBUTE_AD_TYPE, adType);

        HashMap<String, String> statisticsFields = new HashMap<String, String>();
        statisticsFields.put("domain", "advertisment");
        statisticsFields.put("action", Constants.VIEW_AD_COMPLETE);
        statisticsFields.put("ad_initiated_by", adType.name());
        getServiceBi().sendClientDataToBi(statisticsFields);
    }

    @Override
    public void viewComplete(HashMap<String, String> revenueData, PSAdvertisementAdsType adType) {
        Date eventDate = new Date();
        PSInfoEvent revenueEvent = new PSInfoEvent(Constants.ADMON_REVENUE, eventDate);
        revenueEvent.setShouldUploadEvent(false);

        for (Map.Entry<String, String> entry : revenueData.entrySet()) {
            revenueEvent.addAttribute(entry.getKey(), entry.getValue());
        }
        revenueEvent.addAttribute("is_admon_revenue", "True");
        revenueEvent.addAttribute("is_revenue_event", "True");

        getEventBus().publishEvent(Constants.ADMON_REVENUE, null, revenueEvent, PSEventLimitationType.NONE);

        logEvent(Constants.VIEW_AD_COMPLETE, Constants.AD_VIEWER, eventDate, Constants.ATTRIBUTE_AD_TYPE, adType);
    }

    /**
     * Event names, the attribute key and the customer-event tags shared by the view methods;
     * ADMON_REVENUE serves as both the event name and the bus key for revenue events.
     */
    public static class Constants {
        public static final String VIEW_AD_ATTEMPT = "view_ad_attempt";
        public static final String VIEW_AD_COMPLETE = "view_ad_complete";
        public static final String ATTRIBUTE_AD_TYPE = "ad_type";
        public static final String AD_ATTEMPTER = "ad_attempter";
        public static final String AD_VIEWER = "ad_viewer";

        public static final String ADMON_REVENUE = "__ADMON_USER_LEVEL_REVENUE__";
    }
}
