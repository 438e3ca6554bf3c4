/*
 * Defines a Leanplum template, "Instant Message", with texts, action fields, message IDs, content
 * size, a close flag and an optional background image. When it fires and an activity is active,
 * all fields are collected into one JSON object, with the image re-encoded as Base64 PNG. That
 * object is sent to the Unity GameObject "JalriRia.Segmentation" as OnInstantMessageReady. If any
 * step throws, Unity receives an empty string instead.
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

public class InstantMessage {
    private static final String NAME = "Instant Message";

    public static void register(final Context currentContext) {
        Leanplum.defineAction(
                NAME,
                Leanplum.ACTION_KIND_MESSAGE|Leanplum.ACTION_KIND_ACTION,
                new ActionArgs()
                .with("Instant Message.Action Type","")
                .with("Instant Message.Action Text","")
                .with("Instant Message.Message Text","")
                .with("Instant Message.Title Text","")
                .with("Instant Message.Action Data","")
                .with("Instant Message.Next Message ID","")
                .with("Instant Message.Message ID","")
                .with("Instant Message.Content Width",0)
                .with("Instant Message.Content Height",0)
                .with("Instant Message.Can Close", true)
                .withFile("Instant Message.Background Image",null),
                new ActionCallback() {
                    @Override
                    public boolean onResponse(final ActionContext context) {
                        LeanplumActivityHelper.queueActionUponActive(new VariablesChangedCallback() {
                            @Override
                            public void variablesChanged() {
                                try {

                                    // streamNamed looks up the file argument by the same key
                                    // declared with withFile above, so the two names must stay
                                    // identical.
                                    final InputStream itemStream = context.streamNamed("Instant Message.Background Image");
                                    // Without a decodable background image, bm is null and the
                                    // image field is sent as an empty string.
                                    Bitmap bm  = BitmapFactory.decodeStream(itemStream);
                                    String encodedImage = "";
                                    if (bm != null) {
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // The bitmap is re-encoded as PNG so Unity always gets one
                                        // image format. Base64.DEFAULT wraps lines, and JSONObject
                                        // escapes those line breaks in the string.
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                    }
                                    JSONObject jo = new JSONObject();
                                    // actionName lets Unity identify the template when several
                                    // route through the same GameObject.
                                    jo.put("actionName",NAME);
                                    jo.put("actionType", context.stringNamed("Instant Message.Action Type"));
                                    jo.put("actionText", context.stringNamed("Instant Message.Action Text"));
                                    jo.put("actionData", context.stringNamed("Instant Message.Action Data"));
                                    jo.put("messageText", context.stringNamed("Instant Message.Message Text"));
                                    jo.put("titleText", context.stringNamed("Instant Message.Title Text"));
                                    // booleanNamed makes hasCloseButton a JSON boolean, while the
                                    // other fields are sent as strings.
                                    jo.put("hasCloseButton", context.booleanNamed("Instant Message.Can Close"));
                                    jo.put("nextMessageId",context.stringNamed("Instant Message.Next Message ID") );
                                    jo.put("messageId",context.stringNamed("Instant Message.Message ID") );
                                    jo.put("contentWidth",context.stringNamed("Instant Message.Content Width"));
                                    jo.put("contentHeight",context.stringNamed("Instant Message.Content Height"));
                                    // This field carries Base64 PNG data here, or is empty, never a
                                    // path.
                                    jo.put("imagePathOrData",encodedImage);
                                    String jsonString = jo.toString();
                                    // Everything goes to Unity as one JSON string, so the field
                                    // names here form the contract with the Unity-side handler.
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnInstantMessageReady", jsonString);
                                }catch(Exception e){
                                    // Any exception, such as a JSONException, ends in a call with
                                    // an empty string, so Unity always gets exactly one
                                    // OnInstantMessageReady per triggered action.
                                    Log.e("Lean Plum","Error parsing response context");
                                    UnityPlayer.UnitySendMessage("JalriRia.Segmentation", "OnInstantMessageReady", "");
                                }
                            }
                        });
                        // Returning true tells Leanplum the action was handled; the message itself
                        // is sent by the queued callback.
                        return true;
                    }
                });
    }
}
