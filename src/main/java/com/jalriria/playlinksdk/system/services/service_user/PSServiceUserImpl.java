/*
 * Sends user-service analytics events to the network layer, but only while the in-memory
 * persistence store holds a decoded JWT that carries a tenant-id claim. The constructor subscribes
 * to customer-support events on the event bus, and those events set the player id that both send
 * methods copy into the payload as "user_id". Plain events flatten one string map into a JSON
 * object; login events nest user, device and app maps under their own keys. Network results come
 * back asynchronously and are only logged.
 */
package com.jalriria.playlinksdk.system.services.service_user;

import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.utilities.JWTUtilities;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class PSServiceUserImpl implements PSServiceUser
{
    /**
     * Event-name constants; the send methods pass whatever event string they receive unchanged to
     * the network client.
     */
    public static final String USER_SERVICE_CAMPAIGN_EVENT = "campaign";
    public static final String USER_SERVICE_LEVEL_EVENT = "level";
    public static final String USER_SERVICE_LOGIN_EVENT = "login";
    public static final String USER_SERVICE_PURCHASE_EVENT = "purchase";
    public static final String USER_SERVICE_SPEND_EVENT = "spend";
    public static final String USER_SERVICE_CUSTOM_EVENT = "custom";
    private static final String TAG = "PlaylinkSDK-PSUserService";
    @VisibleForTesting
    public PSNetworkService mNetworkService;
    @VisibleForTesting
    public PSServicePersistence mServicePersistence;
    @VisibleForTesting
    public PSServiceEventBus mEventBusService;
    /**
     * Stays null until a customer-support event or setPlayerId supplies a value, so events sent
     * before then carry a null "user_id".
     */
    @VisibleForTesting
    public String mPlayerId;

    public PSServiceUserImpl(PSNetworkService networkService, PSServiceEventBus eventBusService, PSServicePersistence servicePersistence)
    {
        mNetworkService = networkService;

        mEventBusService = eventBusService;
        mServicePersistence = servicePersistence;

        // Subscribing here means the player id can be updated from the moment the service exists,
        // before any event is sent.
        registerToEventBusEvents();
    }

    private void registerToEventBusEvents()
    {
        getEventBusService().register(PSCustomerSupportEvent.class, event -> handleCustomerSupportEventPlayerId((PSCustomerSupportEvent) event));
    }

    /**
     * Builds an object with "user", "device" and "app" sub-objects plus the extras as top-level
     * string properties; user, device and app must be non-null whenever extras is non-null, or
     * iterating them throws.
     */
    @VisibleForTesting
    public JsonObject createComplexPayload(HashMap<String, String> user,
                             HashMap<String, String> device,
                             HashMap<String, String> app,
                             HashMap<String, String> extras)
    {
        JsonObject payload = new JsonObject();
        JsonObject userJson = new JsonObject();
        JsonObject deviceJson = new JsonObject();
        JsonObject appJson = new JsonObject();

        //prep
        if (extras == null)
            return payload;

        //add critical fields
        for (Map.Entry<String, String> entry : user.entrySet())
            userJson.addProperty(entry.getKey(), entry.getValue());

        for (Map.Entry<String, String> entry : device.entrySet())
            deviceJson.addProperty(entry.getKey(), entry.getValue());

        for (Map.Entry<String, String> entry : app.entrySet())
            appJson.addProperty(entry.getKey(), entry.getValue());

        payload.add("user", userJson);
        payload.add("device", deviceJson);
        payload.add("app", appJson);

        //add additional fields
        for (Map.Entry<String, String> entry : extras.entrySet())
            payload.addProperty(entry.getKey(), entry.getValue());

        return payload;
    }

    @VisibleForTesting
    public JsonObject createPayload(HashMap<String, String> data)
    {
        JsonObject payload = new JsonObject();

        // A null map gives an empty object rather than an exception, so callers always receive a
        // non-null payload.
        if (data == null)
            return payload;

        for (Map.Entry<String, String> entry : data.entrySet())
            payload.addProperty(entry.getKey(), entry.getValue());

        return payload;
    }

    @Override
    public Context getContext()
    {
        return null;
    }

    @VisibleForTesting
    public PSServiceEventBus getEventBusService()
    {
        return mEventBusService;
    }

    @VisibleForTesting
    public PSNetworkService getNetworkService()
    {
        return mNetworkService;
    }

    public String getPlayerId()
    {
        return mPlayerId;
    }

    public PSServicePersistence getServicePersistence()
    {
        return mServicePersistence;
    }

    @Override
    public String getVersion()
    {
        return "1.2.0.1377";
    }

    @VisibleForTesting
    public void handleCustomerSupportEventPlayerId(PSCustomerSupportEvent event)
    {
        // A null id becomes "0", an empty id leaves the current value untouched, and any other id
        // replaces it; for example "" keeps "42", while null turns it into "0".
        if (event.getPlayerId() == null)
            setPlayerId("0");
        else
            if (!event.getPlayerId().isEmpty())
                setPlayerId(event.getPlayerId());
    }

    @VisibleForTesting
    public String restoreJWTFromMemoryStorage()
    {
        if (getServicePersistence() != null)
        {
            // Reads the decoded JWT that persistence keeps under "cookie-decoded"; the cast throws
            // if something other than a String is stored there.
            return (String) getServicePersistence().getInMemoryKeyValueStore().objectForKey("cookie-decoded");
        }

        return null;
    }

    @Override
    public void sendUserServiceEvent(String event, HashMap<String, String> parameters)
    {
        if (!shouldSendUserEvent())
            return;

        // These puts change the caller's map and overwrite any "user_id" or "doc_type" it already
        // held, so parameters must be non-null and mutable.
        parameters.put("user_id", getPlayerId());
        parameters.put("doc_type", "user_data");

        JsonObject payload = createPayload(parameters);

        // The request runs through the UserService network client; success and failure are only
        // logged, and nothing is retried or reported back to the caller.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(event, payload, new PSNetworkCallbackListener<Boolean, String, Headers>()
        {
            @Override
            public void onSuccess(Boolean result, String message, Headers request)
            {
                Log.d(TAG, "User Service event " + event + ": " + result);

            }

            @Override
            public void onFailure(Boolean result, String message, Headers request)
            {
                Log.d(TAG, "User Service event " + event + " onFailure: " + message);
            }
        });
    }

    @Override
    public void sendUserServiceLoginEvent(String event, HashMap<String, String> user, HashMap<String, String> device, HashMap<String, String> app)
    {
        if (!shouldSendUserEvent())
            return;

        //fill extras
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("user_id", getPlayerId());

        //sort out payload
        JsonObject payload = createComplexPayload(user, device, app, parameters);

        //send event
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(event, payload, new PSNetworkCallbackListener<Boolean, String, Headers>()
        {
            @Override
            public void onSuccess(Boolean result, String message, Headers request)
            {
                Log.d(TAG, "User ServiceLogin event " + event + ": " + result);
            }

            @Override
            public void onFailure(Boolean result, String message, Headers request)
            {
                Log.d(TAG, "User ServiceLogin event " + event + " onFailure: " + message);
            }
        });
    }

    public void setPlayerId(String playerId)
    {
        mPlayerId = playerId;
    }

    /**
     * Both send methods call this first and drop the event silently when it returns false.
     */
    public boolean shouldSendUserEvent()
    {
        String playerJWT = restoreJWTFromMemoryStorage();

        if (playerJWT == null)
            return false;

        // Events are allowed only when the stored JWT yields a non-null "tay-tenant-id" claim;
        // with no persistence service or no stored token, they are blocked.
        return JWTUtilities.getKeyFromJwt("tay-tenant-id", playerJWT) != null;
    }

}
