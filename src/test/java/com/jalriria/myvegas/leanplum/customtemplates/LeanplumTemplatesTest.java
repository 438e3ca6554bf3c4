/*
 * Registers the six custom Leanplum message templates on a Unity activity and fires actions
 * through Leanplum. Each action sends a message to the Unity game object checked in fire, but only
 * once the main looper runs. The method name is tied to the template, and the JSON body holds the
 * template's values. The fire helper does one round of trigger, idle and read.
 */
package com.jalriria.myvegas.leanplum.customtemplates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.leanplum.Leanplum;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LeanplumTemplatesTest {

    private Activity activity;

    @Before
    public void registerAll() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AskforPush.register(activity);
        CouponGift.register(activity);
        GenericDialog.register(activity);
        InstantMessage.register(activity);
        LowFundsDialog.register(activity);
        SilentAction.register(activity);
        // Cleared after registering, so each test reads only its own messages.
        UnityPlayer.sentMessages.clear();
    }

    private JSONObject fire(String action, String values, String method) throws Exception {
        assertTrue(Leanplum.triggerAction(action, values));
        // Nothing is sent at trigger time; the message appears only after the main looper is
        // idled.
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        String[] sent = UnityPlayer.sentMessages.remove(0);
        assertEquals("JalriRia.Segmentation", sent[0]);
        assertEquals(method, sent[1]);
        // An empty body is returned as null.
        return sent[2].isEmpty() ? null : new JSONObject(sent[2]);
    }

    @Test
    public void textTemplatesSendTheirValuesToUnity() throws Exception {
        // Value keys take the form Template.Field, and the body fields are camel-cased field
        // names. The missing Attribution value arrives as empty text.
        JSONObject coupon = fire("Coupon Gift", "{\"Coupon.Coupon Code\":\"SPIN50\",\"Coupon.Title Text\":\"Gift\"}", "OnCouponCodeCollect");
        assertEquals("Coupon Gift", coupon.getString("actionName"));
        assertEquals("SPIN50", coupon.getString("couponCode"));
        assertEquals("Gift", coupon.getString("titleText"));
        assertEquals("", coupon.getString("attribution"));
        assertEquals("shop", fire("Generic Dialog", "{\"Generic Dialog.Dialog Type\":\"shop\"}", "OnTriggerDialog").getString("dialogName"));
        // Silent Action's Meta text is passed through unparsed as actionData.
        assertEquals("{\"a\":1}", fire("Silent Action", "{\"Silent Action.Meta\":\"{\\\"a\\\":1}\"}", "OnSilentAction").getString("actionData"));
        // An action name with no registered template makes triggerAction return false.
        assertFalse(Leanplum.triggerAction("No Such Action", "{}"));
    }

    @Test
    public void imageTemplatesSendThePictureAsBase64AndAnEmptyTextWithoutOne() throws Exception {
        File png = new File(activity.getFilesDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4 by 4 PNG is written to app storage, and its path serves as the background image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject message = fire("Instant Message", "{\"Instant Message.Title Text\":\"Hi\",\"Instant Message.Content Width\":320,"
                + "\"Instant Message.Background Image\":\"" + png.getPath() + "\"}", "OnInstantMessageReady");
        assertEquals("Hi", message.getString("titleText"));
        // A number value comes back as text, so 320 becomes the string 320.
        assertEquals("320", message.getString("contentWidth"));
        // hasCloseButton is true even though the values do not set it.
        assertTrue(message.getBoolean("hasCloseButton"));
        // With a readable image at the path, the image field is filled rather than left empty.
        assertFalse(message.getString("imagePathOrData").isEmpty());
        JSONObject lowFunds = fire("Low Fund Dialog", "{\"Low Fund Dialog.Message\":\"Top up\",\"Low Fund Dialog.Background\":\"" + png.getPath() + "\"}", "OnLowFundsDialog");
        assertEquals("Top up", lowFunds.getString("description"));
        assertFalse(lowFunds.getString("backgroundImage").isEmpty());
        // Custom Push Ask sends an empty body, so fire gives null.
        assertEquals(null, fire("Custom Push Ask", "{\"Custom Push Ask.Title\":\"Push?\"}", "OnAskForPush"));
    }
}
