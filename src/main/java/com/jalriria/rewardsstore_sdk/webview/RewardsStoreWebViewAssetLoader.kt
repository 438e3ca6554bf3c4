package com.jalriria.rewardsstore_sdk.webview

import android.net.Uri
import android.webkit.WebResourceResponse

/**
 * Serves the requests whose path starts with basePath from its handler, which gets the rest of the
 * path; any other request is left to the web view (null).
 */
class RewardsStoreWebViewAssetLoader(private val basePath: String, private val handler: PathHandler) {

    interface PathHandler {
        fun handle(path: String): WebResourceResponse
    }

    fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
        val path = url.path ?: return null
        return if (path.startsWith(basePath)) handler.handle(path.substring(basePath.length)) else null
    }
}
