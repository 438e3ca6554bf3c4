/*
 * A static holder with a private constructor, so it is never instantiated, and every method takes
 * the calling helper first. All bodies are empty: no argument is read, nothing is sent, no
 * exception is raised even for null input, and control returns to the caller at once on its own
 * thread.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import com.google.gson.JsonObject;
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

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * The bodies of PSNetworkHelper's default calls, each taking the helper first. A helper hands here
 * the calls of the domains it does not serve: they do nothing and never answer the listener.
 */
public final class NetworkHelperDelegates {

    private NetworkHelperDelegates() {
    }

    /**
     * The JWT is not sent or checked; a login flow waiting on this listener gets neither token nor
     * error.
     */
    public static void authenticateWithJWT(PSNetworkHelper helper, String clientJwt, PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener) {
    }

    /**
     * No logout request is made and the Boolean result never arrives.
     */
    public static void logoutWithJWT(PSNetworkHelper helper, PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener) {
    }

    /**
     * The account id is ignored, including zero or negative values; no DNS configuration model is
     * produced.
     */
    public static void getMParticleDNSConfig(PSNetworkHelper helper, int accountId, PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> requestListener) {
    }

    /**
     * Yields no DevelopmentModel or headers; the listener stays untouched.
     */
    public static void developmentCall(PSNetworkHelper helper, PSNetworkCallbackListener<DevelopmentModel, String, Headers> requestListener) {
    }

    /**
     * The JsonObject is neither read nor modified, so the caller may reuse it after this returns.
     */
    public static void sendDataToTheBi(PSNetworkHelper helper, JsonObject content, PSNetworkCallbackListener<Boolean, String, Headers> requestListener) {
    }

    /**
     * No code is e-mailed; the address is not validated, so malformed or null input passes
     * silently.
     */
    public static void identityByEmailNetworkCall(PSNetworkHelper helper, String email, PSNetworkCallbackListener<String, PSIdentityError, Headers> requestListener) {
    }

    public static void sendDataToTheAnonBi(PSNetworkHelper helper, JsonObject content, PSNetworkCallbackListener<Boolean, String, Headers> requestListener) {
    }

    /**
     * Email, auth key and code are ignored, so no identity string is produced here.
     */
    public static void validateEmailNetworkCall(PSNetworkHelper helper, String email, String authKey, String code, PSNetworkCallbackListener<String, PSIdentityError, Headers> requestListener) {
    }

    /**
     * The JWT is not checked; neither validity nor an error comes back.
     */
    public static void validateIdentityJWT(PSNetworkHelper helper, String jwt, PSNetworkCallbackListener<String, PSIdentityError, Headers> requestListener) {
    }

    /**
     * The reward object is discarded and nothing is stored; getCrossPromoRewards below returns no
     * model either.
     */
    public static void storeCrossPromoReward(PSNetworkHelper helper, JsonObject crossPromoReward, PSNetworkCallbackListener<Boolean, String, String> requestListener) {
    }

    public static void getCrossPromoRewards(PSNetworkHelper helper, PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> requestListener) {
    }

    /**
     * Deleting an unknown or null reward id behaves like any other: nothing happens.
     */
    public static void deleteCrossPromoRewardById(PSNetworkHelper helper, String rewardId, PSNetworkCallbackListener<String, String, String> requestListener) {
    }

    /**
     * Neither ad id nor JWT is used; no redeem result reaches the listener.
     */
    public static void redeemAd(PSNetworkHelper helper, String adId, String jwt, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> requestListener) {
    }

    public static void getCrossPromoLink(PSNetworkHelper helper, String linkId, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> requestListener) {
    }

    /**
     * No verification happens, so the ad is never confirmed through this path.
     */
    public static void verifyAd(PSNetworkHelper helper, String adId, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> requestListener) {
    }

    /**
     * Scope and content are ignored; the event is not recorded anywhere.
     */
    public static void userServiceEvent(PSNetworkHelper helper, String scope, JsonObject content, PSNetworkCallbackListener<Boolean, String, Headers> requestListener) {
    }

    /**
     * No PSCouponDataModel or PSCouponError is produced for the coupon, whatever its form.
     */
    public static void validateCouponNetworkCall(PSNetworkHelper helper, String coupon, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> requestListener) {
    }

    /**
     * The coupon is not redeemed; no result or error arrives.
     */
    public static void redeemCouponNetworkCall(PSNetworkHelper helper, String coupon, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> requestListener) {
    }

    /**
     * No receipt list is delivered, not even an empty one.
     */
    public static void restorePurchases(PSNetworkHelper helper, PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> requestListener) {
    }

    /**
     * The receipt id is not marked complete; nothing reports success or failure.
     */
    public static void completePurchaseReceipt(PSNetworkHelper helper, String purchaseReceiptId, PSNetworkCallbackListener<String, String, Boolean> requestListener) {
    }

    public static void getPurchaseReceipt(PSNetworkHelper helper, String sku, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> requestListener) {
    }

    public static void getPurchaseToken(PSNetworkHelper helper, String sku, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> requestListener) {
    }

    /**
     * The File is never opened, so it need not exist; no upload takes place.
     */
    public static void uploadJSFile(PSNetworkHelper helper, String releaseVersion, String scope, String appVersion, File file, PSNetworkCallbackListener<String, String, String> requestListener) {
    }

    /**
     * No release version or channel key is set; all four strings are ignored.
     */
    public static void setReleaseVersion(PSNetworkHelper helper, String releaseVersion, String scope, String appVersion, String channelKey, PSNetworkCallbackListener<String, String, String> requestListener) {
    }

    public static void getVMServiceVersion(PSNetworkHelper helper, String scope, String appVersion, PSNetworkCallbackListener<String, String, PSVMServiceVersionModel> requestListener) {
    }

    /**
     * No version check model is produced for the given scope, app version or build.
     */
    public static void getVersion(PSNetworkHelper helper, String scope, String appVersion, String appBuild, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> requestListener) {
    }

    public static void getEventFilter(PSNetworkHelper helper, PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel> requestListener) {
    }

    /**
     * The Context is not used and nothing is downloaded or written; no ResponseBody is handed
     * over, so there is none to close.
     */
    public static void downloadFileFromUrl(PSNetworkHelper helper, String fullURL, Context context, PSNetworkCallbackListener<ResponseBody, String, String> requestListener) {
    }

    /**
     * All segmentation arguments are ignored; no link result is returned for any event name.
     */
    public static void getSegmentedCrossPromoLink(PSNetworkHelper helper, String eventName, String scope, String segments, String match, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> requestListener) {
    }
}
