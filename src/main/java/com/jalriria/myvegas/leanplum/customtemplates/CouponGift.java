/*
 * Defines a Leanplum template, "Coupon Gift", with five text arguments: attribution, coupon code,
 * title, message and button text. When it fires and an activity is active, the values are packed
 * into JSON and sent to the Unity GameObject "JalriRia.Segmentation" as OnCouponCodeCollect. On
 * any error, Unity receives an empty string instead.
 */
package com.jalriria.myvegas.leanplum.customtemplates;

import android.content.Context;
import android.util.Log;

import com.leanplum.ActionArgs;
import com.leanplum.ActionContext;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.callbacks.ActionCallback;
import com.leanplum.callbacks.VariablesChangedCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class CouponGift {
    private static final String NAME = "Coupon Gift";

    public static void register(Context currentContext) {
        // Every argument defaults to an empty string, so a campaign that leaves one unset sends ""
        // for that field rather than omitting it.
        Leanplum.defineAction(
                NAME,
                Leanplum.ACTION_KIND_MESSAGE| Leanplum.ACTION_KIND_ACTION,
                new ActionArgs()
                        .with("Coupon.Attribution", "")
                        .with("Coupon.Coupon Code","")
                        .with("Coupon.Title Text","")
                        .with("Coupon.Message Text","")
                        .with("Coupon.Ok Button Text","") ,
                new ActionCallback() {
                    @Override
                    public boolean onResponse(final ActionContext context) {
                        LeanplumActivityHelper.queueActionUponActive(new VariablesChangedCallback() {
                            @Override
                            public void variablesChanged() {
                                try {
                                    JSONObject jo = new JSONObject();
                                    // actionName carries the template name so the Unity handler
                                    // can tell the source apart; AskforPush and LowFundsDialog do
                                    // not send this field.
                                    jo.put("actionName", NAME);
                                    jo.put("attribution", context.stringNamed("Coupon.Attribution"));
                                    jo.put("couponCode", context.stringNamed("Coupon.Coupon Code"));
                                    jo.put("titleText", context.stringNamed("Coupon.Title Text"));
                                    jo.put("messageText", context.stringNamed("Coupon.Message Text"));
                                    // The argument "Ok Button Text" is renamed to buttonText for
                                    // Unity.
                                    jo.put("buttonText", context.stringNamed("Coupon.Ok Button Text"));
                                    String jsonString = jo.toString();
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnCouponCodeCollect", jsonString);
                                } catch (Exception e) {
                                    // The message is still delivered on failure, with an empty
                                    // payload, so the Unity side must handle "" as well as JSON.
                                    Log.e("Lean Plum", "Error parsing response context");
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnCouponCodeCollect", "");
                                }
                            }
                        });
                        // Returning true marks the action handled at once; the JSON is sent when
                        // the queued callback runs.
                        return true;
                    }
                });
    }
}
