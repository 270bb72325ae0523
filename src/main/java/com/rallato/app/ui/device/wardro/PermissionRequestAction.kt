/*
 * Asks for camera and storage permissions when invoked, or shows the picker once access is in
 * place. On Android R and later it handles one missing permission per call: camera goes through
 * the Compose launcher, and all-files access is checked through AppHelper and, if absent,
 * requested by opening the system settings screen. Below R it requests camera plus read and write
 * storage together. Every request path sets the activity's permissionDialogShown flag first, and
 * the picker opens only through isShowPicker.
 */
package com.rallato.app.ui.device.wardro

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat

import com.rallato.app.helper.AppHelper

class PermissionRequestAction(
    private val activity: CloakroomActivity,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val context: Context,
    private val isShowPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Camera is checked before storage, so with both missing one call asks only for camera
            // and a later call reaches storage.
            if (activity.notGrantedPermissions.contains(Manifest.permission.CAMERA)) {
                activity.permissionDialogShown = true
                permissionLauncher.launch(Manifest.permission.CAMERA)
            } else if (activity.notGrantedPermissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                if (AppHelper.isManageExternalStoragePermissionGranted(context)) {
                    isShowPicker.value = true
                } else {
                    activity.permissionDialogShown = true
                    if (!Environment.isExternalStorageManager()) {
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.data = Uri.parse("package:" + activity.packageName)
                        // The result returns to the activity with CloakroomActivity.getSpanCount's
                        // value as its request code.
                        activity.startActivityForResult(intent, CloakroomActivity.getSpanCount(activity))
                    }
                }
            }
        } else {
            if (activity.notGrantedPermissions.isNotEmpty()) {
                activity.permissionDialogShown = true
                // One request for all three: a second request made while one is open is cancelled.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), CloakroomActivity.getSpanCount(activity))
            } else {
                isShowPicker.value = true
            }
        }
    }
}
