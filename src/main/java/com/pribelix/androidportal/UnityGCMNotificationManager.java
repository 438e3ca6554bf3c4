package com.pribelix.androidportal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pribelix.android.sdk.internal.log.Logger;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Builds and posts push notifications for the Unity app. Its settings live in the "OL_Preferences"
 * shared preferences, which UnityGCMRegister also writes.
 */
public class UnityGCMNotificationManager {

    private static final int ID_NOTIFICATION = 1;
    public static final String SOUND_KEY = "sound";
    private static final int NORMAL_TEXT_LEN = 41;
    private static final int REQUEST_CODE_UNITY_ACTIVITY = 1001;

    private static final String TAG = UnityGCMNotificationManager.class.getSimpleName();

    public static void setNotificationColor(Context context, int aColor) {
        SharedPreferences.Editor editor = context.getSharedPreferences("OL_Preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("PS_ICON_BGCOLOR", aColor);
        // commit() writes synchronously, so a later getNotificationColor already sees the new
        // value.
        editor.commit();
    }

    public static int getNotificationColor(Context context) {
        // Falls back to 0x37922b when no colour has been stored yet.
        return context.getSharedPreferences("OL_Preferences", Context.MODE_PRIVATE).getInt("PS_ICON_BGCOLOR", 0x37922b);

    }

    /**
     *
     * @param context Context
     * @param aMessage message from push.
     * @param aCampaign Campaign.
     * @param aPhash phash
     * @param aMetaData Extra data.
     */
    public static void showNotification(Context context, String aMessage, String aCampaign, String aPhash, JSONObject aMetaData) {
        Intent notificationOpenActivity = new Intent(context, NotificationOpenActivity.class);
        notificationOpenActivity.putExtra(LocalNotificationReceiver.PHASH, aPhash);
        // aMetaData must not be null because toString() is called on it here. An empty object adds
        // no "json" extra.
        if (!aMetaData.toString().equals("{}")) {
            //Extras are only included if they exist
            notificationOpenActivity.putExtra("json", aMetaData.toString());
            Log.v(TAG, "==========> Meta " + aMetaData.toString());
        }
        // Milliseconds truncated to int can be negative. The value serves as both the
        // PendingIntent request code and the notification id, so each call gets its own entry,
        // also within one millisecond, as local notifications do.
        int notificationId = UnityGCMRegister.nextNotificationId();

        // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent with this request code
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationOpenActivity, PendingIntent.FLAG_UPDATE_CURRENT);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // "(unknown)" is used as the title when the package lookup fails.
        String appName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentIntent(pendingIntent)
                .setTicker(aCampaign)
                .setContentText(aMessage)
                .setContentTitle(appName)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        Resources res = context.getResources();
        int iconResId = res.getIdentifier("notification_icon", "drawable", context.getPackageName());
        // The "notification_icon" drawable and the colour are used only on Lollipop or later, and
        // only if that drawable exists. Otherwise "app_icon" is used.
        if (iconResId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(iconResId);
            builder.setColor(getNotificationColor(context));
        } else {
            iconResId = res.getIdentifier("app_icon", "drawable", context.getPackageName());
            builder.setSmallIcon(iconResId);
        }

        // Expanded styles are applied only on Jelly Bean or later. Older versions show the plain
        // title and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String summaryText = "";
            // Messages longer than 41 characters get the big text style, and any banner is
            // ignored. Only shorter messages can show a banner.
            if (aMessage.length() > NORMAL_TEXT_LEN) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(appName);
                bigTextStyle.bigText(aMessage);
                builder.setStyle(bigTextStyle);
            } else {
                final Bitmap bigBanner = getBigBanner(context, aMetaData);
                if (bigBanner != null) {
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigBanner);
                    if (style != null) {
                        summaryText = getSummaryText(aMetaData);
                        // A summary shorter than two characters is treated as absent, so the
                        // campaign text is shown instead.
                        if (summaryText == null || summaryText.length() <= 1) {
                            //Summary is only included if it exists
                            style.setSummaryText(aCampaign);
                        } else {
                            style.setSummaryText(summaryText);
                        }

                    } else {
                        Log.e(TAG, "======> can't set BigPicture style, instantiation is null!!!!");
                    }
                    builder.setStyle(style);
                } else {
                    Log.v(TAG, "====> Couldn't get banner image bitmap, skipped BigPicture style.");
                }

            }
        }

        // Notification.DEFAULT_SOUND = 1;
        // Notification.DEFAULT_VIBRATE = 2;
        // Notification.DEFAULT_LIGHTS = 4;
        // 7 uses sound, vibration and lights; 6 leaves out the default sound when a custom one is set.
        boolean customSoundSet = assignSoundToNotification(context, aMetaData, builder);
        builder.setDefaults(customSoundSet ? Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE : Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id as the request code, so the tap intent and the notification stay paired.
        notificationManager.notify(notificationId, notification);

    }

    /**
     * Sets the custom sound if included in the data package.
     * Returns true if a custom sound was included.
     * @param context
     * @param metaData
     * @param builder
     */
    static boolean assignSoundToNotification(Context context, JSONObject metaData, NotificationCompat.Builder builder) {
        // Returns false when metadata is null or has no "sound" entry. The caller then keeps the
        // default sound.
        boolean customSound = false;
        Resources res = context.getResources();
        if (metaData == null) {
            Logger.v("No meta data");
        } else {
            // optString gives "" for a missing key, so the length check covers both absent and
            // empty values.
            String soundName = metaData.optString(SOUND_KEY);
            if (soundName.length() < 1) {
                Logger.v("No sound file");
            } else {
                Logger.d("Sound file found " + soundName);
                // The name is looked up in res/raw, without a file extension.
                int soundResourseId = res.getIdentifier(soundName, "raw", context.getPackageName());
                if (soundResourseId < 1) {
                    //Can't find file in application's raw folder
                    Logger.d("Sound file not found on device");
                }
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResourseId));
                customSound = true;
            }
        }
        return customSound;
    }

    /**
     *
     * @param aContext The application context
     * @param aMetaData JSONObject that may contain a "banner" entry naming a drawable or holding an URL
     * pointing to a graphic to be used in a banner.
     *
     * @return the banner bitmap, or null if it could not be loaded
     */
    public static Bitmap getBigBanner(Context aContext, JSONObject aMetaData) {
        String banner = "";
        Bitmap result = null;
        try {
            // A null aMetaData throws here; the exception is caught and null is returned.
            banner = aMetaData.optString("banner");
        } catch (Exception e) {
            Logger.e("====> Could not parse the metadata as json:" + e);
            return null;
        }
        // The "http" prefix also matches "https" URLs. The download runs on the calling thread, so
        // the notification waits until it finishes.
        if (banner != null && banner.startsWith("http")) {
            try {
                Logger.v("======> downloading picture from " + banner);
                URL imageUrl = new URL(banner);
                InputStream inputStream = (InputStream) imageUrl.getContent();
                // decodeStream returns null if the data is not an image. Any other failure is
                // printed and null is returned below.
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Resources res = aContext.getResources();
            try {
                // Values that are not URLs are treated as drawable names in the app package.
                int bannerResource = res.getIdentifier(banner, "drawable", aContext.getPackageName());
                result = BitmapFactory.decodeResource(aContext.getResources(), bannerResource);
            } catch (Exception e) {
                Logger.e("=====> could not get resource, exception:" + e);
                return null;
            }
        }
        return result;
    }

    /**
     *
     * @param aMetaData JSONObject that may contain a "summary" entry
     * @return The data or empty string.
     */
    public static String getSummaryText(JSONObject aMetaData) {
        String summary = "";
        try {
            // Yields "" when the key is missing, or when aMetaData is null and the exception is
            // caught.
            summary = aMetaData.optString("summary");
        } catch (Exception e) {
            Logger.e("====> Could not parse the metadata as json:" + e);
        }

        return summary;
    }
}
