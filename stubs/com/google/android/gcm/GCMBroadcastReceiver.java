// Stand-in for GCM's client library GCMBroadcastReceiver (Google Cloud Messaging, not served as a
// jar): hands each GCM broadcast to the app's service that extends GCMBaseIntentService, as the
// manifest declares it.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceInfo[] services;
        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            services = null;
        }
        for (ServiceInfo service : services != null ? services : new ServiceInfo[0]) {
            try {
                if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
                    context.startService(new Intent(intent).setClassName(context, service.name));
                    return;
                }
            } catch (ClassNotFoundException e) {
                // another library's service, not in this build
            }
        }
        Log.e("GCMBroadcastReceiver", "No service extends GCMBaseIntentService");
    }
}
