package com.jalriria.rewardsstore_sdk.webview

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.ThreadUtils

/**
 * Worker class used to preload the store web view, posting the preload
 * call to the main thread so the web view is ready to be shown.
 */
class PreloadWorker(
    appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {

    override fun doWork(): Result {
        Logger.debug("Starting a hidden web view")
        // Creating the WebView has to happen on the main thread, so the preload is posted there.
        ThreadUtils.getMainUiThreadHandler().post ( Runnable {
            Logger.debug("Preloading the store under context: ${applicationContext.packageName}")
            WebViewController.getInstance().preloadWebView(applicationContext)
        })

        // Success is reported right after posting, before the preload runs, so a failing preload
        // is never seen as a work failure.
        return Result.success()
    }
}
