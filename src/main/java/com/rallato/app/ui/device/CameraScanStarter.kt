/*
 * Opens ScanActivity when the camera permission is held, and otherwise asks for it instead.
 */
package com.rallato.app.ui.device

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rallato.app.helper.AppHelper

class CameraScanStarter(
    private val context: Context,
    private val activity: AddDeviceActivity
) : () -> Unit {

    override fun invoke() {
        val checkSelfPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        // Without the permission the scan screen is not opened in this call; the activity is
        // flagged as requesting and the system dialog is shown with request code 0.
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            activity.setPermissionRequesting(true)
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.CAMERA),
                0
            )
        } else {
            // Both AppHelper.FRP slots are set before the activity starts.
            AppHelper.FRP[0] = "scan"
            AppHelper.FRP[1] = "2"
            activity.startActivity(Intent(context, ScanActivity::class.java))
        }
    }
}
