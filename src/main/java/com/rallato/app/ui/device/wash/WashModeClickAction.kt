/*
 * A click handler for a mode setting that checks the device state. It either shows a toast saying
 * why the mode can't be used or opens the item's link in the web view activity. The checks run in
 * order and stop at the first one that fails.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.content.Intent
import com.rallato.app.component.ToastHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.webview.RallatoWebview

internal class WashModeClickAction(private val currentDevice: DeviceAppVO, private val context: Context, private val item: DeviceSettingClone) : Function0<Unit> {
    override fun invoke() {
        /*************** 不可操作状态 ***************/
        // 异常不能操作
        if (currentDevice.workState.value == DeviceStatus.EXCEPTION) {
            ToastHelper.showContextToast(context, "设备异常，不可操作");
            return
        }

        // 运行中不能操作
        if (!item.runningSettable && currentDevice.running) {
            ToastHelper.showContextToast(context, "设备运行中，不可操作");
            return
        }

        // 童锁定不可操作
        if (!item.childLockSettable && currentDevice.lockedState.value && currentDevice.running) {
            ToastHelper.showContextToast(context, "童锁锁定，不可操作");
            return
        }
        /*************** 不可操作状态 ***************/

        val intent = Intent(context, RallatoWebview::class.java)
        // The item's link is passed under the "url" extra for the web view to load.
        intent.putExtra("url", item.linkUrl)
        context.startActivity(intent);
    }
}
