/*
 * Handles a click on one dropdown entry. It stores the entry's index and clears the menu flag,
 * then dispatches on the index. Index 0 launches openDevice in the given scope to send a power
 * command and flip the power flag. Index 1 opens DeviceMsgActivity with device details. Index 2
 * opens the more-settings page in RallatoWebview and starts a share-image download. Any other
 * index does nothing further.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO

import com.rallato.app.ui.msg.DeviceMsgActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MenuItemClickAction(
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activity: CookDetailActivity,
    private val currentDevice: DeviceAppVO,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isNeedOpenDevice: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The selection and the menu-flag change are applied before any branch, so even unhandled
        // indexes update them.
        CookDetailActivity.applyTempValue(selecMenuItem, index)

        CookDetailActivity.setBooleanMarked(isShowMenu, false)

        when (index) {
            0 -> {
                // The command runs asynchronously, so invoke returns before sendCommand finishes.
                coroutineScope.launch {
                    openDevice(model, currentDevice, isNeedOpenDevice)
                }
            }

            1 -> {
                // 跳转至设备信息页
                context.startActivity(
                    Intent(context, DeviceMsgActivity::class.java)
                        .putExtra("deviceId", activity.deviceId)
                        .putExtra("deviceName", currentDevice.nickName)
                        .putExtra("imgUrl", currentDevice.modelName)
                        .putExtra("serieseName", currentDevice.label)
                )
                MobAgent.onEvent("RALLATO_APP_XHSB_GD_SBXX")
            }

            2 -> {
                // 点击菜单 更多设置
                context.startActivity(
                    Intent(
                        context,
                        RallatoWebview::class.java
                    ).putExtra("url", "${HostConfig.host}more-setting?deviceId=${activity.deviceId}")
                )
                // The download is started right after the web page is launched and is not awaited
                // here.
                AppHelper.asyncDownloadShareImg(context, activity.deviceId)
                val map = mutableMapOf<String, String>().also {
                    it["deviceName"] = currentDevice.nickName
                }
                MobAgent.onEvent("RALLATO_APP_XHSB_GD_GDSZ")
            }

            else -> {}
        }
    }
}

/**
 * The command comes from statusState: "resting" gives "power_on", and any other value, null
 * included, gives "power_off". The flag is then inverted after sendCommand returns. The menu label
 * follows this flag, while the command follows statusState.
 */
private suspend fun openDevice(model: DeviceViewModel, currentDevice: DeviceAppVO, isNeedOpenDevice: MutableState<Boolean>) {
    model.sendCommand(currentDevice.deviceId, if (currentDevice.statusState.value == "resting") "power_on" else "power_off")
    isNeedOpenDevice.value = !isNeedOpenDevice.value
}
