/*
 * Validates the provider's manifest registration and then starts SDK setup when Android attaches
 * the provider at app start. attachInfo rejects a null ProviderInfo, and it rejects an authority
 * equal to the library's own class name, before handing over to the superclass. onCreate asks
 * PSPlaylinkManager for its internal instance and logs whether one came back. The data methods
 * return 0 or null, so the provider serves no content.
 */
package com.jalriria.playlinksdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PSPlaylinkInitProvider extends ContentProvider {

    private static final String TAG = PSPlaylinkInitProvider.class.getSimpleName();

    private static final String SDKName = "PlayLinkSDK";

    @Override
    public void attachInfo(Context context, ProviderInfo info) {

        if (info == null) {
            throw new NullPointerException(String.format("%s ProviderInfo cannot be null.", TAG));
        }
        // So if the authorities equal the library internal ones, the library hasn't been set
        // up properly in the build.gradle file. Most likely due to a missing applicationId variable.
        if ("com.jalriria.playlinksdk.PSPlaylinkInitProvider".equals(info.authority)) {
            throw new IllegalStateException("Incorrect provider authority in manifest. Most " +
                    "likely due to a missing applicationId variable in application's path build.gradle.");
        }

        // The superclass call is what runs onCreate, so both checks above stop initialization
        // before it begins.
        super.attachInfo(context, info);
    }

    // The 4 methods below we don't use
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public @Nullable String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public @Nullable Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.v(TAG, String.format("%s::onCreate", TAG));
        // With no context there is nothing to pass to the manager, so initialization is skipped
        // without any log of failure.
        if (getContext() != null){
            // Only a null result counts as failure, and either way the outcome is only logged and
            // nothing is thrown.
            if (PSPlaylinkManager.internalInstance(getContext()) == null) {
                //Should not happen, but anyway, again log the error here.
                Log.i(TAG, String.format("%s initialization unsuccessful", SDKName));
            } else {
                Log.d(TAG, String.format("%s initialization successful", SDKName));
            }
        }
        return false;
    }

    /**
     * query likewise answers every request with null.
     */
    @Override
    public @Nullable Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

}
