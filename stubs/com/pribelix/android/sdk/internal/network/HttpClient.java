// Stand-in for the notification SDK's HTTP client (com.pribelix.android.sdk, not served as a jar). The
// SDK's backend is not rebuilt: this client makes no requests, it is only handed to the services.
package com.pribelix.android.sdk.internal.network;

import android.content.Context;

public class HttpClient {

    public static HttpClient getInstance(Context context) {
        return new HttpClient();
    }
}
