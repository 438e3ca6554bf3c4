/*
 * WebView helpers: one wires up a JavaScript bridge with its clients, and two toggle the view's
 * visibility.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalriria.rewardsstore_sdk.utils.Constants

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun WebView.configureWithJavascript(jsInterface: Any, webViewClient: WebViewClient, client: WebChromeClient?) {
    addJavascriptInterface(jsInterface, Constants.WEB_INTERFACE_FIELD_NAME)
    settings.domStorageEnabled = true
    settings.javaScriptEnabled = true
    setWebViewClient(webViewClient)
    setWebChromeClient(client)
}

/**
 * GONE also frees the view's layout space; show restores it with VISIBLE.
 */
fun WebView.hide(parentContext: Context) {
    visibility = View.GONE
}

fun WebView.show() {
    visibility = View.VISIBLE
}
