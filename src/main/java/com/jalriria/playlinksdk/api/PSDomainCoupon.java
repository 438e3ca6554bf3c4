package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * Coupons received through deep links
 */
public interface PSDomainCoupon {

    /**
     * Result of a coupon request. A failure may still carry the coupon the server returned.
     */
    interface CouponCallback<T, E> {
        void onSuccess(T result);

        void onFailure(T result, E error);
    }

    PSCouponDataModel getCoupon();

    PSDomainCouponListener getListener();

    void setListener(PSDomainCouponListener listener);

    void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback);
}
