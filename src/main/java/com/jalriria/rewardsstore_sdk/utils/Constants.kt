/*
 * Shared string constants: cache paths for the local page and its assets, the orientation keywords
 * matched by forceRotate, two external lookup URLs, the web interface field name and the web text
 * encoding.
 */
package com.jalriria.rewardsstore_sdk.utils

class Constants {
    companion object {
        const val CACHE_INDEX_PATH = "index.html"
        const val CACHE_STYLE_PATH = "local/style.css"
        const val CACHE_ASSET_BASE_PATH = "/local/"
        const val ORIENTATION_PORTRAIT = "PORTRAIT"
        const val ORIENTATION_LANDSCAPE = "LANDSCAPE"
        const val MY_IP_URL = "https://api4.my-ip.io/"
        const val IPIFY_URL = "https://api.ipify.org"
        const val WEB_INTERFACE_FIELD_NAME = "WebViewInterface"
        const val WEB_ENCODING = "utf-8"
    }
}
