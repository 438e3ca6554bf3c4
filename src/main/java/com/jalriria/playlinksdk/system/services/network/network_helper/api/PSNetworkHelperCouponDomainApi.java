package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import s9.b_2;

import v9.f;
import v9.o_2;
import v9.s_2;

/**
 * Network helper api request class for the coupons endpoints
 */
public interface PSNetworkHelperCouponDomainApi {

    /**
     * The end point for redeeming a coupon
     * @param couponId The coupon id string to be redeemed.
     * @return Returns whether the coupon code was redeemed
     */
    @o_2( "coupons/redeem/{couponID}" )
    b_2<PSCouponDataModel> redeemCoupon( @s_2( "couponID" ) String couponId );

    /**
     * The end point for validating a coupon
     * @param couponId The coupon id string to be validated.
     * @return Returns whether the coupon code is valid
     */
    @f( "coupons/redeem/{couponID}" )
    b_2<PSCouponDataModel> validateCoupon( @s_2( "couponID" ) String couponId );

}
