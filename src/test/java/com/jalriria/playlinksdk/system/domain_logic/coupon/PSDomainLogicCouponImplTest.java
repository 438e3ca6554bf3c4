package com.jalriria.playlinksdk.system.domain_logic.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.SdkBoot;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.utilities.CouponUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PSDomainLogicCouponImplTest {

    private static class Codes implements PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onSuccess(PSCouponDataModel coupon) {
            codes.add(0);
        }

        @Override
        public void onFailure(PSCouponDataModel coupon, PSCouponError error) {
            codes.add(error.getErrorCode());
        }
    }

    @Test
    public void withoutADeepLinkedCouponThereIsNothingToRedeem() {
        PSDomainLogicCoupon coupons = SdkBoot.boot().getDomainLogicCoupon();
        Codes callback = new Codes();
        PlayLinkSDK.coupon().redeemCoupon(callback);
        coupons.validateCoupon(callback);
        assertEquals(List.of(4000, 4000), callback.codes);
    }

    @Test
    public void serverStatusesMapToCouponErrorCodes() {
        assertEquals(4001, CouponUtilities.PSDomainLogicCouponErrorMaker(PSCouponError.VALIDATE_COUPON, new PSCouponError("", 406)).getErrorCode());
        assertEquals(4006, CouponUtilities.PSDomainLogicCouponErrorMaker(PSCouponError.VALIDATE_COUPON, new PSCouponError("", 401)).getErrorCode());
        assertEquals(4009, CouponUtilities.PSDomainLogicCouponErrorMaker(PSCouponError.REDEEM_COUPON, new PSCouponError("", 424)).getErrorCode());
        assertEquals(4005, CouponUtilities.PSDomainLogicCouponErrorMaker(PSCouponError.REDEEM_COUPON, new PSCouponError("", 503)).getErrorCode());
        PSCouponError other = new PSCouponError("conflict", 409);
        assertSame(other, CouponUtilities.PSDomainLogicCouponErrorMaker(PSCouponError.REDEEM_COUPON, other));
    }
}
