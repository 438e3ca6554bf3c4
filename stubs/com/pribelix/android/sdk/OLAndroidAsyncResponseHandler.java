// Stand-in for the notification SDK's answer callback (com.pribelix.android.sdk, not served as a jar).
package com.pribelix.android.sdk;

public interface OLAndroidAsyncResponseHandler {

    void onSuccess(OLSplitTestReturnObject returnObj);
}
