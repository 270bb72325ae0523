/*
 * Handles a tap on one home menu entry. It first records the tapped index in selecMenuItem and
 * closes the menu, then routes by index: 0 goes to the permission screen or the add-device screen,
 * 1 to scanning after a camera permission check, 2 to device sorting and 3 to the virtual welcome
 * screen. Any other index stops after the two state updates.
 */
package com.rallato.app.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rallato.app.component.PermissionTipsDialog
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.ui.device.SortDeviceActivity
import com.rallato.app.ui.device.VirtualWelcomeActivity
import com.rallato.app.ui.device.connect.AddDeviceActivity
import com.rallato.app.ui.device.connect.ScanActivity

class MenuItemClickAction(
    private val index: Int,
    private val notGrantedPermissions: List<String>,
    private val context: Context,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selecMenuItem.value = index
        isShowMenu.value = false
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        context.startActivity(Intent(context, VirtualWelcomeActivity::class.java))
                        return
                    }
                    return
                }
                // A list with exactly one entry has nothing to sort, so a toast is shown and no
                // screen opens.
                if (AppHelper.deviceList.size == 1) {
                    ToastHelper.showContextToast(context, "您当前没有可排序的设备")
                    return
                }
                val sortList = AppHelper.deviceList.toMutableList()
                // The sort list is a new copy, so AppHelper.deviceList is not changed. A last
                // entry with an empty deviceId is dropped from the copy before it is stored in
                // sortTempList.
                if (sortList.last().deviceId.length == 0) {
                    sortList.removeAt(sortList.lastIndex)
                }
                AppHelper.sortTempList = sortList
                context.startActivity(Intent(context, SortDeviceActivity::class.java))
                return
            }
            val forwardIntent = Intent(context, ScanActivity::class.java)
            // Any result other than 0, the granted value, shows the tips dialog and requests
            // CAMERA with request code 1; the scanner is not opened on this tap. Both casts
            // require the Context to be an Activity.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                PermissionTipsDialog.getInstance(context).show()
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf("android.permission.CAMERA"), 1
                )
                return
            }
            // FRP is filled before ScanActivity starts.
            AppHelper.FRP[0] = "scan"
            AppHelper.FRP[1] = "1"
            (context as Activity).startActivity(forwardIntent)
            return
        }
        // For index 0, a single permission that is not granted is enough to send the user to
        // PermissionActivity instead of AddDeviceActivity.
        if (notGrantedPermissions.isNotEmpty()) {
            AppHelper.permissionACName = "下一步"
            context.startActivity(Intent(context, PermissionActivity::class.java))
        } else {
            LogHelper.putLocalLog("==========添加设备入口==========")
            LogHelper.putLocalLog("首页-加号-添加设备")
            context.startActivity(Intent(context, AddDeviceActivity::class.java))
        }
    }
}
