/*
 * Tests coupon deep links through the Unity coupon proxy. A link opened before login is held and
 * validated after a JWT login, while a redeem with no login fails with 4007. A link opened during
 * a login is validated, redeemed once, then refused when opened again. The tests confirm each step
 * from the backend's request log and request bodies.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.jalriria.myvegas.MyVegasActivity;
import com.jalriria.standin.PlayLinkBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyCouponTest {

    private PlayLinkBackend backend;

    @Before
    public void start() {
        backend = PlayLinkBackend.start();
        // Clears what the backend holds from earlier tests before this test sends anything.
        backend.clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void couponLinkBeforeLoginIsKeptAndValidatedAfterTheJwtLogin() {
        SdkBoot.activate();
        PlayLinkUnityProxy.auth().logoutJSON(null); // the logged-in state is static: another test may leave it set
        List<String> heard = new CopyOnWriteArrayList<>();
        // The cast selects the CouponListener form of setListener for the lambda, which receives
        // the coupon JSON and the error JSON.
        PlayLinkUnityProxy.coupon().setListener((PlayLinkUnityProxyCoupon.CouponListener) (couponJson, errorJson) -> heard.add(couponJson));
        assertNotNull(PlayLinkUnityProxy.coupon().getListener());

        MyVegasActivity.handleDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink?couponId=EARLY50")));
        // Waits for the link_click tracking request, which shows the deep link was handled.
        SdkBoot.idleUntil(() -> backend.received().stream().anyMatch(request -> request.body.contains("link_click")));
        // No redeem GET yet: with no user logged in, the coupon is only held.
        assertFalse(backend.requests().toString(), backend.requests().contains("GET /coupons/redeem/EARLY50"));
        SdkBoot.loginWithJwt(SdkBoot.JWT);
        // After login the held coupon is validated and reported once through the listener.
        SdkBoot.idleUntil(() -> heard.size() == 1);
        assertTrue(heard.get(0), heard.get(0).contains("\"couponId\":\"EARLY50\""));
    }

    @Test
    public void aRedeemBeforeAnyLoginIsRefused() {
        SdkBoot.activate();
        PlayLinkUnityProxy.auth().logoutJSON(null);
        MyVegasActivity.handleDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink?couponId=EARLY10")));
        SdkBoot.idleUntil(() -> backend.received().stream().anyMatch(request -> request.body.contains("link_click")));
        List<String> heard = new CopyOnWriteArrayList<>();
        PlayLinkUnityProxy.coupon().redeemCoupon(new PlayLinkUnityProxyCoupon.RedeemCouponCallback() {
            // The failure callback gets the coupon JSON and the error JSON; only the error is
            // recorded.
            public void OnFailure(String couponJson, String error) { heard.add(error); }
            public void OnSuccess(String couponJson) { heard.add("redeemed " + couponJson); }
        });
        SdkBoot.idleUntil(() -> heard.size() == 1);
        // The error JSON holds code 4007 and a not-authorized message.
        assertTrue(heard.get(0), heard.get(0).contains("\"code\":4007") && heard.get(0).contains("The user is not authorized"));
    }

    @Test
    public void playLinkCouponLinkIsValidatedThenRedeemedOnce() {
        SdkBoot.activate();
        SdkBoot.loginWithJwt(SdkBoot.JWT);
        List<String> heard = new CopyOnWriteArrayList<>();
        PlayLinkUnityProxyCoupon coupon = PlayLinkUnityProxy.coupon();
        coupon.setListener((PlayLinkUnityProxyCoupon.CouponListener) (couponJson, errorJson) -> heard.add(couponJson + " " + errorJson));

        MyVegasActivity.handleDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink?couponId=WELCOME100")));
        SdkBoot.idleUntil(() -> heard.size() == 1);
        // Validation is a GET on the coupon's redeem path; the later redemption is a POST on the
        // same path.
        assertTrue(backend.requests().contains("GET /coupons/redeem/WELCOME100"));
        // A successful validation reports an empty error object.
        assertTrue(heard.get(0), heard.get(0).contains("\"couponId\":\"WELCOME100\"") && heard.get(0).endsWith(" {}"));
        // After validation the stored coupon is not yet marked as redeemed.
        assertTrue(coupon.getCouponString().contains("\"redemptionSuccessful\":false"));

        coupon.redeemCoupon(new PlayLinkUnityProxyCoupon.RedeemCouponCallback() {
            public void OnFailure(String couponJson, String error) { heard.add("failed " + error); }
            public void OnSuccess(String couponJson) { heard.add("redeemed " + couponJson); }
        });
        SdkBoot.idleUntil(() -> heard.size() == 2);
        // Redeem reports the coupon back with redemptionSuccessful set to true.
        assertTrue(heard.get(1), heard.get(1).startsWith("redeemed ") && heard.get(1).contains("\"redemptionSuccessful\":true"));
        assertTrue(backend.requests().contains("POST /coupons/redeem/WELCOME100"));

        // the same link again: the server refuses the redeemed coupon and the last known coupon is dropped
        MyVegasActivity.handleDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink?couponId=WELCOME100&again=1")));
        SdkBoot.idleUntil(() -> heard.size() == 3);
        // The server's refusal reaches the listener with code 409.
        assertTrue(heard.get(2), heard.get(2).contains("\"code\":409"));
        assertEquals("", coupon.getCouponString());
    }
}
