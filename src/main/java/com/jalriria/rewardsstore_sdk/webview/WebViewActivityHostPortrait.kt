package com.jalriria.rewardsstore_sdk.webview

/**
 * The store host for the "PORTRAIT" orientation flag; the manifest locks its orientation.
 */
class WebViewActivityHostPortrait : WebViewActivityHost()
