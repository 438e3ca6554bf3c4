/*
 * Declares every asynchronous network operation the SDK offers as a default method. Each one
 * passes this helper, then its own arguments in order, to the same-named static method of
 * NetworkHelperDelegates. Every method returns void and reports later through a
 * PSNetworkCallbackListener. In the implementations shown, the listener's three type arguments
 * type the three values given to onSuccess and onFailure: a status value, a message or error, and
 * a payload. Both implementations override every method, and most overrides repeat the forwarding
 * call. The AnonBI helper sends anonymous analytics itself, and the Auth helper does login and
 * logout itself.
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

import okhttp3.ResponseBody;
import okhttp3.Headers;

/**
 * Because every method has a body, an implementing class compiles without overriding anything. An
 * operation added here with a default body reaches both implementations unless they override it.
 */
public interface PSNetworkHelper {
    //region AUTH
    default void authenticateWithJWT(String clientJwt, final PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener) { NetworkHelperDelegates.authenticateWithJWT(this, clientJwt, listener); }
    /**
     * Takes no token. The Auth implementation sends the token stored by its own earlier
     * authenticateWithJWT or setClientJwt call, so one of those must run first on the same
     * instance.
     */
    default void logoutWithJWT(final PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener) { NetworkHelperDelegates.logoutWithJWT(this, listener); }
    //endregion

    //region DNS

    default void getMParticleDNSConfig(int accountId, final    PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> requestListener) { NetworkHelperDelegates.getMParticleDNSConfig(this, accountId, requestListener); }

    //endregion

    //region DEVELOPMENT

    default void developmentCall(final PSNetworkCallbackListener<DevelopmentModel, String, Headers> requestListener) { NetworkHelperDelegates.developmentCall(this, requestListener); }

    //endregion

    //region CLIENT_BI

    default void sendDataToTheBi(JsonObject content, final PSNetworkCallbackListener<Boolean, String, Headers> requestListener) { NetworkHelperDelegates.sendDataToTheBi(this, content, requestListener); }

    /**
     * The identity calls here and the two that follow report failures as PSIdentityError and type
     * their third value as Headers rather than a parsed model.
     */
    default void identityByEmailNetworkCall(String email, final PSNetworkCallbackListener<String, PSIdentityError, Headers> requestListener) { NetworkHelperDelegates.identityByEmailNetworkCall(this, email, requestListener); }

    //endregion

    //region ANON_BI

    default void sendDataToTheAnonBi(JsonObject content, final PSNetworkCallbackListener<Boolean, String, Headers> requestListener) { NetworkHelperDelegates.sendDataToTheAnonBi(this, content, requestListener); }

    /**
     * The email, auth key and code are all Strings, forwarded unchanged and in this order.
     * Swapping two of them still compiles, so call sites must keep the order.
     */
    default void validateEmailNetworkCall(String email, String authKey, String code, final PSNetworkCallbackListener<String, PSIdentityError, Headers> requestListener) { NetworkHelperDelegates.validateEmailNetworkCall(this, email, authKey, code, requestListener); }

    /**
     * The token is forwarded exactly as given. Nothing here adds a Bearer prefix, unlike
     * authenticateWithJWT in the Auth helper.
     */
    default void validateIdentityJWT(String jwt, final PSNetworkCallbackListener<String, PSIdentityError, Headers> requestListener) { NetworkHelperDelegates.validateIdentityJWT(this, jwt, requestListener); }

    /**
     * The caller builds the reward as a Gson JsonObject. The third listener type here is a plain
     * String, as it is for deleteCrossPromoRewardById.
     */
    default void storeCrossPromoReward(JsonObject crossPromoReward, final PSNetworkCallbackListener<Boolean, String, String> requestListener) { NetworkHelperDelegates.storeCrossPromoReward(this, crossPromoReward, requestListener); }

    /**
     * Takes no argument. Results come back typed as PSCrossPromoRewardModel.
     */
    default void getCrossPromoRewards(final PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> requestListener) { NetworkHelperDelegates.getCrossPromoRewards(this, requestListener); }

    /**
     * The reward id is forwarded as a plain String, and both the message and payload types are
     * String.
     */
    default void deleteCrossPromoRewardById(String rewardId, final PSNetworkCallbackListener<String, String, String> requestListener) { NetworkHelperDelegates.deleteCrossPromoRewardById(this, rewardId, requestListener); }

    /**
     * The second parameter is named jwt here but bodyJson in both implementations. Either way the
     * String is passed through untouched.
     */
    default void redeemAd(String adId, String jwt, final PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> requestListener) { NetworkHelperDelegates.redeemAd(this, adId, jwt, requestListener); }

    /**
     * Shares its result type, PSCrossPromoLinkResultModel, with getSegmentedCrossPromoLink.
     */
    default void getCrossPromoLink(String linkId, final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> requestListener) { NetworkHelperDelegates.getCrossPromoLink(this, linkId, requestListener); }

    /**
     * Takes the same adId String as redeemAd but needs no second value. The payload is typed
     * RewardedAdsVerifyModel.
     */
    default void verifyAd(String adId, final PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> requestListener) { NetworkHelperDelegates.verifyAd(this, adId, requestListener); }

    /**
     * The scope and content are forwarded as separate arguments, and nothing here merges them.
     */
    default void userServiceEvent(String scope, JsonObject content, final PSNetworkCallbackListener<Boolean, String, Headers> requestListener) { NetworkHelperDelegates.userServiceEvent(this, scope, content, requestListener); }

    /**
     * Validation and redemption take the same coupon String and share the error and result types.
     * One listener type therefore serves both.
     */
    default void validateCouponNetworkCall(String coupon, final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> requestListener) { NetworkHelperDelegates.validateCouponNetworkCall(this, coupon, requestListener); }

    /**
     * Differs from validateCouponNetworkCall only in which delegate method it calls.
     */
    default void redeemCouponNetworkCall(String coupon, final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> requestListener) { NetworkHelperDelegates.redeemCouponNetworkCall(this, coupon, requestListener); }

    /**
     * The payload is a List of PaymentRestoreReceiptModel. completePurchaseReceipt, next, takes a
     * single receipt id and yields a Boolean.
     */
    default void restorePurchases(final PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> requestListener) { NetworkHelperDelegates.restorePurchases(this, requestListener); }

    /**
     * The receipt id is forwarded as a String. The payload type is Boolean rather than a model.
     */
    default void completePurchaseReceipt(String purchaseReceiptId, final PSNetworkCallbackListener<String, String, Boolean> requestListener) { NetworkHelperDelegates.completePurchaseReceipt(this, purchaseReceiptId, requestListener); }

    //endregion

    //region STOREFRONT
    default void getPurchaseReceipt(String sku, final PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> requestListener) { NetworkHelperDelegates.getPurchaseReceipt(this, sku, requestListener); }

    /**
     * Has the same parameter and result types as getPurchaseReceipt. Only the delegate method
     * called differs.
     */
    default void getPurchaseToken(String sku, final PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> requestListener) { NetworkHelperDelegates.getPurchaseToken(this, sku, requestListener); }
    //endregion


    //region JS_SDK

    default void uploadJSFile(String releaseVersion, String scope, String appVersion, File file, final PSNetworkCallbackListener<String, String, String> requestListener) { NetworkHelperDelegates.uploadJSFile(this, releaseVersion, scope, appVersion, file, requestListener); }

    /**
     * Takes the same three leading values as uploadJSFile, plus a channelKey, all forwarded in
     * order.
     */
    default void setReleaseVersion(String releaseVersion, String scope, String appVersion, String channelKey, final PSNetworkCallbackListener<String, String, String> requestListener) { NetworkHelperDelegates.setReleaseVersion(this, releaseVersion, scope, appVersion, channelKey, requestListener); }

    //endregion

    //region VM_SERVICE_VERSION
    default void getVMServiceVersion(String scope, String appVersion, final PSNetworkCallbackListener<String, String, PSVMServiceVersionModel> requestListener) { NetworkHelperDelegates.getVMServiceVersion(this, scope, appVersion, requestListener); }
    //endregion

    //region APK_VERSION_CHECK
    default void getVersion(String scope, String appVersion, String appBuild, final PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> requestListener) { NetworkHelperDelegates.getVersion(this, scope, appVersion, appBuild, requestListener); }

    //region SDK_EVENT_FILTER
    default void getEventFilter(final PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel> requestListener) { NetworkHelperDelegates.getEventFilter(this, requestListener); }
    //endregion

    //region Download manager
    default void downloadFileFromUrl(String fullURL, Context context,  final PSNetworkCallbackListener<ResponseBody, String, String> requestListener) { NetworkHelperDelegates.downloadFileFromUrl(this, fullURL, context, requestListener); }
    //endregion

    //region GET_CROSS_PROMO_LINK_DISTRIBUTION_SEGMENTS
    default void getSegmentedCrossPromoLink(String eventName, String scope, String segments, String match,  final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> requestListener) { NetworkHelperDelegates.getSegmentedCrossPromoLink(this, eventName, scope, segments, match, requestListener); }
    //endregion
}
