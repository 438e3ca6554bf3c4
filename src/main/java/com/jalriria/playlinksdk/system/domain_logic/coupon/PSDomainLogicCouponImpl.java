/*
 * Manages a coupon that arrives by deep link. Event-bus handlers put the coupon id, and a player
 * id for cross-promotion, into the in-memory key-value store. The validation and redemption calls
 * to the coupon network client then read that stored id and report through callbacks. A static
 * login flag, updated from user-state events, decides whether a captured coupon is validated at
 * once or held until login, and whether traces go to the regular or the anonymous BI channel. A
 * validated coupon model is written to the on-disk store for getCoupon, and a failed validation
 * removes it.
 */
package com.jalriria.playlinksdk.system.domain_logic.coupon;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.CouponUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Date;
import java.util.HashMap;

public class PSDomainLogicCouponImpl implements PSDomainLogicCoupon {

	/**
	 * This flag is static, so one login state is shared by every instance. It starts false and
	 * only handleUserStateEvent changes it, so until the first user-state event, deep-link coupons
	 * are only held in memory and traces use the anonymous BI channel.
	 */
	private static boolean isLoggedIn;

	public static final String TEST_TAG = "Playlink-coupon";
	@VisibleForTesting
	public static final String COUPON_OBJECT_KEY = "coupon";
	@VisibleForTesting
	public static final String COUPON_PAYLOAD_KEY = "payload";
	@VisibleForTesting
	public static final String CROSSPROMO_COUPON_KEY = "crosspromo-coupon";
	@VisibleForTesting
	public static final String CROSSPROMO_PLAYER_KEY = "crosspromo-player";

	@VisibleForTesting
	public PSNetworkService mNetworkService;
	@VisibleForTesting
	public PSServiceBi mServiceBi;
	@VisibleForTesting
	public PSServicePersistence mServicePersistence;
	@VisibleForTesting
	public final PSServiceEventBus mEventBusService;
	/**
	 * Optional receiver for the outcome of isPlaylinkCoupon; it is null until setListener is
	 * called, and each use checks it for null first.
	 */
	@VisibleForTesting
	public PSDomainCouponListener mListener;

	public PSDomainLogicCouponImpl(PSNetworkService networkService,
								   PSServicePersistence servicePersistence,
								   PSServiceEventBus eventBusService,
								   PSServiceBi serviceBi) {

		mNetworkService     = networkService;
		mServicePersistence = servicePersistence;
		mEventBusService     = eventBusService;
		mServiceBi = serviceBi;
		mListener = null;
		// Registration happens in the constructor, so the event bus must be non-null and handlers
		// can receive events as soon as the object exists.
		registerToEventBusEvents();
	}

	private void registerToEventBusEvents() {
		PSServiceEventBus eventBusService = getEventBusService();
		// The bus hands each lambda a general event, so each lambda casts it to the class it
		// registered for.
		eventBusService.register(PSDeepLinkEvent.class, event -> handleDeepLinkEvent((PSDeepLinkEvent) event));
		eventBusService.register(PSUserStateEvent.class, event -> handleUserStateEvent((PSUserStateEvent) event));
	}

	/**
	 * This method requires a non-null notification payload, which handleDeepLinkEvent checks
	 * before calling it. A URL from the intent's data replaces one from the payload: for payload
	 * URL a and intent data b, the event carries b.
	 */
	private void sendDeeplinkBiEvent(PSDeepLinkEvent deeplinkEvent, String couponId){
		HashMap<String, String> extras = deeplinkEvent.getNotificationPayload();

		HashMap<String, String > eventData = new HashMap<>();
		if (extras.containsKey("URL")) {
			eventData.put("URL",  extras.get("URL"));
		}

		Intent intent = deeplinkEvent.getNotificationIntent();
		if (intent != null){
			if (intent.getData() != null){
				eventData.put("URL", intent.getData().toString());
			}
			if (intent.hasExtra("extra")){
				eventData.put("extra", intent.getStringExtra("extra"));
			}
		}
		if (couponId!=null){
			eventData.put("couponId",couponId);
		}

		sendTraceCouponBiEvent("link_click", eventData);
	}

	/**
	 * The caller's map is changed by adding domain and the event name. When logged in, the name
	 * goes under action with flow coupons to the regular BI channel. Otherwise it goes under
	 * context to the anonymous channel, with s_error as the second argument.
	 */
	private void sendTraceCouponBiEvent(String event, HashMap<String,String> payload ){
		payload.put("domain", "coupon");
		if (isLoggedIn){
			payload.put("action", event);
			payload.put("flow", "coupons");
			getServiceBi().sendClientDataToBi(payload);
		}else{
			payload.put("context", event);
			getServiceBi().sendClientDataToAnonBi(payload, "s_error");
		}
	}

	@Override
	public String getVersion() {
		return "1.2.0.1377";
	}

	@VisibleForTesting
	public void handleDeepLinkEvent(PSDeepLinkEvent deepLinkEvent){
		HashMap<String, String> deeplinkPayload = deepLinkEvent.getNotificationPayload();

		// test if we are on a notification environment:
		if(deeplinkPayload==null || deeplinkPayload.isEmpty()) return;

		boolean isCrossPromo = false;
		String couponId = null;
		String playerId = null;

		if (deeplinkPayload.containsKey("_p")){
			// parsing gson in case of xpromo
			String gsonString = deeplinkPayload.get("_p");
			// TypeToken keeps the generic map type at runtime so that Gson builds a HashMap of
			// strings.
			java.lang.reflect.Type typeObject = new TypeToken<HashMap<String, String>>() {}.getType();
			// An empty or unparsable "_p" is ignored, and only direct payload keys are used.
			HashMap<String, String> map = null;
			try {
				map = new Gson().fromJson(gsonString, typeObject);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			if (map != null && map.containsKey("couponId"))
				couponId = map.get("couponId");
			if (map != null && map.containsKey("playerId"))
				playerId = map.get("playerId");
		}

		// direct url coupon
		if(deeplinkPayload.containsKey("couponId")){
			couponId = deeplinkPayload.get("couponId");
		}
		if(deeplinkPayload.containsKey("playerId")){
			playerId = deeplinkPayload.get("playerId");
		}
		// couponId must always exist, otherwise no notification
		boolean hasCouponId = couponId != null && !couponId.isEmpty();
		// in case of crosspromo
		boolean hasCrossPromoData = hasCouponId && playerId != null && !playerId.isEmpty();
		if (hasCrossPromoData){
			isCrossPromo = true;
		}

		// The id must be in memory before any network call, because validateCoupon reads it back
		// from the memory store rather than taking it as an argument.
		if (hasCouponId){
			savePayloadInMemory(couponId);
		}
		if (isCrossPromo){
			saveCrossPromoPayloadInMemory(couponId, playerId);
		}
		sendDeeplinkBiEvent(deepLinkEvent, couponId);

		if (isLoggedIn && hasCouponId){
			isPlaylinkCoupon(couponId);
		}
		if (isLoggedIn && isCrossPromo){
			storeCrossPromoInfo();
		}
	}

	@VisibleForTesting
	public void handleUserStateEvent(PSUserStateEvent userStateEvent){
		PSDomainLogicCouponImpl.isLoggedIn = userStateEvent.getIsUserLogged();

		if ( isLoggedIn ){
			// A coupon captured while logged out is traced as restored_coupon and validated now.
			String couponId = restorePayloadFromMemory();
			if (couponId!=null){
				HashMap<String,String > data = new HashMap<>();
				data.put("couponId", couponId);
				sendTraceCouponBiEvent("restored_coupon", data);
				isPlaylinkCoupon(couponId);
			}
		}

		// Only the stored player id is checked; saveCrossPromoPayloadInMemory writes it together
		// with a coupon id.
		if (isLoggedIn && restorePlayerIdCrossPromoPayloadFromMemory() != null){
			storeCrossPromoInfo();
		}

		// On logout, the pending coupon id is traced and dropped, but the cross-promo keys stay in
		// memory.
		if (!isLoggedIn){
			// delete memory payload
			String memPayload = restorePayloadFromMemory();
			if (memPayload != null) {
				HashMap<String, String > eventData = new HashMap<>();
				eventData.put("couponId", memPayload);
				sendTraceCouponBiEvent("remove_unredeemed_coupon", eventData);
			}
			removePreviousCouponInfoFromMemory();
		}
	}

	@Override
	public boolean isPlaylinkCoupon(String couponId) {

		// call store
		this.validateCoupon(new PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError>() {
			@Override
			public void onSuccess(PSCouponDataModel response) {
				// last known coupon
				savePSCouponDataModelToDisk(response);
				// return the result
				if (getListener() != null){
					// we have a listener
					getListener().didReceiveCoupon(response,null);
				}
			}

			@Override
			public void onFailure(PSCouponDataModel response, PSCouponError error) {
				// clean up last known coupon
				removePSCouponDataModelFromDisk();
				// return the error
				if (getListener() != null) {
					// we have a listener
					getListener().didReceiveCoupon(response,error);
				}
			}
		});

		return true;
	}

	@Override
	public void redeemCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> listener){

		// check for a stored coupon
		if(this.restorePayloadFromMemory()==null){
			// it's not a coupon
			PSCouponError error = new PSCouponError("Coupon not found", PSError.VALIDATE_COUPON_COUPON_NOT_FOUND);
			// With no coupon id in memory, the callback fails at once with
			// VALIDATE_COUPON_COUPON_NOT_FOUND, a redeem_error trace is sent, and no network call
			// is made.
			listener.onFailure(null,error);
			sendCouponBiEvent("redeem_error", null, error.getMessage());
			return;
		}
		// The player id is read before the network call, so the success callback can still delete
		// the cross-promo reward for this player.
		String playerId = this.restorePlayerIdCrossPromoPayloadFromMemory();

		// coupon redemption
		PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> callback = new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {
			@Override
			public void onFailure(String statusCode, PSCouponError error, PSCouponDataModel couponDataModel) {
				// error handling here
				PSCouponError couponError = CouponUtilities.PSDomainLogicCouponErrorMaker(statusCode, error);
				listener.onFailure(couponDataModel,couponError);
				// The BI error text comes from the server model when one is returned, and
				// otherwise from the original error. The coupon id is then removed from memory, so
				// later redeem or validate calls fail with coupon not found until another deep
				// link stores an id; the cross-promo keys stay.
				String errorMessage = couponDataModel != null ? couponDataModel.getError() : error.getMessage();
				sendCouponBiEvent("redeem_error", couponDataModel, errorMessage);
				removePreviousCouponInfoFromMemory();
			}

			@Override
			public void onSuccess(String statusCode, PSCouponError error, PSCouponDataModel couponDataModel) {
				// on success redemption
				listener.onSuccess(couponDataModel);
				sendCouponBiEvent("redeem", couponDataModel);

				// clean up crosspromo payload if it exists, also delete on backend
				if (playerId != null){
					deleteCrossPromoInfo(playerId);
					removePreviousCrossPromoInfo();
				}
				removePreviousCouponInfoFromMemory();
			}
		};

		// execute redemption network call
		mNetworkService.getNetworkServiceClient(PSNetworkDomain.Coupon).redeemCouponNetworkCall(this.restorePayloadFromMemory(), callback);
	}

	@Override
	public void validateCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> listener) {
		// validate coupon
		if(this.restorePayloadFromMemory()==null){
			// it's not a coupon
			PSCouponError error = new PSCouponError("Coupon not found", PSError.VALIDATE_COUPON_COUPON_NOT_FOUND);
			// This has the same no-coupon check as redeemCoupon, but traces validated_error
			// instead.
			listener.onFailure(null,error);
			sendCouponBiEvent("validated_error", null, error.getMessage());
			return;
		}

		// coupon validation
		PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> callback = new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {
			@Override
			public void onFailure(String statusCode, PSCouponError error, PSCouponDataModel couponDataModel) {
				// error handling here
				PSCouponError couponError = CouponUtilities.PSDomainLogicCouponErrorMaker(statusCode, error);
				listener.onFailure(couponDataModel,couponError);
				String errorMessage = couponDataModel != null ? couponDataModel.getError() : error.getMessage();
				sendCouponBiEvent("validated_error", couponDataModel, errorMessage);
				removePreviousCouponInfoFromMemory();
			}

			@Override
			public void onSuccess(String statusCode, PSCouponError error, PSCouponDataModel couponDataModel) {
				// on success validation
				sendCouponBiEvent("validated", couponDataModel);
				listener.onSuccess(couponDataModel);
			}
		};

		// execute validation network call
		mNetworkService.getNetworkServiceClient(PSNetworkDomain.Coupon).validateCouponNetworkCall(this.restorePayloadFromMemory(), callback);
	}

	@Override
	public PSCouponDataModel getCoupon() {
		// Returns the model saved by the last successful validation, or null when none is stored.
		return this.restorePSCouponDataModelFromDisk();
	}

	///////////////
	// CROSS PROMO
	///////////////
	public void storeCrossPromoInfo(){
		// store crossPromo information to backend
		HashMap<String,String> data = new HashMap<>();
		// Both values are read from the memory store, where handleDeepLinkEvent saved them, and
		// createApiPayload turns the map into the request body. The callback only logs, so callers
		// get no result.
		data.put("couponId", restoreCouponIdCrossPromoPayloadFromMemory());
		data.put("playerId", restorePlayerIdCrossPromoPayloadFromMemory());

		getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo).storeCrossPromoReward(StringUtilities.createApiPayload(data), new PSNetworkCallbackListener<Boolean, String, String>() {
			@Override
			public void onFailure(Boolean stored, String message, String statusCode) {
				Log.d("PlaylinkSDK", "receivedPayload store onFailure: " + statusCode);
			}

			@Override
			public void onSuccess(Boolean stored, String message, String statusCode) {
				Log.d("PlaylinkSDK", "Xpromo stored onSuccess: " + stored+ " response: " + message + " code:"+statusCode);
			}
		});
	}
	public void deleteCrossPromoInfo(String playerId){
		// delete crossPromo information from backend
		getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo).deleteCrossPromoRewardById(playerId, new PSNetworkCallbackListener<String, String, String>() {
			@Override
			public void onFailure(String rewardId, String errorCode, String jsonMessage) {
				Log.d("PlaylinkSDK", "Xpromo failed to delete data. ");
			}

			@Override
			public void onSuccess(String rewardId, String errorCode, String jsonMessage) {
				Log.d("PlaylinkSDK", "Xpromo reward redeem, deleting old data. ");
			}
		});
	}


	/////////
	// UTILS
	/////////
	public void sendCouponBiEvent(String action, PSCouponDataModel coupon, String error){
		// Unlike sendTraceCouponBiEvent, this uses the regular BI channel whatever the login
		// state, and adds a timestamp. Coupon fields are added only for a non-null model, and
		// error only when it is non-null.
		HashMap<String, String > values = new HashMap<>();
		values.put("action", action);
		values.put("flow", "coupons");
		if (coupon!=null){
			values.put("appId", coupon.appId);
			values.put("couponId", coupon.couponId);
			values.put("coupon_name", coupon.couponName);
			values.put("server_payload", coupon.serverPayload);
			values.put("redemption_successful", String.valueOf(coupon.redemptionSuccessful));
		}
		if (error!=null){
			values.put("error", error);
		}
		values.put("domain", "coupon");
		values.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
		getServiceBi().sendClientDataToBi(values);
	}

	/**
	 * Builds the same payload as the three-argument form, but without the error key.
	 */
	public void sendCouponBiEvent(String action, PSCouponDataModel coupon){
		HashMap<String, String > values = new HashMap<>();
		values.put("action", action);
		values.put("flow", "coupons");
		if (coupon!=null){
			values.put("appId", coupon.appId);
			values.put("couponId", coupon.couponId);
			values.put("coupon_name", coupon.couponName);
			values.put("server_payload", coupon.serverPayload);
			values.put("redemption_successful", String.valueOf(coupon.redemptionSuccessful));
		}
		values.put("domain", "coupon");
		values.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
		getServiceBi().sendClientDataToBi(values);
	}

	/////////////////
	// MEMORY DATA
	/////////////////
	@VisibleForTesting
	public void savePayloadInMemory(@NonNull String payload){
		Log.d(TEST_TAG,"savePayloadInMemory: "+payload);
		PSKeyValueStore memoryStore = this.getServicePersistence().getInMemoryKeyValueStore();
		try {
			// An UnsupportedObjectException is only printed, so the caller cannot tell that the id
			// was not stored.
			memoryStore.setObjectForKey(COUPON_PAYLOAD_KEY, payload);
		} catch (UnsupportedObjectException e) {
			e.printStackTrace();
		}
	}

	@Nullable
	@VisibleForTesting
	public String restorePayloadFromMemory(){
		Log.d(TEST_TAG,"restorePayloadFromMemory: ");
		PSKeyValueStore memoryStore = this.getServicePersistence().getInMemoryKeyValueStore();
		// Returns null when no coupon is pending; the redeem and validate methods treat that null
		// as coupon not found.
		return (String) memoryStore.objectForKey(COUPON_PAYLOAD_KEY);
	}

	public void removePreviousCouponInfoFromMemory() {
		Log.d(TEST_TAG,"removePreviousCouponInfoFromMemory: ");
		PSKeyValueStore memoryStore = this.getServicePersistence().getInMemoryKeyValueStore();
		memoryStore.removeObjectForKey(COUPON_PAYLOAD_KEY);
	}

	//////////////////
	// CROSS PROMO IN MEMORY
	//////////////////
	@VisibleForTesting
	public void saveCrossPromoPayloadInMemory(@NonNull String payload, String playerId){
		PSKeyValueStore memoryStore = this.getServicePersistence().getInMemoryKeyValueStore();
		try {
			memoryStore.setObjectForKey(CROSSPROMO_COUPON_KEY, payload);
			// playerId may be null by this signature, but handleDeepLinkEvent calls this only with
			// a non-empty one.
			memoryStore.setObjectForKey(CROSSPROMO_PLAYER_KEY, playerId);
		} catch (UnsupportedObjectException e) {
			e.printStackTrace();
		}
	}

	@Nullable
	@VisibleForTesting
	public String restoreCouponIdCrossPromoPayloadFromMemory(){
		PSKeyValueStore memoryStore = this.getServicePersistence().getInMemoryKeyValueStore();
		return (String) memoryStore.objectForKey(CROSSPROMO_COUPON_KEY);
	}

	@Nullable
	@VisibleForTesting
	public String restorePlayerIdCrossPromoPayloadFromMemory(){
		PSKeyValueStore memoryStore = this.getServicePersistence().getInMemoryKeyValueStore();
		return (String) memoryStore.objectForKey(CROSSPROMO_PLAYER_KEY);
	}

	public void removePreviousCrossPromoInfo(){
		PSKeyValueStore memoryStore = this.getServicePersistence().getInMemoryKeyValueStore();
		memoryStore.removeObjectForKey(CROSSPROMO_COUPON_KEY);
		memoryStore.removeObjectForKey(CROSSPROMO_PLAYER_KEY);
	}

	/////////////////
	// STORAGE DATA
	/////////////////
	@VisibleForTesting
	public void savePSCouponDataModelToDisk(PSCouponDataModel serverResponse){
		PSKeyValueStore diskStore = this.getServicePersistence().getOnDiskKeyValueStore();
		try {
			diskStore.setObjectForKey(COUPON_OBJECT_KEY, serverResponse);
		} catch (UnsupportedObjectException e) {
			e.printStackTrace();
		}
	}

	@Nullable
	@VisibleForTesting
	public PSCouponDataModel restorePSCouponDataModelFromDisk(){
		PSKeyValueStore diskStore = this.getServicePersistence().getOnDiskKeyValueStore();
		// The stored value is cast to String and parsed with Gson into the model. When the key is
		// absent, Gson receives null and returns null, which is why the result is Nullable.
		String data = (String) diskStore.objectForKey(COUPON_OBJECT_KEY);
		PSCouponDataModel object = new Gson().fromJson(data,PSCouponDataModel.class );
		return object;
	}

	public void removePSCouponDataModelFromDisk(){
		PSKeyValueStore diskStore = this.getServicePersistence().getOnDiskKeyValueStore();
		// This is called when validation fails, so getCoupon returns null afterwards.
		diskStore.removeObjectForKey(COUPON_OBJECT_KEY);
	}

	@VisibleForTesting
	public PSNetworkService getNetworkService() {
		return mNetworkService;
	}

	@VisibleForTesting
	public PSServiceBi getServiceBi() {
		return mServiceBi;
	}

	@VisibleForTesting
	public PSServicePersistence getServicePersistence() {
		return mServicePersistence;
	}

	@VisibleForTesting
	public PSServiceEventBus getEventBusService() {
		return mEventBusService;
	}

	@Override
	public PSDomainCouponListener getListener() {
		return mListener;
	}

	@Override
	public void setListener(PSDomainCouponListener listener) {
		mListener = listener;
	}
}
