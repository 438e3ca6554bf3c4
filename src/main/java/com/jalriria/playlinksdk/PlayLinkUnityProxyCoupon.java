/*
 * Exposes PlayLinkSDK's coupon domain to a Unity layer that only exchanges strings. Typed members
 * forward to PlayLinkSDK.coupon(). The string overloads wrap Unity listeners and callbacks in
 * native ones, and turn each coupon model and error into text with Converters before handing them
 * over.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

public class PlayLinkUnityProxyCoupon implements PSDomainCoupon {

    public interface CouponListener {
        /**
         * Receives the coupon and the error as encoded strings, each converted from a value the
         * native listener declares nullable.
         */
        public void DidReceiveCoupon(String coupon, String error);
    }
    public interface RedeemCouponCallback {
        public void OnFailure(String coupon, String error);
        public void OnSuccess(String coupon);
    }

    @Override
    public PSCouponDataModel getCoupon() {
        return PlayLinkSDK.coupon().getCoupon();
    }

    public String getCouponString(){
        return Converters.encodeCouponBridgeModelToString(getCoupon());
    }

    @Override
    public PSDomainCouponListener getListener() {
        return PlayLinkSDK.coupon().getListener();
    }

    @Override
    public void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback) {
        PlayLinkSDK.coupon().redeemCoupon(callback);
    }

    @Override
    public void setListener(PSDomainCouponListener couponListener) {
        PlayLinkSDK.coupon().setListener(couponListener);
    }

    /**
     * The wrapper is registered even when listener is null. It then replaces any earlier listener
     * with one that drops every event.
     */
    public void setListener(CouponListener listener) {
        setListener(new PSDomainCouponListener() {
            @Override
            public void didReceiveCoupon(@Nullable PSCouponDataModel couponBridgeModel, @Nullable PSCouponError couponError) {
                if (listener != null) listener.DidReceiveCoupon(
                        Converters.encodeCouponBridgeModelToString(couponBridgeModel),
                        Converters.encodeCouponError(couponError)
                );
            }
        });
    }

    public void redeemCoupon(@Nullable RedeemCouponCallback callback) {
         redeemCoupon(new CouponCallback<PSCouponDataModel, PSCouponError>() {
            @Override
            public void onSuccess(PSCouponDataModel coupon) {
                String couponString = Converters.encodeCouponBridgeModelToString(coupon);
                if (callback != null) callback.OnSuccess(couponString);
            }

            @Override
            public void onFailure(PSCouponDataModel coupon, PSCouponError error) {
                // Logged before the callback check, so failures still appear in the log when no
                // callback was given.
                Log.d("Unity", "Unity-validateCoupon error result: "+error.getMessage());
                if (callback != null) {
                    // On failure the coupon model is passed on as well, encoded the same way as on
                    // success.
                    callback.OnFailure(Converters.encodeCouponBridgeModelToString(coupon),Converters.encodeCouponError(error));
                }
            }
        });
    }
}
