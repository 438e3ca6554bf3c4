package com.jalriria.playlinksdk.system.domain_logic.coupon;

import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * Coupon domain logic. It joins the shared domain-logic contract and the public coupon API, and
 * adds the validation of a coupon received through a deep link.
 */
public interface PSDomainLogicCoupon extends PSDomainLogic, PSDomainCoupon {
	boolean isPlaylinkCoupon(String couponId);
	void validateCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> callback);
}
