/*
 * Defines a Leanplum template, "Low Fund Dialog", that carries a title, a message and an optional
 * background image. When it fires and an activity is active, it sends JSON with the title,
 * description and Base64 PNG background to the Unity GameObject "JalriRia.Segmentation" as
 * OnLowFundsDialog. If building the JSON fails, Unity receives an empty string instead.
 */
package com.jalriria.myvegas.leanplum.customtemplates;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.leanplum.ActionArgs;
import com.leanplum.ActionContext;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.callbacks.ActionCallback;
import com.leanplum.callbacks.VariablesChangedCallback;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class LowFundsDialog {
    private static final String NAME = "Low Fund Dialog";

    public static void register (final Context currentContext) {
        Leanplum.defineAction(
                NAME,
                Leanplum.ACTION_KIND_MESSAGE| Leanplum.ACTION_KIND_ACTION,
                new ActionArgs()
                        .with("Low Fund Dialog.Title","")
                        .with("Low Fund Dialog.Message","")
                        .withFile("Low Fund Dialog.Background",null),
                new ActionCallback() {
                    @Override
                    public boolean onResponse(final ActionContext context) {
                        LeanplumActivityHelper.queueActionUponActive(new VariablesChangedCallback(){
                            @Override
                            public void variablesChanged()
                            {
                                try {

                                    final InputStream itemStream = context.streamNamed("Low Fund Dialog.Background");
                                    // With no background file, decodeStream returns null and
                                    // the background image is sent as an empty string.
                                    Bitmap bm  = BitmapFactory.decodeStream(itemStream);
                                    // Unlike the other image templates, the stream is created
                                    // before the null check and Base64 always runs. With no
                                    // bitmap, zero bytes are encoded, which gives the empty image
                                    // string.
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    if (bm != null) {
                                        // Compressing to PNG turns any uploaded image format into
                                        // one format for Unity; quality 100 has no effect for PNG.
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    }
                                    String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                    JSONObject jo = new JSONObject();
                                    // Unity receives these fields as title and description, not
                                    // the titleText and messageText names used by the other
                                    // templates.
                                    jo.put("title", context.stringNamed("Low Fund Dialog.Title"));
                                    jo.put("description", context.stringNamed("Low Fund Dialog.Message"));
                                    jo.put("backgroundImage",encodedImage);
                                    String jsonString = jo.toString();
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnLowFundsDialog", jsonString);
                                } catch(Exception e) {
                                    // On failure, OnLowFundsDialog is still called, with "", so
                                    // the Unity handler must accept both JSON and an empty string.
                                    Log.e("Lean Plum","Error parsing response context");
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnLowFundsDialog", "");
                                }

                            }
                        });
                        // Returning true marks the action handled; the dialog data reaches Unity
                        // only when the queued callback runs.
                        return true;
                    }
                }
        );
    }
}
