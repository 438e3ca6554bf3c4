/*
 * Defines a Leanplum template, "Generic Dialog", that forwards a dialog type and a meta string to
 * Unity. When it fires and an activity is active, both values and the template name are put into
 * JSON and sent to the GameObject "JalriRia.Segmentation" as OnTriggerDialog. Any failure sends an
 * empty string instead.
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

public class GenericDialog {
    private static final String NAME = "Generic Dialog";

    public static void register (final Context currentContext) {
        Leanplum.defineAction(
                NAME,
                Leanplum.ACTION_KIND_MESSAGE| Leanplum.ACTION_KIND_ACTION,
                new ActionArgs().with("Generic Dialog.Dialog Type","").with("Generic Dialog.Dialog Meta",""),
                new ActionCallback() {
                    @Override
                    public boolean onResponse(final ActionContext context) {
                        LeanplumActivityHelper.queueActionUponActive(new VariablesChangedCallback() {
                            @Override
                            public void variablesChanged() {
                                try {
                                    JSONObject jo = new JSONObject();
                                    jo.put("actionName", NAME);
                                    jo.put("dialogName", context.stringNamed("Generic Dialog.Dialog Type"));
                                    // meta is passed through unparsed. If it holds JSON, Unity
                                    // receives it as an escaped string nested inside the outer
                                    // object.
                                    jo.put("meta", context.stringNamed("Generic Dialog.Dialog Meta"));
                                    String jsonString = jo.toString();
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnTriggerDialog", jsonString);
                                } catch (Exception e) {
                                    // On error, OnTriggerDialog is still called, with "", so Unity
                                    // always hears back.
                                    Log.e("Lean Plum", "Error parsing response context");
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnTriggerDialog", "");
                                }
                            }
                        });
                        // Returning true marks the action handled before the queued callback runs.
                        return true;
                    }
                });
    }

}
