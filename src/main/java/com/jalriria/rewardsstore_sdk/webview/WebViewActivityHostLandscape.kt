package com.jalriria.rewardsstore_sdk.webview

/**
 * The store host for the "LANDSCAPE" orientation flag; the manifest locks its orientation.
 */
class WebViewActivityHostLandscape : WebViewActivityHost()
