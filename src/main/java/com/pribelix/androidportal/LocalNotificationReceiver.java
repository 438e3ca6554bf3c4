/*
 * Shows a system notification when a scheduled local-notification broadcast arrives. onReceive
 * resolves the app label, builds the notification service chain from the shared Settings and
 * HttpClient, and hands off to start. start asks RemoteNotificationService for the split-test push
 * text and phash. On success it posts a notification whose tap opens NotificationOpenActivity with
 * the phash and the other intent extras as JSON. The notification gets an optional big picture and
 * custom sound read from URL-encoded JSON metadata, and the schedule entry is removed from
 * Settings. start sets the context and resources fields that the helper methods read, so those
 * helpers depend on start having run first.
 */
package com.pribelix.androidportal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OLSplitTestReturnObject;
import com.pribelix.android.sdk.internal.content.interstitial.InterstitialService;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.notification.remote.RemoteNotificationService;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;
import com.pribelix.android.sdk.notification.local.LocalNotificationBroadcastReceiver;

import java.net.URLDecoder;
import java.util.Date;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotificationReceiver extends BroadcastReceiver {
	private static final String TAG = UnityGCMNotificationManager.class.getSimpleName();
	/**
	 * Extra key for the phash; NotificationOpenActivity matches it ignoring case.
	 */
	public static String PHASH = "OL_PHASH";
	Context context;
	Resources resources;
	public final static String SOUND_KEY = "sound";

	@Override
	public void onReceive(Context context, Intent intent) {

		android.util.Log.v(TAG, "Display local notification");

		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// Falls back to "(unknown)" when the package lookup fails; the value becomes the
		// notification title.
		final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

		android.util.Log.i("LocalNotifReciver", "onReceive");

		final Bundle pushBundle = intent.getExtras();

		Settings settings = Settings.getInstance(context);
		HttpClient httpClient = HttpClient.getInstance(context);
		InterstitialService interstitialService = new InterstitialService(settings, httpClient);

		SessionService sessionService = new SessionService(settings, httpClient, interstitialService);
		RemoteNotificationService remoteNotificationService = new RemoteNotificationService(settings, httpClient, sessionService);

		// Passes the whole extras bundle along so it can be forwarded to the tap intent.
		start(intent, remoteNotificationService, settings, pushBundle, applicationName, context);

	}

	public void start(final Intent intent, final RemoteNotificationService remoteNotificationService, final Settings settings, final Bundle pushBundle, final String applicationName, Context context) {

		this.context = context;
		resources = this.context.getResources();

		// Lifts all StrictMode checks on the calling thread, so network or disk work there is not
		// flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Only onSuccess is handled, so the notification is shown and the schedule entry cleared
		// only when the split-test call succeeds.
		remoteNotificationService.splitTestNotification(intent.getStringExtra(LocalNotificationBroadcastReceiver.PUSH_TEXT), intent.getStringExtra(LocalNotificationBroadcastReceiver.CAMPAIGN), new OLAndroidAsyncResponseHandler() {
			@Override
			public void onSuccess(OLSplitTestReturnObject returnObj) {
				final String phash = returnObj.getPhash();
				final String pushText = returnObj.getPushText();
				final String metadata = intent.getStringExtra(LocalNotificationBroadcastReceiver.METADATA);
				displayLocalNotification(phash, pushText, LocalNotificationReceiver.this.context, pushBundle, applicationName, metadata);

				// Remove the scheduled notification status
				final String notificationId = intent.getStringExtra(LocalNotificationBroadcastReceiver.NOTIFICATION_ID);
				// Removes the stored schedule for this id after the notification is posted.
				settings.removeScheduledLocalNotification(notificationId);

			}
		});

	}

	/* Creates a notification and shows it in the OS drag-down status bar */
	private void displayLocalNotification(String phash, String pushText, Context context, Bundle pushBundle, String applicationName, String metadata) {

		long when = System.currentTimeMillis();

		this.context = context;

		Intent notificationIntent = new Intent(context, NotificationOpenActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra(PHASH, phash);

		JSONObject pushBundleClean = new JSONObject();

		// Every extra except the push text and the alarm count becomes a JSON field for the tap
		// intent.
		Set<String> keys = pushBundle.keySet();

		try {
			for (String key : keys) {
				android.util.Log.v(TAG, key + ": " + pushBundle.get(key));
				if (key.equals(LocalNotificationBroadcastReceiver.PUSH_TEXT) || key.equals("android.intent.extra.ALARM_COUNT")) {
					continue;
				}
				pushBundleClean.put(key, pushBundle.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty object serializes as "{}", and in that case no json extra is added.
		if (!pushBundleClean.toString().equals("{}")) {
			notificationIntent.putExtra("json", pushBundleClean.toString());
		}

		// Current milliseconds cast to int. This also serves as the PendingIntent request code, so
		// notifications made at different times normally get separate PendingIntents rather than
		// FLAG_UPDATE_CURRENT overwriting one in place.
		int notificationId = (int) new Date().getTime();
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// A value of 0 means no accent color is applied.
		int notificationColor = UnityGCMNotificationManager.getNotificationColor(context);

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
		builder.setContentIntent(contentIntent);
		builder.setTicker(pushText);
		builder.setContentText(pushText);
		builder.setContentTitle(applicationName);
		builder.setWhen(when);
		builder.setAutoCancel(true);

		if (notificationColor != 0) {
			android.util.Log.v(TAG, "====> Setting Local Notif color:" + notificationColor);
			builder.setColor(notificationColor);
		}
		// Use the dedicated notification icon on API 21+ when the app provides one
		int notificationIconResId = resources.getIdentifier("notification_icon", "drawable", context.getPackageName());
		// Falls back to the app_icon drawable below API 21, or when no notification_icon drawable
		// exists.
		if (notificationIconResId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(notificationIconResId);
		} else {
			builder.setSmallIcon(resources.getIdentifier("app_icon", "drawable", context.getPackageName()));
		}

		android.util.Log.v(TAG, "====> Setting Local Notif big picture, metastring = " + metadata);
		// Null when the metadata is missing, empty, the literal "null", or not parseable.
		final Bitmap bigBanner = getBigBanner(metadata);

		if (bigBanner != null) {
			final NotificationCompat.BigPictureStyle bs = new NotificationCompat.BigPictureStyle().bigPicture(bigBanner);
			if (bs == null) {
				android.util.Log.v(TAG, "======> style is null!!!!");
			}

			bs.setSummaryText(pushText);
			builder.setStyle(bs);
		}

		// Lights and vibration always use the system defaults; the default sound is added only
		// when no custom sound was set.
		int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		final boolean customSound = assignSoundToNotification(metadata, builder);

		if (!customSound) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		builder.setDefaults(defaults);

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(notificationId, builder.build());
	}

	/**
	 * URL-decodes the metadata as JSON and, if its "sound" key is non-empty, sets an
	 * android.resource URI to the raw resource with that name. For example, sound "chime" resolves
	 * the raw resource named chime in this package. Returns true only in that case; a literal
	 * "null" string or unparseable metadata gives false.
	 */
	boolean assignSoundToNotification(String metastring, NotificationCompat.Builder builder) {

		boolean playSound = false;
		if (metastring != null && !metastring.equals("null")) {

			JSONObject split = null;
			try {
				String decoded = URLDecoder.decode(metastring, "UTF-8");
				split = new JSONObject(decoded);
			} catch (Exception e) {
				Logger.e("Could not parse the split test metadata as json:" + e);
				return playSound;
			}
			final String soundName = split.optString(LocalNotificationReceiver.SOUND_KEY);
			// optString returns an empty string for a missing key, so no sound is set.
			if (soundName.length() >= 1) {
				final int soundID = resources.getIdentifier(soundName, "raw", context.getPackageName());
				Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundID);
				builder.setSound(soundUri);
				playSound = true;
			}
		}
		return playSound;
	}

	/**
	 * Decodes the same way as assignSoundToNotification and also treats an empty string as absent;
	 * any exception is logged and null is returned.
	 */
	Bitmap getBigBanner(String metaString) {
		if (metaString != null && !metaString.equals("") && !metaString.equals("null")) {
			try {
				String decoded = URLDecoder.decode(metaString, "UTF-8");
				JSONObject metObj = new JSONObject(decoded);
				return UnityGCMNotificationManager.getBigBanner(context, metObj);
			} catch (Exception e) {
				Logger.e("====> Could not parse the split test metadata as json:" + e);
			}
		}
		return null;
	}

}
