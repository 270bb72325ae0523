/*
 * Requests the device location through Google Play services' fused location provider and checks
 * location settings first. A caller must run init with a Context before startLocation, because
 * init fills the lateinit request, settings client, provider client and callback. startLocation
 * then registers updates on the main looper. The callback logs the first fix and then unregisters
 * itself. Callers share one instance through the lazily created companion property.
 */
package com.rallato.app.helper

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

class HWLocationHelper {
    lateinit var locationManager: LocationManager

    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    lateinit var settingsClient: SettingsClient

    /**
     * The same request object feeds both the settings check and the update registration, so both
     * use the same interval and priority.
     */
    lateinit var mLocationRequest: LocationRequest

    lateinit var mLocationCallback: LocationCallback

    @SuppressLint("MissingPermission")
    fun init(context: Context) {
        settingsClient = LocationServices.getSettingsClient(context)
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
        mLocationRequest = LocationRequest()
        // The interval is in milliseconds, so 10000 asks for an update about every 10 seconds.
        mLocationRequest.setInterval(10000)
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        builder.addLocationRequest(mLocationRequest)
        val locationSettingsRequest: LocationSettingsRequest = builder.build()
        // The check runs asynchronously, and nothing in the rest of init or in startLocation waits
        // for its outcome.
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener { locationSettingsResponse ->
            val states: LocationSettingsStates? = locationSettingsResponse.locationSettingsStates
            if (states != null) {
                states.isLocationUsable
            }
        }.addOnFailureListener { e ->
            // A failed settings check is ignored
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        // The callback reaches fusedLocationProviderClient only when a result arrives, and by then
        // the line above has assigned it.
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                LogHelper.loge("华为定位:locationResult = ${locationResult.lastLocation}")
                // Only a single fix is wanted, so updates stop after the first result
                fusedLocationProviderClient.removeLocationUpdates(mLocationCallback)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        // This throws UninitializedPropertyAccessException if init has not run yet.
        val task: Task<Void> =
            fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper())
        // Success means only that the request was registered; the fixes themselves arrive later in
        // mLocationCallback.
        task.addOnSuccessListener { avoid ->
            LogHelper.loge("华为定位:OnSuccess = $avoid")
        }.addOnFailureListener { e ->
            LogHelper.loge("华为定位:OnFailure = $e")
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes first access from several threads create exactly one instance.
         */
        val INSTANTCE: HWLocationHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HWLocationHelper()
        }
    }
}
