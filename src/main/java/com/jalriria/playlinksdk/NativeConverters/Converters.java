/*
 * Converts values in both directions between the JSON text carried across the native bridge and
 * the SDK's option, credential, result, error and data-model objects. Every method is static and
 * no mutable state is shared. Decoders parse the incoming string with org.json, read fixed keys,
 * and catch JSONException instead of throwing, so a caller gets null, an empty map, or whatever
 * was built before the failure. Encoders fill a JSONObject from the given object and return its
 * text; the three coded-error encoders share one private helper for nested third-party details.
 * Integer codes for environment, login type and log level become enums through switch helpers that
 * fall back to a default for unknown codes.
 */
package com.jalriria.playlinksdk.NativeConverters;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* Converts between the JSON strings passed across the native bridge and the SDK's types and models.
* */
public class Converters {
    /**
     * Used as the log tag, and as the prefix of the failure messages that the two model decoders
     * log.
     */
    private static final String TAG = Converters.class.getSimpleName();

    // Basic types, each wrapped in a JSON object under a type-named key
    public static Long decodeLong( String valueStr ) {
        // Expects a wrapper such as {"long":42}, which yields 42. A missing key leaves null, and
        // malformed JSON or a non-numeric value is caught, so the caller also gets null rather
        // than an exception.
        Long result = null;
        try {
            JSONObject jsonObject = new JSONObject( valueStr );
            if( jsonObject.has("long") ) {
                result = jsonObject.getLong("long");
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Double decodeDouble( String valueStr ) {
        // Reads the same wrapper shape as decodeLong, under the key "double", with the same null
        // result for a missing key or bad input.
        Double result = null;
        try {
            JSONObject jsonObject = new JSONObject( valueStr );
            if( jsonObject.has("double") ) {
                result = jsonObject.getDouble("double");
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decodeString( String valueStr ) {
        // Reads the same wrapper shape, under the key "string"; a missing key or unparsable input
        // returns null.
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject( valueStr );
            if( jsonObject.has("string") ) {
                result = jsonObject.getString("string");
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Date decodeDate( String valueStr ) {
        Date result = null;
        try {
            JSONObject jsonObject = new JSONObject( valueStr );
            if(jsonObject.has("date")) {
                // The bridge sends whole seconds, while Date takes milliseconds, so 1700000000
                // becomes 1700000000000 ms.
                Long dateValue = jsonObject.getLong("date"); // seconds since epoch
                result = new Date(dateValue * 1000); // in milliseconds
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    public static HashMap<String,String> decodeHashMapStrStr( String hashMapStr ) {
        // The map is created before parsing, so unparsable input still returns an empty, non-null
        // map, as @NonNull promises. If reading one key fails partway, the entries already copied
        // stay in the returned map.
        HashMap<String,String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject( hashMapStr );
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hashMap.put(key,  jsonObject.getString(key) );
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    // Decoding PS Models
    public static PSActivationOptions decodePSActivationOptions( String valueStr ) {
        // Integer keys "environment", "loginType" and "logLevel" and the object "CDP" with its two
        // credential strings are all required. A missing one throws before result is assigned, so
        // the method returns null.
        PSActivationOptions result = null;
        try {
            JSONObject jsonObject = new JSONObject( valueStr );
            PSEnvironment environment = parseEnvironment( jsonObject.getInt("environment") );
            PSAutoLoginOptions loginOptions = parseAutoLoginOptions( jsonObject.getInt("loginType") );
            PSLogLevel logLevel = parseLogLevel( jsonObject.getInt("logLevel") );
            JSONObject cdpCredentials = jsonObject.getJSONObject("CDP");
            result = PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(
                    cdpCredentials.getString("PS_PlayLink_MParticleKey"),
                    cdpCredentials.getString("PS_PlayLink_MParticleSecret"),
                    environment,
                    logLevel,
                    loginOptions
            );

            // Feature flags arrive as a string that holds JSON, not as a nested object, so the
            // string is parsed a second time. A failure from here on happens after result is
            // assigned, so the options are still returned with only the flags added before the
            // failure.
            String featureFlagsStr = jsonObject.getString("featureFlags");
            JSONObject featureFlagsJson = new JSONObject( featureFlagsStr );
            // Looping over the enum rather than the payload's keys means unknown keys are ignored.
            // Keys must match the constant names exactly, and each value must be a boolean.
            for(PSFeatureFlags featureFlag: PSFeatureFlags.values() ) {
                if( featureFlagsJson.has(featureFlag.name()) ) {
                    result.addFeatureFlag(featureFlag, featureFlagsJson.getBoolean(featureFlag.name()));
                }
            }
        } catch ( JSONException e){
            Log.v(TAG, String.format("%s::decodePSActivationOptions::Exception", TAG));
            e.printStackTrace();
        }
        return result;
    }

    public static PSUserIdentityCredentials decodePSUserIdentityCredentials( String valueStr ) {
        PSUserIdentityCredentials result = null;
        try {
            JSONObject jsonObject = new JSONObject( valueStr );
            // creationDate is in seconds and is scaled to milliseconds, as in decodeDate. Without
            // it, the no-argument factory is used.
            if( jsonObject.has("creationDate") ) {
                Long creationDate = jsonObject.getLong("creationDate");
                result = PSUserIdentityCredentials.newIdentity( new Date(creationDate * 1000) );
            }
            else {
                result = PSUserIdentityCredentials.newIdentity();
            }
            // "identities" is required. If it is missing, the exception leaves result holding the
            // credentials created above with no identities added, and that object is returned.
            JSONObject identitiesJson = jsonObject.getJSONObject("identities");
            for(PSUserIdentityType identityType: PSUserIdentityType.values() ) {
                // Keys are the decimal text of each identity type's numeric value, so a type whose
                // value is 7 is read from the key "7".
                String typeKey = String.valueOf(identityType.value);
                if( identitiesJson.has(typeKey)) {
                    result.addUserIdentityOfType(identityType, identitiesJson.getString(typeKey));
                }
            }
        } catch ( JSONException e ) {
            Log.v(TAG, String.format("%s::decodePSUserIdentityCredentials::Exception", TAG));
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    public static String encodeLong( Long value ) {
        // org.json omits a key put with a null value, so a null input encodes as "{}".
        JSONObject obj = new JSONObject();
        try {
            obj.put("long", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeDouble( Double value ) {
        // Goes through JSONObject.put(String, Object), which rejects NaN and infinite values. The
        // exception is caught, and "{}" is returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("double", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeInteger( Integer value ) {
        // Wraps the value under "integer", following the same pattern as the other scalar
        // encoders.
        JSONObject obj = new JSONObject();
        try {
            obj.put("integer", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeString( String value ) {
        // Wraps the value under "string"; a null value yields "{}".
        JSONObject obj = new JSONObject();
        try {
            obj.put("string", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeDate( Date date ) {
        JSONObject dateObj = new JSONObject();
        try {
            if( date != null ) {
                // Integer division truncates to whole seconds, so 1500 ms encodes as 1. A null
                // date yields "{}" rather than a null string.
                dateObj.put("date", date.getTime() / 1000L );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dateObj.toString();
    }

    @SuppressLint("VisibleForTests")
    @NonNull
    private static JSONObject encodeThirdPartyError(@NonNull PSError.ThirdPartyError thirdPartyError) {
        // Returns a JSONObject rather than text, so callers can nest it directly under
        // "thirdParty". Its shape is {"info":[{"code":..,"message":..},...],"code":..}.
        JSONObject thirdPartyJson = new JSONObject();
        try {
            List<JSONObject> infos = new ArrayList<JSONObject>();
            // One try covers the whole loop, so a failing put returns the object with whatever was
            // added before it.
            for(PSError.ThirdPartyError.ErrorInfo errorInfo: thirdPartyError.getErrorInfos()) {
                JSONObject infoJson = new JSONObject();
                infoJson.put("code", errorInfo.code );
                infoJson.put("message", errorInfo.message);
                infos.add(infoJson);
            }
            thirdPartyJson.put("info", new JSONArray(infos));
            thirdPartyJson.put("code", thirdPartyError.mErrorCode );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thirdPartyJson;
    }

    @NonNull
    public static String encodePSError( PSError error ) {
        JSONObject obj = new JSONObject();
        // Only the message is carried; a null error encodes as "{}".
        if( error != null ) {
            try {
                obj.put("message", error.getMessage() );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeAttributionError( PSAttributionError error ) {
        JSONObject obj = new JSONObject();
        if( error != null ) {
            try {
                // kitId and message are written whenever the error is non-null.
                // attributionErrorMessage is added only when present.
                obj.put("kitId", error.getKitID() );
                obj.put("message", error.getMessage() );
                String attributionErrorMessage = error.getAttributionErrorMessage();
                if( attributionErrorMessage != null ) {
                    obj.put("attributionErrorMessage", attributionErrorMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeAttributionResult( PSAttributionResult result ) {
        JSONObject obj = new JSONObject();
        if( result != null ) {
            try {
                // link and parameters are optional. parameters is stored as a nested object, so
                // the receiver sees structured JSON, not a quoted string.
                obj.put("kitId", result.getKitId());
                String link = result.getLink();
                if( link != null ) {
                    obj.put("link", link );
                }
                JSONObject parameters = result.getParameters();
                if( parameters != null ) {
                    obj.put("parameters", parameters );
                }
            } catch ( JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeAuthenticationError( PSAuthenticationError error ) {
        JSONObject obj = new JSONObject();
        if( error != null ) {
            try {
                // Authentication, coupon and identity errors share this shape: code, message, and
                // an optional thirdParty object built by encodeThirdPartyError.
                obj.put("code", error.getErrorCode() );
                obj.put("message", error.getMessage() );
                PSError.ThirdPartyError thirdPartyError = error.getThirdPartyError();
                if( thirdPartyError != null ) {
                    obj.put("thirdParty", encodeThirdPartyError( thirdPartyError ));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeCouponError( PSCouponError error ) {
        JSONObject obj = new JSONObject();
        if( error != null ) {
            try {
                // Same layout as encodeAuthenticationError, for coupon errors.
                obj.put("code", error.getErrorCode() );
                obj.put("message", error.getMessage() );
                PSError.ThirdPartyError thirdPartyError = error.getThirdPartyError();
                if( thirdPartyError != null ) {
                    obj.put("thirdParty", encodeThirdPartyError( thirdPartyError ));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeIdentityError( PSIdentityError error ) {
        JSONObject obj = new JSONObject();
        if( error != null ) {
            try {
                // Same layout as encodeAuthenticationError, for identity errors.
                obj.put("code", error.getErrorCode() );
                obj.put("message", error.getMessage() );
                PSError.ThirdPartyError thirdPartyError = error.getThirdPartyError();
                if( thirdPartyError != null ) {
                    obj.put("thirdParty", encodeThirdPartyError( thirdPartyError ));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeUserIdentityCredentials( PSUserIdentityCredentials credentials ) {
        // A null input returns an empty string, not "{}", so the receiver has to accept non-JSON
        // input here. A JSON failure likewise returns plain text.
        if (credentials == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            if( credentials.getUserCreationDate() != null ) {
                // Milliseconds are truncated to whole seconds, matching the seconds that
                // decodePSUserIdentityCredentials expects.
                obj.put("creationDate", credentials.getUserCreationDate().getTime() / 1000L);
            }
            // Identities are written as an array of single-entry objects, for example
            // [{"1":"abc"},{"3":"def"}]. This differs from the single keyed object that
            // decodePSUserIdentityCredentials reads.
            JSONArray identitiesJson = new JSONArray();
            for (Map.Entry<PSUserIdentityType, String> entry: credentials.getUserIdentities().entrySet() ) {
                PSUserIdentityType key = entry.getKey();
                JSONObject innerObj = new JSONObject();
                innerObj.put(String.valueOf(key.value), entry.getValue());
                identitiesJson.put( innerObj );
            }
            obj.put("identities", identitiesJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return "Failed bridge conversion";
        }
        return obj.toString();
    }

    @NonNull
    public static String encodePackageManagementVersionModel(PSPackageManagementVersionCheckModel model) {
        // A null model yields "{}". Each getter's value is put as returned, and a null one leaves
        // its key out.
        JSONObject packageManageVersionJson = new JSONObject();
        if( model != null ) {
            try {
                packageManageVersionJson.put("platform", model.getPlatform());
                packageManageVersionJson.put("bundleId", model.getBundleId());
                packageManageVersionJson.put("versionNumber",model.getVersionNumber());
                packageManageVersionJson.put("releaseNotes",model.getReleaseNotes());
                packageManageVersionJson.put("releasedAt",model.getReleasedAt());
                packageManageVersionJson.put("url",model.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return packageManageVersionJson.toString();
    }

    @NonNull
    public static String encodeCouponBridgeModelToString(PSCouponDataModel couponBridgeModel ) {
        // Like encodeUserIdentityCredentials, a null model gives an empty string and a JSON
        // failure gives plain text.
        if (couponBridgeModel == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("couponName", couponBridgeModel.couponName );
            obj.put("couponId", couponBridgeModel.couponId );
            List<JSONObject> innerRewardsInfo = new ArrayList<JSONObject>();
            if( couponBridgeModel.rewardsInfo != null ) {
                // rewardsInfo holds Gson JsonObjects, which org.json cannot nest directly. Each
                // one is serialized to text and reparsed into a JSONObject, and a null or empty
                // list becomes [].
                for (JsonObject rewardInfo : couponBridgeModel.rewardsInfo) {
                    JSONObject obj2 = new JSONObject(rewardInfo.toString());
                    innerRewardsInfo.add(obj2);
                }
            }
            obj.put("rewardsInfo", new JSONArray(innerRewardsInfo));
            obj.put("redemptionSuccessful", couponBridgeModel.redemptionSuccessful);
            obj.put("appId", couponBridgeModel.appId);
            // "payload" is written only when the server payload is non-null.
            if( couponBridgeModel.serverPayload != null ) {
                obj.put("payload", couponBridgeModel.serverPayload );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "Failed bridge conversion";
        }
        return obj.toString();
    }

    @NonNull
    public static String encodeDeeplinkResponse(HashMap<String, String> map) {
        // Every map entry becomes a top-level string field in the returned object.
        JSONObject obj = new JSONObject(map);
        return obj.toString();
    }

    private static PSEnvironment parseEnvironment(int valueInt) {
        // The initial value covers unknown codes, so 7 becomes AutoDetect; case 0 restates the
        // same default.
        PSEnvironment result = PSEnvironment.AutoDetect;
        switch (valueInt) {
            case 0:
                result =  PSEnvironment.AutoDetect;
                break;
            case 1:
                result =  PSEnvironment.Development;
                break;
            case 2:
                result =  PSEnvironment.Production;
                break;
        }
        return result;
    }

    private static PSAutoLoginOptions parseAutoLoginOptions(int valueInt) {
        // Codes other than 0 and 1 fall back to LastKnown.
        PSAutoLoginOptions result = PSAutoLoginOptions.LastKnown;
        switch (valueInt) {
            case 0:
                result =  PSAutoLoginOptions.LastKnown;
                break;
            case 1:
                result =  PSAutoLoginOptions.NewUser;
                break;
        }
        return result;
    }

    private static PSLogLevel parseLogLevel( int valueInt ) {
        // Unknown codes, such as 6 or -1, fall back to Info. Codes 0 to 5 run from Verbose to
        // Assert, and only Integer.MAX_VALUE selects None.
        PSLogLevel result = PSLogLevel.Info;
        switch( valueInt ) {
            case 0:
                result = PSLogLevel.Verbose;
                break;
            case 1:
                result = PSLogLevel.Debug;
                break;
            case 2:
                result = PSLogLevel.Info;
                break;
            case 3:
                result = PSLogLevel.Warning;
                break;
            case 4:
                result = PSLogLevel.Error;
                break;
            case 5:
                result = PSLogLevel.Assert;
                break;
            case Integer.MAX_VALUE:
                result = PSLogLevel.None;
                break;
        }
        return result;
    }
    public static PSAdvertisementAdsType parseAdvertisementAdsType(int valueInt) {
        // Unlike the switch helpers, this scans the enum's own value field, so new constants are
        // matched without editing this method. No match yields NA, and if two constants share a
        // value the first in declaration order wins.
        PSAdvertisementAdsType result = PSAdvertisementAdsType.NA;
        for (PSAdvertisementAdsType value : PSAdvertisementAdsType.values()) {
            if (value.value == valueInt) {
                result = value;
                break;
            }
        }
        return result;
    }
}
