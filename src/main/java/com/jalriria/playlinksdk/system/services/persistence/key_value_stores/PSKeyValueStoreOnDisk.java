/*
 * Stores values in one private SharedPreferences file and converts between Java types and the
 * preference types. Writes dispatch on the value's runtime type, and each opens its own editor and
 * calls apply(), so the disk write happens in the background. Reads fetch the raw stored value and
 * map a stored long back to a Date, so a round trip changes some types. File calls are passed to
 * KeyValueStoreFileHelpers with this store.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.util.Date;
import java.util.Set;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

public class PSKeyValueStoreOnDisk implements PSKeyValueStore {

    /**
     * Every instance built on any Context opens this same preferences file, so they all share
     * data.
     */
    static final String kSharedPreferencesName = "PlayLinkSDK.com.jalriria.SharedPreferences";

    @VisibleForTesting
    public final SharedPreferences mSharedPreferences;

    public PSKeyValueStoreOnDisk(Context context) {
        // The preferences object is fetched once here and used for all later calls.
        this.mSharedPreferences = context.getSharedPreferences(kSharedPreferencesName, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferences() {
        return this.mSharedPreferences;
    }

    private boolean isSetOfStrings(Object o) {
        // Returns true for an empty set, and false for null or any non-Set value.
        if(o instanceof Set<?>) {
            for(Object arg : (Set)o) {
                if(!(arg instanceof String))
                    return false;
            }
            return true;
        }
        return false;
    }

    private void setBoolForKey(@NonNull String key, Boolean value){
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        // putBoolean unboxes the value, so a null Boolean here would throw.
        editor.putBoolean(key, value).apply();
    }

    private void setDateForKey(@NonNull String key, Date value){
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        // Dates are kept only as epoch milliseconds through getTime().
        editor.putLong(key, value.getTime()).apply();
    }

    private void setIntegerForKey(@NonNull String key, Integer value){
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        editor.putInt(key, value).apply();
    }

    private void setPSCouponObjectDataModelForKey(@NonNull String key, PSCouponDataModel value){
        Gson gson = new Gson();
        // The coupon is written as its JSON text, so a later read returns that String, not a
        // PSCouponDataModel.
        String json = gson.toJson(value);
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        editor.putString(key, json).apply();
    }

    private void setStringForKey(@NonNull String key, String value){
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        editor.putString(key, value).apply();
    }

    private void setStringsSetForKey(@NonNull String key, Set<String> value){
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        // Only sets whose elements are all Strings reach this method, as checked by
        // isSetOfStrings.
        editor.putStringSet(key, value).apply();
    }

    @Override
    public void clearData(){
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        // Removes every key in the shared preferences file, not only keys this class wrote.
        editor.clear().apply();
    }

    @Override
    public boolean containsValueForKey(@NonNull String key)
    {
        return this.getSharedPreferences().contains(key);
    }

    @Override
    public boolean deleteFile(String file) {
        return KeyValueStoreFileHelpers.deleteFile(this, file);
    }

    @Override
    public boolean fileExists(String file) {
        return KeyValueStoreFileHelpers.fileExists(this, file);
    }

    @Override
    public Object objectForKey(@NonNull String key)
    {
        // A missing key skips the type checks and ends in null.
        if(this.getSharedPreferences().contains(key)) {
            // getAll() builds a map of every entry on each call, just to read one key.
            Object obj = this.getSharedPreferences().getAll().get(key);
            if(obj instanceof Boolean) {
                return obj;
            }
            else if(obj instanceof Integer) {
                return obj;
            }
            else if(obj instanceof String) {
                return obj;
            }
            else if(obj instanceof Long) {
                // Any stored long is read as a Date, so a date saved as 1000 comes back as new
                // Date(1000).
                return new Date((Long)obj);
            }
            else if(isSetOfStrings(obj)) {
                // Types not listed here, such as Float, fall through and give null although the
                // key exists.
                return (Set<String>)obj;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public Object objectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier)
    {
        return this.objectForKey(key + identifier);
    }

    @Override
    public String readFromFile(String file) {
        return KeyValueStoreFileHelpers.readFromFile(this, file);
    }

    @Override
    public byte[] readFromFileInBytes(String file) {
        return KeyValueStoreFileHelpers.readFromFileInBytes(this, file);
    }

    @Override
    public void removeObjectForKey(@NonNull String key){
        // Removing a key that is not present leaves the file unchanged.
        getSharedPreferences().edit().remove(key).apply();
    }

    @Override
    @SneakyThrows
    public void setObjectForKey(@NonNull String key, Object value) {
        // A null value deletes the key instead of storing null, so containsValueForKey then
        // returns false.
        if (value == null) {
            removeObjectForKey(key);
        } else if (value instanceof Boolean) {
            setBoolForKey(key, (Boolean)value);
        } else if (value instanceof Integer) {
            setIntegerForKey(key, (Integer)value);
        } else if (value instanceof String) {
            setStringForKey(key, (String) value);
        } else if (value instanceof Date) {
            setDateForKey(key, (Date) value);
        } else if(value instanceof PSCouponDataModel) {
            // Checked before the set test, so a coupon is always stored as JSON.
            setPSCouponObjectDataModelForKey(key, (PSCouponDataModel)value);
        } else if(isSetOfStrings(value)) {
            setStringsSetForKey(key, (Set<String>)value);
        } else {
            // SneakyThrows lets this exception leave the method without a throws clause; nothing
            // is written for such values.
            throw new UnsupportedObjectException("Currently only Boolean, String and Date objects are supported");
        }
    }

    @Override
    public void setObjectForKeyWithIdentifier(@NonNull String key, @NonNull String identifier, @Nullable Object value)
    {
        // Uses the same concatenated key as the in-memory store, so the two stores name entries in
        // the same way.
        this.setObjectForKey(key + identifier, value);
    }

    @Override
    public boolean writeByteArrayToFile(String file, byte[] data) {
        return KeyValueStoreFileHelpers.writeByteArrayToFile(this, file, data);
    }

    @Override
    public boolean writeResponseBodyToFile(String file, ResponseBody body) {
        return KeyValueStoreFileHelpers.writeResponseBodyToFile(this, file, body);
    }

    @Override
    public boolean writeStringToFile(String file, String data) {
        return KeyValueStoreFileHelpers.writeStringToFile(this, file, data);
    }
}
