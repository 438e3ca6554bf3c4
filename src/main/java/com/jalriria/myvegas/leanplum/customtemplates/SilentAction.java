/*
 * Registers a Leanplum action named "Silent Action" that, when triggered, passes its two string
 * arguments to Unity as JSON. register defines the action with empty defaults. When Leanplum calls
 * onResponse, the work waits until an activity is active; then the JSON is built and sent to the
 * Unity object "JalriRia.Segmentation" through its OnSilentAction method.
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

public class SilentAction {
    private static final String NAME = "Silent Action";
    
    public static void register(final Context currentContext)
    {
        // The bitwise OR combines both kind flags, so the action is declared as both a message
        // kind and an action kind.
        Leanplum.defineAction(NAME, Leanplum.ACTION_KIND_MESSAGE | Leanplum.ACTION_KIND_ACTION,
                new ActionArgs()
                        .with("Silent Action.Type", "")
                        .with("Silent Action.Meta", ""),
                new ActionCallback() {
                    @Override
                    public boolean onResponse(final ActionContext context) {
                        LeanplumActivityHelper.queueActionUponActive(new VariablesChangedCallback() {
                            @Override
                            public void variablesChanged() {
                                try {
                                    JSONObject jo = new JSONObject();

                                    jo.put("actionName", NAME);
                                    // Unity receives the keys actionName, actionType and
                                    // actionData; the last two hold the action's configured string
                                    // arguments.
                                    jo.put("actionType", context.stringNamed("Silent Action.Type"));
                                    jo.put("actionData", context.stringNamed("Silent Action.Meta"));

                                    String jsonString = jo.toString();

                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnSilentAction", jsonString);
                                }
                                catch (Exception e) {
                                    Log.e("Lean Plum", "Error parsing response context");

                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnSilentAction", "");
                                }
                            }
                        });
                        return true;
                    }
                });

    }
}
