package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

import okhttp3.ResponseBody;

/**
 * A key value store implementation that base64 encodes its keys and string values.
 */

public class PSKeyValueStoreSecure implements PSKeyValueStore {

    public static final String FILE_NAME = "PlayLinkSDK.com.jalriria.SecuredPrefs";

    @VisibleForTesting
    public final SharedPreferences mSharedPreferences;


    public PSKeyValueStoreSecure(Context context ){

        String secureFileName = this.getEncodedString(PSKeyValueStoreSecure.FILE_NAME);
        mSharedPreferences = context.getSharedPreferences(
            secureFileName.trim(),
            Context.MODE_PRIVATE
        );

    }

    // base64 decode a string
    private String decodeBase64(String base64EncodedString) {
        // Base64 decode
        byte[] decodedBytes = android.util.Base64.decode(base64EncodedString, android.util.Base64.DEFAULT);
        // return a new String built from the byte array using UTF-8
        return new String(decodedBytes,StandardCharsets.UTF_8);
    }

    // base64 encode a string
    private String encodeBase64(String stringToEncode) {
        // encode the String to a UTF-8 byte array then base64 encode that.
        return android.util.Base64.encodeToString((stringToEncode.getBytes(StandardCharsets.UTF_8)), android.util.Base64.DEFAULT);
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    // check whether the trimmed string has the form of base64 encoded data
    private boolean isBase64Encoded(String stringToCheck){
        stringToCheck = stringToCheck.trim().replace("\n", "");
        Pattern base64Pattern = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");
        Matcher matcher = base64Pattern.matcher(stringToCheck);
        boolean hasMatch = matcher.find();
        return hasMatch;
    }

    // set a value in the key value store with key being the key and value being the boolean flag
    private void setBoolForKey(@NonNull String key, Boolean value){

        String secureKey = this.getEncodedString(key);

        getSharedPreferences()
                .edit()
                .putBoolean(secureKey, value)
                .apply();
    }

    private void setDateForKey(@NonNull String key, Date date){

        String secureKey = this.getEncodedString(key);

        getSharedPreferences()
                .edit()
                .putLong(secureKey, date.getTime())
                .apply();
    }

    private void setPSNetworkCookieForKey(@NonNull String key, Cookie cookie){

        String secureKey = this.getEncodedString(key);

        String cookieJson = new Gson().toJson(cookie);

        getSharedPreferences()
                .edit()
                .putString(secureKey, cookieJson)
                .apply();
    }

    // set a value in the key value store with key being the key and value being the string
    private void setStringForKey(@NonNull String key, String value){

        String secureKey = this.getEncodedString(key);
        String secureValue = this.getEncodedString(value);

        getSharedPreferences()
                .edit()
                .putString(secureKey, secureValue)
                .apply();
    }

    @Override
    public void clearData() {
        getSharedPreferences()
                .edit()
                .clear()
                .apply();
    }

    // check if a key value store contains a value for a given key or not
    @Override
    public boolean containsValueForKey(@NonNull String key){

        String secureKey = this.getEncodedString(key);
        return getSharedPreferences().contains(secureKey);
    }


    // delete a file with name 'fileName'
    @Override
    public boolean deleteFile(String fileName){
        return KeyValueStoreFileHelpers.deleteFile(this, fileName);
    }


    // fileExists return true if yes false if no
    @Override
    public boolean fileExists(String fileName){
        return KeyValueStoreFileHelpers.fileExists(this, fileName);
    }

    @VisibleForTesting
    public String getDecodedString(String string){
        String secureValue;

        //attempt to check if the input was base 64 encoded and decode it if so using the local decode method.
        if (isBase64Encoded(string)){
            secureValue = decodeBase64(string);
        }else {
            secureValue = string;
        }

        // return the value (unencoded)
        return secureValue;
    }

    @VisibleForTesting
    public String getEncodedString(String stringToBeEncoded ){

        // return the string after encoding it to base64 using the local encode method
        return encodeBase64(stringToBeEncoded);
    }


    // return an object corresponding to a key from the key value store, returns null if no supported value was found
    @Override
    public Object objectForKey(@NonNull String key){
        Object object = null;

        String secureKey = this.getEncodedString(key);

        // check if the key exists
        if(getSharedPreferences().contains(secureKey)){

            // get all the objects in the key value store
            Map<String, ?> allObjects = getSharedPreferences().getAll();

            // get the object corresponding to key
            object = allObjects.get(secureKey);

            // if the object is a String do some further parsing and decoding to get the unencoded value.
            if (object instanceof Boolean){
                // nothing to do for booleans
            }else if (object instanceof String){
                object = getDecodedString((String)object);
                // check if the value was a date
            }else if (object instanceof Long){
                object = new Date((Long)object);
            }else {
                // other value types are not supported
                object = null;
            }


        }

        // return the object
        return object;
    }


    @Nullable
    @Override
    public Object objectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier) {
        String secureKey = key+ identifier;
        return this.objectForKey(secureKey);
    }

    @Override
    public String readFromFile(String fileName){
        return KeyValueStoreFileHelpers.readFromFile(this, fileName);
    }

    @Override
    public byte[] readFromFileInBytes(String fileName) { return KeyValueStoreFileHelpers.readFromFileInBytes(this, fileName); }


    // remove the object corresponding to key from the key value store
    @Override
    public void removeObjectForKey(@NonNull String key){

        String secureKey = this.getEncodedString(key);

        getSharedPreferences()
                .edit()
                .remove(secureKey)
                .apply();
    }

    // set a value in the key value store with key being the string and value being the object to store
    @Override
    public void setObjectForKey(@NonNull String key, Object value) throws UnsupportedObjectException {

        // currently only booleans, strings, dates and cookies are supported
        if(value == null){
            this.removeObjectForKey(key);
        }else if (value instanceof Boolean){
            this.setBoolForKey(key, (Boolean) value);
        }else  if(value instanceof String){
            this.setStringForKey(key, (String)value);
        }else if (value instanceof Date ){
            this.setDateForKey(key, (Date) value);
        }else if (value instanceof Cookie){
            this.setPSNetworkCookieForKey(key, (Cookie)value);
        }else {
            throw new UnsupportedObjectException("Currently only Boolean, String and Date objects are supported");
        }
    }

    @Override
    public void setObjectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier, @Nullable Object value) throws UnsupportedObjectException {
        String secureKey = key+identifier;
        this.setObjectForKey(secureKey, value);
    }


    // write the contents of a byte array to a file with 'fileName'
    @Override
    public boolean writeByteArrayToFile(String fileName,  byte[]  byteArray){
        return KeyValueStoreFileHelpers.writeByteArrayToFile(this, fileName, byteArray);
    }

    // write the body of a response to a file with 'filename'
    @Override
    public boolean writeResponseBodyToFile(String fileName, ResponseBody body)
    {
        return KeyValueStoreFileHelpers.writeResponseBodyToFile(this, fileName, body);
    }

    // write the contents of a string to a file with 'filename'
    @Override
    public boolean writeStringToFile(String fileName, String contents){
        return KeyValueStoreFileHelpers.writeStringToFile(this, fileName, contents);
    }
}
