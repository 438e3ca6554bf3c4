/*
 * Defines a Leanplum template, "Custom Push Ask", that carries a title, message, accept and reject
 * texts, and an optional background file. When Leanplum fires it, the callback waits until an
 * activity is active. It then packs the texts and a Base64 PNG of the background into JSON and
 * sends them to the Unity GameObject "JalriRia.Segmentation" as OnAskForPush. Unity does the
 * rendering and handles the user's answer; this code only forwards values.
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

public class AskforPush {
    private static final String NAME = "Custom Push Ask";

    /**
     * Only defines the template; nothing runs until Leanplum triggers the action. The argument
     * names declared here must match the keys read later with stringNamed and streamNamed.
     */
    public static void register (final Context currentContext) {
        Leanplum.defineAction(
                NAME,
                Leanplum.ACTION_KIND_MESSAGE| Leanplum.ACTION_KIND_ACTION,
                new ActionArgs()
                .with("Custom Push Ask.Title","")
                .with("Custom Push Ask.Message","")
                .withFile("Custom Push Ask.Background",null)
                        .with("Custom Push Ask.Accept Text","")
                        .with("Custom Push Ask.Reject Text",""),
                new ActionCallback() {
                    @Override
                    public boolean onResponse(final ActionContext context) {
                        // queueActionUponActive runs the callback when an activity is active and
                        // queues it otherwise, so the Unity message is not sent while no activity
                        // is in front.
                        LeanplumActivityHelper.queueActionUponActive(new VariablesChangedCallback(){
                            @Override
                            public void variablesChanged()
                            {
                                try {

                                    final InputStream itemStream = context.streamNamed("Custom Push Ask.Background");
                                    // With no background file the stream is null, so decodeStream
                                    // returns null and the background image is sent as an empty
                                    // string.
                                    Bitmap bm  = BitmapFactory.decodeStream(itemStream);
                                    String encodedImage = "";
                                    if (bm != null) {
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // Re-encoding as PNG turns whatever image format was
                                        // uploaded into one format; the quality value 100 has no
                                        // effect for lossless PNG. Base64.DEFAULT inserts line
                                        // breaks, and JSONObject escapes them inside the string.
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                    }
                                    JSONObject jo = new JSONObject();
                                    jo.put("messageText", context.stringNamed("Custom Push Ask.Message"));
                                    jo.put("titleText", context.stringNamed("Custom Push Ask.Title"));
                                    jo.put("acceptText", context.stringNamed("Custom Push Ask.Accept Text"));
                                    jo.put("rejectText", context.stringNamed("Custom Push Ask.Reject Text"));
                                    jo.put("backgroundImage",encodedImage);
                                    String jsonString = jo.toString();
                                    // UnitySendMessage takes a GameObject name, a method name and
                                    // one string, so Unity receives the whole JSON document as
                                    // that string.
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnAskForPush", jsonString);
                                }catch(Exception e){
                                    // Any failure, such as a JSONException, still sends
                                    // OnAskForPush, with an empty string. Unity therefore gets a
                                    // call in either case and must treat "" as the error case.
                                    Log.e("Lean Plum","Error parsing response context");
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnAskForPush", "");
                                }
                            }
                        });
                        // Returning true tells Leanplum the action was handled, even though the
                        // Unity message may be sent later by the queued callback.
                        return true;
                    }
                }
        );

    }
}
