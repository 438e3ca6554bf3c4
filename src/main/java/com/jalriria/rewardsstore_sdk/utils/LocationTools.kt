/*
 * Wraps the fused location client for one activity. It checks whether GPS is switched on, fetches
 * a single fresh high-accuracy fix, and builds a LocationMobile from coordinates and an IP
 * address. The client is created once in init and reused by getMyLocation. The request object is
 * built anew on every access.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.jalriria.rewardsstore_sdk.netcore.model.entities.LocationMobile

class LocationTools(activity: Activity) {
    private var activity: Activity
    private var fusedLocationClient: FusedLocationProviderClient

    private val locationRequest: LocationRequest
        get() {
            val locationRequest = LocationRequest()
            // Asks for a fix every 500 ms and accepts fixes as often as every 250 ms, at high
            // accuracy.
            locationRequest.interval = 500
            locationRequest.fastestInterval = 250
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            return locationRequest
        }

    init {
        this.activity = activity
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.activity)
    }

    val fusedLocation: FusedLocationProviderClient
        get() = fusedLocationClient

    /**
     * Latitude and longitude may be null. The object is logged as JSON at info level before it is
     * returned.
     */
    fun formLocationObject(latitude: Double?, longitude: Double?, ipAddress: String): LocationMobile {
        val location = LocationMobile(latitude, longitude, ipAddress)
        Logger.info(Gson().toJson(location))
        return location
    }

    fun hasLocationEnabled(): Boolean {
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        try {
            // Only the GPS provider is checked, so a device with network location alone reports
            // false. An exception from the manager is printed and also gives false.
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return gpsEnabled
    }

    // Requests updates until the first location arrives, then stops listening.
    @SuppressLint("MissingPermission")
    fun getMyLocation(callback: (Location) -> Unit) {
        // Results arrive on the main looper, so callback runs on the UI thread. Location
        // permission is not checked here and has to be granted before this call.
        fusedLocation.requestLocationUpdates(locationRequest, object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A result with no last location is ignored, and listening continues until one
                // arrives.
                locationResult.lastLocation?.let {
                    fusedLocation?.removeLocationUpdates(this)
                    callback(it)
                }
            }
        }, Looper.getMainLooper())
    }
}
