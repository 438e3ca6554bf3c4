/*
 * Extracts JWT claims as strings. decodeJwt returns the Base64url-decoded payload text, and
 * getKeyFromJwt turns that text into a string map and looks up one key, returning null when the
 * key is absent or the text is not a JSON object.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Base64;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JWTUtilities {

    public static HashMap<String,String> JsonToKeyValue(String json){

        JSONObject jObj = null;
        HashMap<String,String> map = new HashMap<>();

        try {
            jObj = new JSONObject(json);

            Iterator<?> keys = jObj.keys();

            while(keys.hasNext() ) {
                String key = (String)keys.next();
                // getString turns numbers and booleans into text. A parse error stops the loop,
                // and the map built so far is returned.
                String value = jObj.getString(key);
                map.put(key,value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;

    }

    public static String decodeBase64Url(String urldata) {
        byte[] decodedBytes = Base64.decode(urldata, Base64.URL_SAFE);
        return new String(decodedBytes);
    }

    public static String decodeJwt(String jwt) {
        if (jwt == null)
            return "";

        String[] split = jwt.split("\\.");
        // Only the second dot-separated segment, the payload, is decoded. A token without a dot
        // makes split[1] throw.
        return decodeBase64Url(split[1]);
    }

    public static String getKeyFromJwt(String key, String decodedJwt)
    {
        HashMap<String,String> jsonMap = JsonToKeyValue(decodedJwt);
        return jsonMap.get(key);
    }

}
