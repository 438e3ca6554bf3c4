package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Network helper api request class for the coupons endpoints
 */
public interface PSNetworkHelperCouponDomainApi {

    /**
     * The end point for redeeming a coupon
     * @param couponId The coupon id string to be redeemed.
     * @return Returns whether the coupon code was redeemed
     */
    @POST( "coupons/redeem/{couponID}" )
    Call<PSCouponDataModel> redeemCoupon( @Path( "couponID" ) String couponId );

    /**
     * The end point for validating a coupon
     * @param couponId The coupon id string to be validated.
     * @return Returns whether the coupon code is valid
     */
    @GET( "coupons/redeem/{couponID}" )
    Call<PSCouponDataModel> validateCoupon( @Path( "couponID" ) String couponId );

}
