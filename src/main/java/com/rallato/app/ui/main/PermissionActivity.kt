/*
 * Permission prompt screen. onCreate picks the permission set for the running Android version and
 * shows an explanation with one button that launches the system request for that set. The
 * launcher's callback finishes the activity whatever the user granted or denied.
 */
package com.rallato.app.ui.main

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.ButtonSize
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.AppHelper

/**
 * Asks for the Bluetooth and location permissions that finding devices needs. The button reads
 * AppHelper.permissionACName; the screen closes once the system dialog answers.
 */
class PermissionActivity : NoFontScaleActivity() {
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires; the returned grant map is not read.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android 12 (API 31, S) Bluetooth scanning and connecting are runtime permissions,
        // so they are requested together with fine location; older versions ask only for fine
        // location.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        setContent {
            Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically)) {
                Text("“RallaTo”需要使用蓝牙和位置权限，用于发现附近的设备并帮助您完成设备连接", fontSize = 16.sp)
                // The button label comes from AppHelper.permissionACName, and each tap launches
                // the same permission array.
                MainButton(name = AppHelper.permissionACName, size = ButtonSize.FULL, onClick = { launcher.launch(permissions) })
            }
        }
    }
}
