/*
 * Forwards activity pause and resume to an optional ads feature that is looked up by class name at
 * run time; when that class cannot be loaded or built, both hooks do nothing.
 */
package com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.features.PSFeature;

public class PSDomainLogicLifecycleMonitorImpl implements PSDomainLogicLifecycleMonitor {
    public static final String TAG = "PSDomainLogicLifecycleMonitorImpl";


    public Context m_Context;
    /**
     * Passed to the ads feature's constructor together with the context.
     */
    public PSPlaylinkManager m_Manager;

    public PSDomainLogicLifecycleMonitorImpl(Context context, final PSPlaylinkManager manager) {
        m_Context = context;
        m_Manager = manager;
    }


    @VisibleForTesting
    public Context getContext() {
        return m_Context;
    }

    @VisibleForTesting
    public PSFeature getExternalAdsModule(Context context) {
        // the ads module is optional and loaded by reflection; null when it is absent
        try {
            // A new instance is built on every call, so onPause and onResume each talk to a
            // separate object; any failure in the lookup, the constructor lookup or the
            // construction is swallowed and yields null.
            return (PSFeature) Class.forName("com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule")
                    .getConstructor(Context.class, PSPlaylinkManager.class)
                    .newInstance(context, m_Manager);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getVersion() {
        return "1.2.0.1377";
    }

    @Override
    public void onPause(final Activity activity) {
        PSFeature feature = getExternalAdsModule(getContext());

        if (feature != null) {
            feature.onPause(activity);
        }
    }

    @Override
    public void onResume(final Activity activity) {

        PSFeature feature = getExternalAdsModule(getContext());

        if (feature != null) {
            feature.onResume(activity);
        }
    }
}
