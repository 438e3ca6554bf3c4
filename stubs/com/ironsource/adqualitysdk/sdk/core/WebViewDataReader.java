// Stand-in for the IronSource ad quality SDK's web view reader base (not served as a jar): reads one
// piece of data from a WebView.
package com.ironsource.adqualitysdk.sdk.core;

import android.webkit.WebView;

abstract class WebViewDataReader {

    abstract Object getWebViewData(WebView webView);
}
