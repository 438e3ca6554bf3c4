/*
 * Builds analytics (BI) event payloads as string maps and sends them as JSON through the network
 * service, to either the BI or the anonymous BI domain. For the regular path, sendClientDataToBi
 * prefixes the action with "s_". addMandatoryBiFields then adds device, version, install,
 * attribution, revenue and session fields, and derives a "flow" category from the static
 * flow_tree. After that, the optional custom-params listener may add keys the SDK did not set, and
 * the map becomes a JsonObject. Connection type arrives as PSInfoEvent through the event bus,
 * while environment, Unity version and game session id are stored by setters and copied into later
 * payloads.
 */
package com.jalriria.playlinksdk.system.services.bi;

import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.utilities.BiUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import okhttp3.Headers;

/**
 * Holds no lock, and mutates the caller's map in place. A map passed to a send method afterwards
 * contains the added fields and the rewritten action.
 */
public class PSServiceBiImpl implements PSServiceBi {

    private static String TAG = "PlaylinkSDK - PSServiceBI";
    /**
     * Key in the in-memory store for the startup time, kept as an ISO-8601 string that
     * calculateTimeFromLaunch parses.
     */
    private static final String STARTUP_TIMESTAMP_KEY = "bi_startup_key";
    /**
     * Key in the on-disk store for the install Date, converted to epoch seconds by
     * getInstallTimestampEpochTimeInSec.
     */
    private static final String PS_INSTALL_DATE_ON_DISK = "pssdk_install_date_on_disk";
    /**
     * Key in the in-memory store for the lifetime purchase total, reported as ltd_iap_revenue_usd.
     */
    private static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT = "bi_and_tay_total_purchases_amount";
    /**
     * Maps an action name, without its "s_" prefix, to the flow category sent with it. It is
     * static and shared by all instances. Each constructor call re-puts the same pairs, so
     * building a second instance leaves the contents unchanged.
     */
    public static HashMap<String,String> flow_tree = new HashMap<>();
    // Injected Services
    @VisibleForTesting
    public PSNetworkService mNetworkService;
    public PSServiceDeviceInformation mDeviceInformation;
    /**
     * Device information source read by addMandatoryBiFields and sendClientDataToAnonBi, assigned
     * in the constructor.
     */
    @VisibleForTesting
    public PSServiceDeviceInformation mServiceDeviceInfo;
    @VisibleForTesting
    public PSServiceEventBus mEventBusService;
    @VisibleForTesting
    public PSServicePersistence mServicePersistence;
    /**
     * Optional hook that may add extra keys to each payload; null means no custom parameters.
     */
    private PlayLinkSDK.BICustomParamsListener mCustomParamsListener;

    /**
     * Login type from the last PSInfoEvent that carried one. It stays null until then, and is
     * reported as "other" while null.
     */
    private String m_Connection_Type;
    /**
     * Package name read from the event bus context; it stays null if no event bus was given.
     */
    private String m_Package_Id;
    /**
     * Set only through setNetworkEnvironment or setSdkEnvironment; sent as "environment", null if
     * neither ran.
     */
    private String sdkEnvironment;
    /**
     * Supplied by setGameSessionId and sent unchanged with regular BI payloads.
     */
    private String mGameSessionId;
    /**
     * Supplied by setUnityVersion and sent as playlink_unity_version_number with both BI and
     * anonymous BI payloads.
     */
    private String mUnityVersion;
    public PSServiceBiImpl(PSNetworkService networkService,
                           PSServiceDeviceInformation serviceDeviceInformation,
                           PSServiceEventBus eventBus,
                           PSServicePersistence servicePersistence) {

        // Flow categories: admon, economy, engagement, login, myvip, purchase, quality and
        // rewards. An action absent here gets no "flow" field from addMandatoryBiFields.
        flow_tree.put("view_ad_attempt",  "admon");
        flow_tree.put("view_ad_complete",  "admon");
        flow_tree.put("close_ad",  "admon");
        flow_tree.put("open_ad_link",  "admon");
        flow_tree.put("ad_reward_request",  "admon");
        flow_tree.put("ad_reward_approved",  "admon");
        flow_tree.put("ad_reward_confirmation",  "admon");
        flow_tree.put("show_reward_popup",  "admon");
        flow_tree.put("ad_fail", "admon");
        flow_tree.put("currency_in",  "economy");
        flow_tree.put("currency_out",  "economy");
        flow_tree.put("collect_daily_bonus",  "economy");
        flow_tree.put("first_collect_daily_bonus",  "economy");
        flow_tree.put("collect_time_reward",  "economy");
        flow_tree.put("first_collect_time_reward",  "economy");
        flow_tree.put("currency_low",  "economy");
        flow_tree.put("first_no_balance",  "economy");
        flow_tree.put("currency_balance_start",  "economy");
        flow_tree.put("core_play_action",  "engagement");
        flow_tree.put("played_3_consecutive_days",  "engagement");
        flow_tree.put("played_7_consecutive_days",  "engagement");
        flow_tree.put("engaged_user", "engagement");

        flow_tree.put("finish_guide",  "engagement");
        flow_tree.put("level_up",  "engagement");
        flow_tree.put("level2",  "engagement");
        flow_tree.put("level5",  "engagement");
        flow_tree.put("level8",  "engagement");
        flow_tree.put("level11",  "engagement");
        flow_tree.put("level18",  "engagement");
        flow_tree.put("level26",  "engagement");
        flow_tree.put("level33",  "engagement");
        flow_tree.put("level41",  "engagement");
        flow_tree.put("level61",  "engagement");
        flow_tree.put("level90",  "engagement");
        flow_tree.put("level123",  "engagement");
        flow_tree.put("level140",  "engagement");
        flow_tree.put("level180",  "engagement");
        flow_tree.put("level200",  "engagement");
        flow_tree.put("level250",  "engagement");
        flow_tree.put("played_game",  "engagement");
        flow_tree.put("playing_user",  "engagement");
        flow_tree.put("won_game",  "engagement");
        flow_tree.put("first_core_play_action",  "engagement");

        flow_tree.put("game_open",  "login");
        flow_tree.put("login",  "login");
        flow_tree.put("retained_d1",  "login");
        flow_tree.put("retained_d3",  "login");
        flow_tree.put("retained_d7",  "login");
        flow_tree.put("retained_d14",  "login");
        flow_tree.put("retained_d30",  "login");
        flow_tree.put("retained_d60",  "login");
        flow_tree.put("logout",  "login");
        flow_tree.put("lobby_load",  "login");
        flow_tree.put("install", "login");



        flow_tree.put("myvip_tier_down",  "myvip");
        flow_tree.put("myvip_tier_up",  "myvip");

        flow_tree.put("purchase_attempt",  "purchase");
        flow_tree.put("purchase_complete",  "purchase");
        flow_tree.put("purchase_fail",  "purchase");
        flow_tree.put("purchase_cancel",  "purchase");
        flow_tree.put("sale",  "purchase");
        flow_tree.put("first_time_deposit",  "purchase");
        flow_tree.put("second_time_deposit",  "purchase");
        flow_tree.put("store_view",  "purchase");

        flow_tree.put("game_error",  "quality");
        flow_tree.put("game_crash",  "quality");
        flow_tree.put("new_cs_ticket_submit",  "quality");

        flow_tree.put("reward_purchase_attempt",  "rewards");
        flow_tree.put("rewards_portal_view",  "rewards");
        flow_tree.put("reward_purchase_complete",  "rewards");
        flow_tree.put("rewards_purchase_complete",  "rewards");
        flow_tree.put("hit_loyalty_lock",  "rewards");
        flow_tree.put("lp_in",  "rewards");
        flow_tree.put("lp_out",  "rewards");
        flow_tree.put("lp_balance_start",  "rewards");
        mNetworkService = networkService;
        mServiceDeviceInfo = serviceDeviceInformation;
        mEventBusService = eventBus;
        mServicePersistence = servicePersistence;
        // Must come after the fields are assigned, because registration and setPackageId read
        // mEventBusService through its getter.
        registerToEventBusEvents();
    }

    // ======================================================================
    // PRIVATE METHODS
    // ======================================================================

    private void processCustomParamsListener(HashMap<String, String> bi_data) {
        // The listener sees a copy, so changes it makes to that map do not reach the payload. Only
        // its returned map is merged.
        if (mCustomParamsListener != null) {
            // Create a copy of bi_data. It's a shallow copy, but we are only hoping users consciously avoid overriding the data on this copy.
            HashMap<String, String> shallow_bi_data_copy = new HashMap<>(bi_data);
            // Parse custom BI parameters
            HashMap<String, String> custom_params = mCustomParamsListener.onBIData(shallow_bi_data_copy);

            if (custom_params != null) {
                Iterator it = custom_params.entrySet().iterator();
                while (it.hasNext()) {
                    HashMap.Entry<String, String> pair = (HashMap.Entry<String, String>) it.next();
                    String key = pair.getKey();
                    String value = pair.getValue();

                    // Make sure that the custom params do not override the ones included in the SDK code.
                    if (!bi_data.containsKey(key)) {
                        bi_data.put(key, value);
                    }
                }
            }
        }

    }

    /**
     * Overwrites the standard keys even if the caller already set them. Only keys such as "action"
     * and caller extras survive from the input. A null input yields a fresh map holding only these
     * fields.
     */
    @VisibleForTesting
    public HashMap<String, String> addMandatoryBiFields(HashMap<String, String> bi_data) {
        if (bi_data == null) {
            bi_data = new HashMap<>();
        }
        if (getServiceDeviceInfo().isRunningOnAmazonOS()){
            bi_data.put("device_platform",  "Amazon");
        }
        else {
            bi_data.put("device_platform",  "Google");
        }
        bi_data.put("os_version",  getServiceDeviceInfo().getAndroidOSVersion());
        bi_data.put("developer_device_id",  getServiceDeviceInfo().getIdentifierForVendor());
        bi_data.put("device_model",  getServiceDeviceInfo().getDeviceModel());
        bi_data.put("os_platform",  "Android");
        bi_data.put("connection_type",  getConnectionType() != null ? getConnectionType() : "other");
        bi_data.put("bundle_id",  getPackageId());
        // With version "1.2.0.1377", substring(6) gives "1377" as the build number and
        // substring(0,5) gives "1.2.0" as the version number.
        bi_data.put("client_build_number",  getVersion().substring(6 ));
        bi_data.put("client_version_number",  getVersion().substring(0,5));
        bi_data.put("install_timestamp",  getInstallTimestampEpochTimeInSec());
        bi_data.put("ps_network_id",  attributionNetworkID());
        bi_data.put("launch_time",  calculateTimeFromLaunch());
        bi_data.put("time_stamp",  DateUtilities.convertToBiTimeStamp(new Date()));
        // The country code is upper-cased, and an empty string is sent when the device reports
        // none.
        bi_data.put("country", getServiceDeviceInfo().getDeviceCountryCode() != null ? getServiceDeviceInfo().getDeviceCountryCode().toUpperCase(): "");
        bi_data.put("ltd_iap_revenue_usd",  getLtdRevenue());
        // A new random UUID for every payload, so repeated sends of the same event get different
        // values.
        bi_data.put("urid", UUID.randomUUID().toString());
        bi_data.put("environment", getSdkEnvironment());
        bi_data.put("game_version",  getServiceDeviceInfo().getGameClientVersion());
        bi_data.put("playlink_version_number",  getVersion());
        bi_data.put("playlink_unity_version_number",  getUnityVersion());
        bi_data.put("game_session_id",getGameSessionId());
        // Flow lookup accepts either the bare action or the action after its two-character prefix.
        // For example, "s_login" strips to "login" and yields flow "login", while "level_up"
        // without a prefix is looked up directly.
        if(bi_data.containsKey("action")){
            String action =  bi_data.get("action");
            if(!action.isEmpty() && (flow_tree.containsKey(action) || flow_tree.containsKey(action.substring(2)))){
                String flow;
                if(action.startsWith("s_")) {
                    action = action.substring(2);
                    flow = flow_tree.get(action);
                }
                else {
                    flow = flow_tree.get(action);
                }
                bi_data.put("flow", flow);
            }
            // Any action containing "error" or "except", such as "s_game_error", also carries the
            // current stack trace from BiUtilities.
            if(action.contains("error") || action.contains("except")){
                bi_data.put("call_stack", BiUtilities.logStackTrace());
            }
        }
        return bi_data;
    }

    /**
     * Returns the network name from Adjust's current attribution, or "" while Adjust has no
     * attribution yet.
     */
    public String attributionNetworkID(){
        AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
        if (attribution != null)
            return attribution.network;

        return "";
    }

    /**
     * Seconds elapsed since the stored startup timestamp, truncated by integer division. A start
     * 90,500 ms ago gives "90". Returns "0" when no startup time is stored.
     */
    public String calculateTimeFromLaunch(){

        if(getServicePersistence().getInMemoryKeyValueStore().objectForKey(STARTUP_TIMESTAMP_KEY) != null) {
            Date timeStamp = DateUtilities.getTimestampFromISO8601String(getServicePersistence().getInMemoryKeyValueStore().objectForKey(STARTUP_TIMESTAMP_KEY).toString());
            Date current_time = new Date();
            long difference = (current_time.getTime() - timeStamp.getTime()) / 1000;
            return String.valueOf(difference);
        }
        return "0";
    }

    @VisibleForTesting
    public JsonObject createBiPayload(HashMap<String, String> bi_data) {
        return createBiPayload(bi_data, true);
    }


    @VisibleForTesting
    public JsonObject createBiPayload(HashMap<String, String> bi_data, boolean shouldAddBiMandatoryFields) {
        // A null map yields an empty JsonObject with no fields and no listener call.
        JsonObject bi_payload = new JsonObject();

        if (bi_data == null) {
            return bi_payload;
        }

        // If shouldAddBiMandatoryFields is set to false then ignore adding mandatory fields
        if (shouldAddBiMandatoryFields)
            bi_data = addMandatoryBiFields(bi_data);

        // Runs after the mandatory fields are in place, so the listener's keys cannot replace SDK
        // fields, only add new ones.
        processCustomParamsListener(bi_data);

        // Every entry becomes a string property; keys follow HashMap iteration order, not
        // insertion order.
        Iterator it = bi_data.entrySet().iterator();

        while (it.hasNext()){
            HashMap.Entry<String,String> data_item = (HashMap.Entry<String,String>)it.next();

            String key = data_item.getKey();
            String value =  data_item.getValue();

            bi_payload.addProperty(key, value);
        }
        return bi_payload;
    }


    @VisibleForTesting
    public String getConnectionType(){
        return m_Connection_Type;
    }

    /**
     * Divides the stored Date's milliseconds by 1000, giving epoch seconds; "0" when the on-disk
     * store has no install date.
     */
    public String getInstallTimestampEpochTimeInSec() {
        //address the case where it's null
        if(getServicePersistence().getOnDiskKeyValueStore().containsValueForKey(PS_INSTALL_DATE_ON_DISK))
            return String.valueOf(((Date)getServicePersistence().getOnDiskKeyValueStore().objectForKey(PS_INSTALL_DATE_ON_DISK)).getTime() / 1000);
        else
            return "0";
    }

    @VisibleForTesting
    public PSServiceEventBus getEventBusService(){
        return mEventBusService;
    }

    @VisibleForTesting
    public String getGameSessionId() {
        return mGameSessionId;
    }
    /**
     * String form of the in-memory purchase total, or "0" if none is stored.
     */
    public String getLtdRevenue(){
        String memory_key = MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT;
        if(getServicePersistence().getInMemoryKeyValueStore().containsValueForKey(memory_key)){
            return String.valueOf(getServicePersistence().getInMemoryKeyValueStore().objectForKey(memory_key));
        }
        return "0";
    }


    @VisibleForTesting
    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    @VisibleForTesting
    public String getPackageId() {
        return m_Package_Id;
    }

    @VisibleForTesting
    public String getSdkEnvironment() {
        return sdkEnvironment;
    }

    @VisibleForTesting
    public PSServiceDeviceInformation getServiceDeviceInfo() {
        return mServiceDeviceInfo;
    }

    @VisibleForTesting
    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }
    @VisibleForTesting
    public String getUnityVersion() {
        return mUnityVersion;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public String getVersion() {
        return "1.2.0.1377";
    }



    // ======================================================================
    // EVENTBUS CALLBACKS
    // ======================================================================
    public void handleUserCredentialsEvent(PSInfoEvent event) {
        // Events without a login_type attribute are ignored, so an earlier connection type is
        // kept.
        String login_type = event.getAttribute("login_type");
        if (login_type == null){
            return;
        }
        m_Connection_Type = login_type;

    }


    // ======================================================================
    // PUBLIC METHODS
    // ======================================================================

    public void  registerToEventBusEvents(){
        PSServiceEventBus eventBus = getEventBusService();
        // Runs before the null check because setPackageId returns early on its own when there is
        // no event bus.
        setPackageId();

        if(eventBus != null){
            // The handler receives every PSInfoEvent posted on the bus and casts it back to
            // PSInfoEvent.
            eventBus.register(PSInfoEvent.class, info_event-> handleUserCredentialsEvent((PSInfoEvent)info_event));
        }

    }

    @Override
    public void sendClientDataToAnonBi(HashMap<String, String> bi_data, String action){
        Log.d("TMS", "sendClientDataToAnonBi: CALLED");
        bi_data.put("action",  action);
        bi_data.put("flow", "activation");
        if (getServiceDeviceInfo().isRunningOnAmazonOS()){
            bi_data.put("device_platform",  "Amazon");
        }
        else {
            bi_data.put("device_platform",  "Google");
        }
        bi_data.put("os_version",  getServiceDeviceInfo().getAndroidOSVersion());
        bi_data.put("developer_device_id",  getServiceDeviceInfo().getIdentifierForVendor());
        bi_data.put("device_model",  getServiceDeviceInfo().getDeviceModel());
        bi_data.put("os_platform",  "Android");
        bi_data.put("bundle_id",  getPackageId());
        bi_data.put("client_build_number",  getVersion().substring(6 ));
        bi_data.put("client_version_number",  getVersion().substring(0,5));
        bi_data.put("time_stamp",  DateUtilities.convertToBiTimeStamp(new Date()));
        bi_data.put("game_version",  getServiceDeviceInfo().getGameClientVersion());
        bi_data.put("playlink_version_number",  getVersion());
        bi_data.put("playlink_unity_version_number",  getUnityVersion());


        // false skips addMandatoryBiFields, so the flow set above is not replaced by a flow_tree
        // lookup.
        JsonObject json_payload = createBiPayload(bi_data, false);
        // Both callbacks only log, so a failed send is not retried or reported to the caller.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.AnonBI).sendDataToTheAnonBi(json_payload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onFailure(Boolean result, String message, Headers response) {
                Log.d("TMS", "onFailure: "+ message);
            }

            @Override
            public void onSuccess(Boolean result, String message, Headers response) {
                Log.d("TMS", "onSuccess: "+ result);
            }
        });
    }

    @Override
    public void sendClientDataToBi(String bi_data) {
        HashMap<String, String> bi_data_hashmap = new HashMap<>();
        bi_data_hashmap.put("bi_source", bi_data);
        sendClientDataToBi(bi_data_hashmap);
    }

    @Override
    public void sendClientDataToBi(HashMap<String, String> bi_data) {
        // Actions without "app_" anywhere gain an "s_" prefix. For example, "login" becomes
        // "s_login", while "app_open" is sent unchanged. A map with no action is sent as is.
        if(bi_data.get("action") != null) {
            String action = bi_data.get("action");
            if(!bi_data.get("action").contains("app_")) {
                bi_data.remove("action");
                bi_data.put("action", "s_" + action);
            }
        }
        JsonObject json_payload = createBiPayload(bi_data);
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.BI).sendDataToTheBi(json_payload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onFailure(Boolean result, String message, Headers response) {
                Log.d(TAG, "onFailure: "+ message);
            }

            @Override
            public void onSuccess(Boolean result, String message, Headers response) {
                Log.d(TAG, "onSuccess: "+ result);
            }
        });
    }

    @Override
    @VisibleForTesting
    public void setCustomParamsListener(PlayLinkSDK.BICustomParamsListener listener) {
        mCustomParamsListener = listener;
    }

    @Override
    public void setGameSessionId(String gameSessionId) {
        mGameSessionId = gameSessionId;
    }


    @Override
    public void setNetworkEnvironment(PSEnvironment environment) {
        // Environments are told apart by their declaration order in PSEnvironment
        switch (environment.ordinal()) {
            // Only ordinals 1 and 2 are mapped; any other value leaves the current environment
            // untouched.
            case 1:
                setSdkEnvironment("development");
                break;
            case 2:
                setSdkEnvironment("production");
                break;
        }
    }

    public void setPackageId(){
        if(getEventBusService() == null){
            return;
        }
        // Requires the event bus to return a context; the package name becomes bundle_id in every
        // payload.
        m_Package_Id = getEventBusService().getContext().getPackageName();
    }
    @VisibleForTesting
    public void setSdkEnvironment(String environment) {
        this.sdkEnvironment = environment;
    }

    @Override
    public void setUnityVersion(String unityVersion) {
        mUnityVersion = unityVersion;
    }
}
