/*
 * Reports a WebView's data as whatever ViewFinder.getActivity returns for that view.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.webkit.WebView;

final class WebViewDataExtractor extends WebViewDataReader {
    @Override
    final Object getWebViewData(WebView webView) {
        return ViewFinder.getActivity(webView);
    }
}
