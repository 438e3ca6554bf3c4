/*
 * Network helpers. One checks whether the active network has a usable transport. The other shows a
 * lost-connection dialog with title and message taken from string resources, built by the shared
 * showAlertDialog extension on Context.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.utils.extensions.showAlertDialog

class ConnectivityUtils {
    companion object {
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (ConnectivityMinVersion.hasMinVersion()) {
                val capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Capabilities are null when there is no active network, which gives false.
                if (capabilities != null) {
                    // Only cellular, Wi-Fi or Ethernet transports count, so a network that has,
                    // for example, only Bluetooth transport reports false.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
                return false
            }
            // Below API 23 no check is made, and the device always counts as online.
            return true
        }

        fun showConnectivityErrorDialog(context: Context) {
            val title = context.getString(R.string.network_alert_title)
            val message = context.getString(R.string.network_alert_message)
            context.showAlertDialog(title, message)
        }
    }
}
