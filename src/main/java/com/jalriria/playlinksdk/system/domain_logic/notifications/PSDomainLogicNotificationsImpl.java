/*
 * Bridges push notifications and deep links to the content delivery platform and the event bus.
 * Activation and deactivation go straight to the platform, and the support-token variant also
 * publishes a PSCustomerSupportEvent. Received notifications are published as PSDeepLinkEvent with
 * their parsed payload and then forwarded to the platform, while remote message maps are only
 * published as PSRemoteMessageEvent. onNewIntent accepts only ACTION_VIEW intents, skips a repeat
 * of the last one it handled, and otherwise routes the intent through notificationReceived,
 * keeping it in mDeepLinkIntent for the next comparison.
 */
package com.jalriria.playlinksdk.system.domain_logic.notifications;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSRemoteMessageEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PSDomainLogicNotificationsImpl extends PSDomainLogicCompact implements PSDomainLogicNotifications {

  //region static stored defs
  private static final String TAG = PSDomainLogicNotificationsImpl.class.getSimpleName();
  /**
   * Name given to the customer support event, which is also the name it is published under.
   */
  public static final String EVENT_CUSTOMER_SUPPORT_PAYLOAD = "SDK customer support payload";
  //endregion

  //region components
  @VisibleForTesting
  public final PSServiceEventBus mEventBusService;
  @VisibleForTesting
  public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;
  /**
   * Last deep link intent taken by onNewIntent; null at start and again after a repeat has been
   * skipped.
   */
  @VisibleForTesting
  public Intent mDeepLinkIntent;
  //endregion

  //region constructors
  public PSDomainLogicNotificationsImpl(@NonNull PSModuleContentDeliveryPlatform content_delivery_platform, @NonNull PSServiceEventBus event_bus_service) {
    mContentDeliveryPlatform = content_delivery_platform;
    mEventBusService = event_bus_service;
    mDeepLinkIntent = null;
  }
  //endregion

  //region getters
  private PSModuleContentDeliveryPlatform getContentDeliveryPlatform() { return mContentDeliveryPlatform; }
  private Intent getDeepLinkIntent() { return mDeepLinkIntent; }
  //endregion

  //region setters
  private void setDeepLinkIntent(Intent deepLinkIntent) { mDeepLinkIntent = deepLinkIntent; }
  //endregion

  //region overrides
  @Override
  public String logTAG() {
    return TAG;
  }
  //endregion

  //region implements: PSDomainLogicNotifications
  @Override
  public void activate(@NonNull String aFirebaseDeviceToken) {
    getContentDeliveryPlatform().activatePushNotifications(aFirebaseDeviceToken);
  }

  @Override
  public void activate(@NonNull String aFirebaseDeviceToken, @NonNull String aCustomerSupportToken) {
    // After the platform is activated, the support token is also sent over the event bus in an
    // event named EVENT_CUSTOMER_SUPPORT_PAYLOAD.
    getContentDeliveryPlatform().activatePushNotifications(aFirebaseDeviceToken, aCustomerSupportToken);

    PSCustomerSupportEvent event = new PSCustomerSupportEvent(EVENT_CUSTOMER_SUPPORT_PAYLOAD, new Date());
    event.setCustomerSupportToken(aCustomerSupportToken);
    getEventBusService().publishEvent(event.getName(), null, event);
  }

  @Override
  public void deactivate() {
    getContentDeliveryPlatform().deactivatePushNotifications();
  }

  //endregion

  //region implements: PSDomainLogicNotifications
  @Override
  public void notificationPresented(@NonNull Intent remoteMessageIntent) {
    getContentDeliveryPlatform().notificationPresented(remoteMessageIntent);
  }

  @Override
  public void notificationReceived(@NonNull Intent remoteMessageIntent) {

    // A null intent skips the event but is still forwarded to the platform below.
    if (remoteMessageIntent != null){
      PSDeepLinkEvent event = new PSDeepLinkEvent();
      event.setNotificationIntent(remoteMessageIntent);
      HashMap<String, String> notificationPayload = NotificationsUtilities.parseNotificationPayload(remoteMessageIntent);
      event.setNotificationPayload(notificationPayload);
      getEventBusService().publishEvent(event.getName(), null, event);
    }

    getContentDeliveryPlatform().notificationReceived(remoteMessageIntent);
  }

  @Override
  public void remoteMessageReceived(Map<String, String> remoteMessageMap) {

    // Unlike notificationReceived, this only publishes to the bus and never calls the platform; a
    // null map does nothing.
    if (remoteMessageMap != null){
      PSRemoteMessageEvent event = new PSRemoteMessageEvent();
      event.setRemoteMessagePayload(remoteMessageMap);
      getEventBusService().publishEvent(event.getName(), null, event);
    }
  }

  @VisibleForTesting
  public PSServiceEventBus getEventBusService() {
    return mEventBusService;
  }

  @Override
  public void onNewIntent(@Nullable Intent intent) {
    if (intent == null) {
      return;
    }
    // Only ACTION_VIEW intents are treated as deep links; all others, including intents with no
    // action, return here.
    if (!Objects.equals(intent.getAction(), Intent.ACTION_VIEW)) {
      return;
    }
    // A repeat of the stored intent is dropped and the stored intent is cleared, so the next
    // delivery counts as new: for A, A, A the first and third are published and the second is
    // skipped.
    if (Objects.equals(getDeepLinkIntent (), intent)) {
      Log.i(TAG, "onNewIntent, Same intent as before: intent[" + intent + "]");
      setDeepLinkIntent(null);
      return;
    }

    // a new deep link intent
    notificationReceived(intent);
    setDeepLinkIntent(intent);
  }

  //endregion

  //region implementation: PSDomainLogic

  @Override
  public String getVersion() {
    return "1.2.0.1377";
  }
  //endregion

}
