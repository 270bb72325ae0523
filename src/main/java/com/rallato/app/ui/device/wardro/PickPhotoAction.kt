/*
 * Decides what the photo-picker trigger does from the OS level and the activity's
 * notGrantedPermissions. From API 30, a missing camera permission is asked for first. Otherwise,
 * if all-files access is missing, the picker opens when AppHelper reports it granted, or else the
 * system settings page for this package opens. Below API 30, any missing permission launches
 * camera and storage requests, and if none is missing the picker opens. Each request path sets
 * permissionDialogShown first.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper

class PickPhotoAction(private val activity: CloakroomActivity, private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>, private val context: Context,private val isShowPicker : MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        // From API 30 (Android 11), all-files access is granted on a settings page, not through a
        // runtime dialog.
        if (Build.VERSION.SDK_INT >= 30) {
            if (activity.notGrantedPermissions.contains("android.permission.CAMERA")) {
                activity.permissionDialogShown = true
                permissionLauncher.launch("android.permission.CAMERA")
            } else if (activity.notGrantedPermissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (AppHelper.isManageExternalStoragePermissionGranted(context)) {
                    CloakroomActivity.writeFlagStateValue(isShowPicker, true)
                } else {
                    activity.permissionDialogShown = true
                    if (!Environment.isExternalStorageManager()) {
                        val intent: Intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.setData(Uri.parse("package:" + activity.getPackageName()))
                        activity.startActivityForResult(intent, CloakroomActivity.getSpanCount(activity))
                    }
                }
            }
        } else if (activity.notGrantedPermissions.isNotEmpty()) {
            activity.permissionDialogShown = true
            permissionLauncher.launch("android.permission.CAMERA")
            permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE")
            permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
        } else {
            CloakroomActivity.writeFlagStateValue(isShowPicker, true)
        }
    }
}
