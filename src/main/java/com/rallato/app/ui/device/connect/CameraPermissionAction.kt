/*
 * Click action that asks for the camera permission when it is missing and sets the activity's
 * showPermissionDialog flag. When the permission is already granted, it writes "scan" and "2" into
 * AppHelper.FRP and opens ScanActivity.
 */
package com.rallato.app.ui.device.connect

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.rallato.app.helper.AppHelper

internal class CameraPermissionAction(
    private val context: android.content.Context,
    private val activity: AddDeviceActivity
) : () -> Unit {
    override fun invoke() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            activity.showPermissionDialog = true
            // The request code is 0, and the context must be an Activity or this cast throws.
            ActivityCompat.requestPermissions(context as android.app.Activity, arrayOf(android.Manifest.permission.CAMERA), 0)
        } else {
            AppHelper.FRP[0] = "scan"
            AppHelper.FRP[1] = "2"
            activity.startActivity(android.content.Intent(context, com.rallato.app.ui.device.connect.ScanActivity::class.java))
        }
    }
}
