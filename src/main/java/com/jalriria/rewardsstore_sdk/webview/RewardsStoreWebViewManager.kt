/*
 * Finds the user's location for the store page and hands it to the page by running the script
 * saveLocation in the shared WebView. setup stores the activity and context, then either starts
 * the lookup at once or, while WebViewController reports no ready session, leaves getIpOrLocation
 * there as a callback. The useGpsLocation flag picks a GPS fix, which needs coarse-location
 * permission and location services on, or an IP lookup through NetCore.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.RewardsStore
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.netcore.NetCore
import com.jalriria.rewardsstore_sdk.utils.LocationTools
import com.jalriria.rewardsstore_sdk.utils.showMessageDialog
import f5.askPermissions

class RewardsStoreWebViewManager(private val netCore: NetCore = NetCore()) {
    private var locationTools: LocationTools? = null
    private var activity: Activity? = null
    /**
     * Assigned only in setup; the dialog strings in askLocation read it, so setup must run first.
     */
    private lateinit var context: Context

    private fun askLocation(grand: () -> Unit) {
        // Does nothing when setup got no activity, so grand never runs then.
        activity?.askPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            d {
                val value = locationTools?.hasLocationEnabled()
                // A null result, which happens when locationTools was never created, counts as
                // disabled and shows the dialog.
                if (value == true) {
                    grand()
                } else {
                    activity?.showMessageDialog(
                        context.getString(R.string.permission_title),
                        context.getString(R.string.permission_location_denied),
                        cancelable = false,
                        { dialog, _ ->
                            dialog.dismiss()
                        },
                        { dialog, _ ->
                            dialog.dismiss()
                            // Unlike the handler above, this one also opens the system location
                            // settings after dismissing.
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            activity?.startActivity(intent)
                        }
                    )
                }
            }

            e {
                getIpAddress()
            }

            c {
                getIpAddress()
            }
        }
    }

    private fun getIpAddress() {
        netCore.getIpAddress({ ip ->
            val location = locationTools?.formLocationObject(0.0, 0.0, ip)
            WebViewController.getInstance().webView?.loadUrl("javascript:saveLocation($location)")
        })
    }

    private fun getIpOrLocation() {
        // Clears the deferred callback, since the lookup it stood for is starting now.
        WebViewController.getInstance().askAddressOrIpCallback = null
        if (StoreManager.getInstance().featureFlags?.useGpsLocation == true) this.obtainUserLocation()
        else this.getIpAddress()
    }

    private fun obtainUserLocation() {
        this.askLocation {
            locationTools?.getMyLocation { location ->
                val locations = locationTools?.formLocationObject(location.latitude, location.longitude, "")
                WebViewController.getInstance().webView?.loadUrl("javascript:saveLocation($locations)")
                // Reports 1.0 to the rewards callback only on this GPS path; the IP path reports
                // nothing.
                RewardsStore.rewardsCallback.onLoyaltySuccess(1.0)
            }
        }
    }

    /**
     * Method for verify session and get location or ip
     */
    private fun verifySessionAndGetLocationOrIp() {
        if (WebViewController.getInstance().sessionReady) {
            this.getIpOrLocation()
        } else {
            // Deferred: the reference is stored on WebViewController and cleared again at the
            // start of getIpOrLocation.
            WebViewController.getInstance().askAddressOrIpCallback = this::getIpOrLocation
        }
    }

    fun setup(context: Context, activity: Activity?) {
        this.activity = activity
        this.context = context
        activity?.let { locationTools = LocationTools(it) }
        this.verifySessionAndGetLocationOrIp()
    }
}
