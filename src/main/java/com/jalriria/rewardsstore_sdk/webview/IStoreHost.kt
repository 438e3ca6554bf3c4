package com.jalriria.rewardsstore_sdk.webview

import android.app.ActionBar
import android.view.LayoutInflater
import android.view.View
import android.view.Window

/**
 * Interface to host the shown implementation.
 */
interface IStoreHost {

    /**
     * Initializes the web view holder on the host.
     */
    fun initHosting()

    /**
     * Handle the back press event on the store request
     */
    fun handleBackPress()

    /**
     * Used to close the store on demand.
     */
    fun closeHosting()

    /**
     * A function call to retrieve the web view holder.
     *
     * @return A valid copy of the web view holder initialized
     * on the class level to a valid instance.
     */
    val webViewHolder: RewardsStoreWebViewHolder

    /**
     * Custom implementation to set on the host as this
     * is used on the content view
     */
    fun hostSetContentView(view: View)

    /**
     * Retrieve the host action bar.
     */
    fun hostGetActionBar(): ActionBar?

    /**
     * Retrieve the host layout inflater.
     */
    fun hostGetLayoutInflater(): LayoutInflater

    /**
     * Retrieve the host window
     */
    fun hostGetWindow(): Window?
}
