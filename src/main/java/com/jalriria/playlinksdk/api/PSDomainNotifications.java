package com.jalriria.playlinksdk.api;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Represents all the users notifications
 */
public interface PSDomainNotifications{

    /** Call to register the push token for this application instance
     * @param token Token uniquely identifying a registration
     */
    void activate(@NonNull String token);

    /** Call to register the push token for this application instance
     * @param token     Token uniquely identifying a registration
     * @param services  the service the registration comes from
     */
    void activate(@NonNull String token, @NonNull String services);

    /**
     * Accepts a null intent, unlike notificationPresented and notificationReceived, which require
     * one.
     */
    void onNewIntent(@Nullable Intent intent);

    public void notificationPresented(@NonNull Intent pIntent);

    public void notificationReceived(@NonNull Intent pIntent);

    /**
     * Call to disable the notification registration
     */
    public void deactivate();

    /**
     * The remote message payload arrives as string key/value pairs.
     */
    void remoteMessageReceived(Map<String, String> data);
}
