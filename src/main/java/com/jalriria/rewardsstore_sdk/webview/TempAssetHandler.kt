/*
 * Serves WebView asset requests from cached files under the local/ prefix, choosing a content type
 * from the file extension.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.webkit.WebResourceResponse
import com.jalriria.rewardsstore_sdk.netcore.model.ContentTypes
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Logger
import java.io.IOException
import java.util.Locale

class TempAssetHandler : RewardsStoreWebViewAssetLoader.PathHandler {
    private fun getMimeTypeIfSupported(path: String): String {
        // Uses the text after the last dot, lowercased: page.HTML gives html; a path with no dot
        // is compared whole and falls to plain.
        return when (path.split('.').let { it[it.size - 1] }.lowercase(Locale.ROOT)) {
            "html" -> ContentTypes.Html.value
            "jpeg" -> ContentTypes.Jpeg.value
            "css" -> ContentTypes.Css.value
            else -> ContentTypes.Plain.value
        }
    }

    override fun handle(path: String): WebResourceResponse {
        return try {
            val stream = AppPreferences.getFromCacheFiles("local/$path")
            val mimeType = getMimeTypeIfSupported(path)

            WebResourceResponse(mimeType, null, stream)

        } catch (e: IOException) {
            Logger.error("Error opening asset path: $path")
            // Only IOException is caught; this fallback response carries no type, encoding or
            // data.
            WebResourceResponse(null, null, null)
        }
    }
}
