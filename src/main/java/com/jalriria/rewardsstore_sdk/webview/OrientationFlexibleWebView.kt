package com.jalriria.rewardsstore_sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Canvas
import android.util.AttributeSet
import android.webkit.WebView
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.activity
import com.jalriria.rewardsstore_sdk.utils.forceRotate

/**
 * @param context An instance of the context wrapper class used as context
 * under the web view configuration
 */
@SuppressLint("ViewConstructor")
class OrientationFlexibleWebView(
    val context: MutableContextWrapper,
    attrs: AttributeSet?
) : WebView(context, attrs) {

    /**
     * Changes the context wrapper initialized on building the web view to the
     * provided `context`.
     */
    fun overrideContext(context: Context) {
        // The WebView keeps this same wrapper, so swapping its base context moves it to another
        // context without creating a new view.
        this.context.baseContext = context
    }

    /**
     * Applies the orientation forced by the feature flags on every draw
     * cycle of the web view.
     */
    override fun draw(canvas: Canvas) {
        // The forced orientation is applied again on every draw, so it must stay cheap.
        try {
            // When no flags or orientation are set, nothing is rotated. Values are uppercased
            // first, so "landscape" and "LANDSCAPE" behave the same.
            StoreManager.getInstance().featureFlags?.orientation?.uppercase()?.let {
                val forcedValue: String = it
                this.context.activity()?.forceRotate(forcedValue)
            }
        } catch (e: Error) {
            Logger.warn(e.stackTraceToString())
        } finally {
            // The view is always drawn, even when the rotation fails.
            super.draw(canvas)
        }
    }
}
