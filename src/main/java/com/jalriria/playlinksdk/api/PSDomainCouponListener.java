package com.jalriria.playlinksdk.api;

import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * Told of each coupon validated after a deep link, or of the error.
 */
public interface PSDomainCouponListener {

    void didReceiveCoupon(@Nullable PSCouponDataModel coupon, @Nullable PSCouponError error);
}
