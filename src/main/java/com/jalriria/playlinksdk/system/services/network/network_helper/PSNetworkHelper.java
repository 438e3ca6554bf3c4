package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import com.google.gson.j_2;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;

import java.io.File;
import java.util.List;

import q8.b0_2;
import q8.s_2;

/**
 * Contract shared by the network helpers. Every call returns at once and reports later through its
 * listener. In the implementations shown, the listener's first type is a status or tag, the second
 * an error or message, and the third the result, which is passed as null on failure.
 */
public interface PSNetworkHelper {
    //region AUTH
    void authenticateWithJWT(String clientJwt, final PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener);
    /**
     * Takes no token. The auth implementation sends the value stored by the last
     * authenticateWithJWT call, so that call must come first.
     */
    void logoutWithJWT(final PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener);
    //endregion

    //region DNS

    void getMParticleDNSConfig(int accountId, final    PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> requestListener);

    //endregion

    //region DEVELOPMENT

    void developmentCall(final PSNetworkCallbackListener<DevelopmentModel, String, s_2> requestListener);

    //endregion

    //region CLIENT_BI

    void sendDataToTheBi(j_2 content, final PSNetworkCallbackListener<Boolean, String, s_2> requestListener);

    /**
     * Identity calls report failures as PSIdentityError rather than a plain message string.
     */
    void identityByEmailNetworkCall(String email, final PSNetworkCallbackListener<String, PSIdentityError, s_2> requestListener);

    //endregion

    //region ANON_BI

    void sendDataToTheAnonBi(j_2 content, final PSNetworkCallbackListener<Boolean, String, s_2> requestListener);

    /**
     * The email, authKey and code are passed through unchanged. A PSIdentityError reports a
     * rejected code.
     */
    void validateEmailNetworkCall(String email, String authKey, String code, final PSNetworkCallbackListener<String, PSIdentityError, s_2> requestListener);

    /**
     * Shares the identity error type with the email calls, so callers can handle all three in one
     * way.
     */
    void validateIdentityJWT(String jwt, final PSNetworkCallbackListener<String, PSIdentityError, s_2> requestListener);

    /**
     * The second listener type here is a String message, and the result is also a String.
     */
    void storeCrossPromoReward(j_2 crossPromoReward, final PSNetworkCallbackListener<Boolean, String, String> requestListener);

    /**
     * Takes no arguments, so the rewards returned are chosen by the caller's session.
     */
    void getCrossPromoRewards(final PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> requestListener);

    /**
     * The rewardId is passed as a raw string, and the result comes back as a String.
     */
    void deleteCrossPromoRewardById(String rewardId, final PSNetworkCallbackListener<String, String, String> requestListener);

    /**
     * Implementations name the second argument bodyJson but forward it unchanged under either
     * name.
     */
    void redeemAd(String adId, String jwt, final PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> requestListener);

    /**
     * Returns the same result model as getSegmentedCrossPromoLink.
     */
    void getCrossPromoLink(String linkId, final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> requestListener);

    /**
     * The rewarded-ad result model differs from the one redeemAd returns.
     */
    void verifyAd(String adId, final PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> requestListener);

    /**
     * The scope is passed alongside the content. The first listener type is Boolean, as with the
     * BI calls.
     */
    void userServiceEvent(String scope, j_2 content, final PSNetworkCallbackListener<Boolean, String, s_2> requestListener);

    /**
     * Coupon calls report failures as PSCouponError and return PSCouponDataModel on success.
     */
    void validateCouponNetworkCall(String coupon, final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> requestListener);

    /**
     * Uses the same listener types as validateCouponNetworkCall. The redeem and validate calls
     * differ only in the request they make.
     */
    void redeemCouponNetworkCall(String coupon, final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> requestListener);

    /**
     * The result is a list of receipts and may hold several entries.
     */
    void restorePurchases(final PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> requestListener);

    /**
     * The purchaseReceiptId is passed through as a string, and the result is a Boolean.
     */
    void completePurchaseReceipt(String purchaseReceiptId, final PSNetworkCallbackListener<String, String, Boolean> requestListener);

    //endregion

    //region STOREFRONT
    void getPurchaseReceipt(String sku, final PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> requestListener);

    /**
     * Uses the same listener types as getPurchaseReceipt.
     */
    void getPurchaseToken(String sku, final PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> requestListener);
    //endregion


    //region JS_SDK

    void uploadJSFile(String releaseVersion, String scope, String appVersion, File file, final PSNetworkCallbackListener<String, String, String> requestListener);

    /**
     * Takes the same release, scope and app version as uploadJSFile, plus channelKey.
     */
    void setReleaseVersion(String releaseVersion, String scope, String appVersion, String channelKey, final PSNetworkCallbackListener<String, String, String> requestListener);

    //endregion

    //region VM_SERVICE_VERSION
    void getVMServiceVersion(String scope, String appVersion, final PSNetworkCallbackListener<String, String, PSVMServiceVersionModel> requestListener);
    //endregion

    //region APK_VERSION_CHECK
    void getVersion(String scope, String appVersion, String appBuild, final PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> requestListener);

    //region SDK_EVENT_FILTER
    void getEventFilter(final PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel> requestListener);
    //endregion

    //region Download manager
    void downloadFileFromUrl(String fullURL, Context context,  final PSNetworkCallbackListener<b0_2, String, String> requestListener);
    //endregion

    //region GET_CROSS_PROMO_LINK_DISTRIBUTION_SEGMENTS
    void getSegmentedCrossPromoLink(String eventName, String scope, String segments, String match,  final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> requestListener);
    //endregion
}
