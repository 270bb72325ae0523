/*
 * Produces a one-shot region fix. init fetches the LocationManager, records which providers are on
 * and builds a listener, and startLocation then registers that listener, preferring GPS over
 * network. On each fix the listener reverse-geocodes the coordinates, logs a Base64 form of the
 * address text and unregisters itself. When province, city and district are all non-empty and any
 * of them differs from the values held in AppHelper, it passes them to
 * DeviceViewModel.updateRegion on the main thread. init must run before startLocation, which reads
 * the lateinit manager, the listener and the provider flags set there.
 */
package com.rallato.app.helper

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Build
import android.os.Bundle
import android.util.Base64
import androidx.core.content.ContextCompat
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class LocationHelper {

    companion object {
        /**
         * Built once, on first access and under a lock; every caller shares its lateinit fields
         * and flags.
         */
        val INSTANTCE: LocationHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationHelper()
        }
    }

    lateinit var locationManager: LocationManager
    lateinit var locationListener: LocationListener
    var isGpsEnabled: Boolean = false
    var isNetworkEnabled: Boolean = false


    /**
     * Returns false only when every listed permission is denied, so a single grant such as coarse
     * alone yields true. Up to API 28 two permissions are checked, and above it background
     * location is added as a third.
     */
    fun checkPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) return false
        } else {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) return false
        }
        return true
    }

    /**
     * Calling this again replaces the manager, the flags and the listener with fresh objects.
     */
    fun init(context: Context) {

        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 检查 GPS 和网络是否启用
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Provider states are sampled only here, so startLocation will not see a provider switched
        // on later until init runs again.
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // 定义 locationListener
        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {

                // 获取地理编码器
                val geocoder = Geocoder(context, Locale.getDefault())
                // Any exception from geocoding or the steps below is caught and only logged; if it
                // occurs before removeUpdates, the listener stays registered.
                try {
                    // 获取当前经纬度对应的地址信息
                    val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    // 如果地址有效
                    if (addresses.isNullOrEmpty() || addresses.toList().firstOrNull() == null) {
                        // This return comes before removeUpdates, so the listener stays registered
                        // and the next fix retries the lookup.
                        LogHelper.loge("======== 获取定位失败 =========")
                        return
                    }
                    val address: Address = addresses.first()

                    if (address.getAddressLine(0) != null) {
                        // 获取位置名称和地址
                        val locationInfo =
                            address.getAddressLine(0) + "  " + address.subLocality + "  " + address.subThoroughfare
                        // A null subLocality or subThoroughfare is concatenated as the text "null"
                        // before the whole string is Base64-encoded for the log.
                        val encodedData = Base64.encodeToString(locationInfo.toByteArray(), Base64.DEFAULT)
                        LogHelper.loge("locationInfo ------- ：$encodedData")
                    }

                    // 移除 locationListener
                    locationManager.removeUpdates(this)

                    // Region unchanged: all three fields equal the stored AppHelper values, so
                    // nothing is sent.
                    if (address.adminArea == AppHelper.provinceName && address.locality == AppHelper.cityName && address.subLocality == AppHelper.areaName) {
                        return
                    }

                    // 省、市、区都不为空时才更新
                    if (address.adminArea == null || address.adminArea.isEmpty()) return
                    if (address.locality == null || address.locality.isEmpty()) return
                    if (address.subLocality == null || address.subLocality.isEmpty()) return

                    LogHelper.loge("GPS 经纬度信息  ${location.latitude}  ${location.longitude}  ")
                    // A new scope tied to no lifecycle, so the update runs even if the caller is
                    // gone.
                    CoroutineScope(Dispatchers.Main).launch {
                        DeviceViewModel.INSTANTCE.let {
                            it.updateRegion(address.adminArea, address.locality, address.subLocality)
                        }
                    }

                } catch (e: Exception) {
                    LogHelper.loge("======== 获取定位失败 =========")
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                if (status == LocationProvider.AVAILABLE) {
                    LogHelper.loge(" 位置提供器可用 ")
                } else {
                    LogHelper.loge(" 位置提供器不可用 ")
                }
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {

            }
        }
    }

    /**
     * Returns silently when checkPermission is false. Network is used only when GPS was off at
     * init. A 0 ms interval and 0 m distance ask for fixes as often as the provider gives them,
     * until the listener removes itself after the first fix that yields an address.
     */
    @SuppressLint("MissingPermission")
    fun startLocation(context: Context) {

        if (checkPermission(context).not()) return

        // 如果 GPS 启用，请求位置更新
        if (isGpsEnabled) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0L, 0f, locationListener
            )
        }
        // 如果网络启用，请求网络位置更新
        else if (isNetworkEnabled) {
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 0L, 0f, locationListener
            )
        }
    }
}
