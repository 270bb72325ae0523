/*
 * Draws the cooker hood screen's dropdown entries, one per label in menuItem, each with the icon
 * at the same index in menuIcon. A click stores the index in selecMenuItem, hides the menu through
 * isShowMenu, and then acts by position. Entry 0 sends a power command and flips isNeedOpenDevice,
 * entry 1 opens the device message screen, and entry 2 opens a web settings page. Entries 0 and 2
 * also report an event with the device name through MobAgent.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.Device2
import com.rallato.app.ui.msg.DeviceMsgActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional

class CookerHoodModeMenuContent(
    private val menuItem: MutableList<String>,
    private val currentDevice: Device2,
    private val scope: CoroutineScope,
    private val context: Context,
    private val activity: CookerHoodModeActivity,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val menuIcon: MutableList<Int>,
) {
    @Composable
    operator fun invoke(menuScope: ColumnScope) {
        // 第一项随设备状态显示开机或关机
        menuItem[0] = if (currentDevice.status.value == "resting") "开机" else "关机"
        // Actions are bound by position only. menuIcon must have at least as many entries as
        // menuItem, or get(index) throws.
        menuItem.forEachIndexed { index, text ->
            DropdownMenuItem(onClick = {
                selecMenuItem.value = index
                isShowMenu.value = false
                when (index) {
                    0 -> {
                        scope.launch {
                            val deviceId = currentDevice.deviceId
                            // Status is read again at click time, so the command follows the state
                            // at that moment rather than the label drawn earlier. "resting" sends
                            // power_on, and anything else sends power_off.
                            var status = "power_off"
                            if (currentDevice.status.value == "resting") {
                                status = "power_on"
                            }
                            model.controlDevice(deviceId, status, "", Optional.empty())
                            val isNeedOpen = isNeedOpenDevice.value
                            // This runs after controlDevice returns in the same coroutine. It
                            // inverts whatever isNeedOpenDevice holds, regardless of the command
                            // sent; for example, false becomes true.
                            CookerHoodModeActivity.writeWorkingProxy(isNeedOpenDevice, !isNeedOpen)
                            var map = mutableMapOf<String, String>()
                            map.put("deviceName", currentDevice.deviceName)
                            MobAgent.onEvent("RALLATO_APP_XHSB_GD_GJ", map)
                        }
                    }
                    1 -> {
                        // The deviceId extra comes from activity.getDeviceId(), while the name,
                        // image and series extras come from currentDevice.
                        context.startActivity(
                            Intent(
                                context,
                                DeviceMsgActivity::class.java
                            ).putExtra("deviceId", activity.getDeviceId())
                                .putExtra("deviceName", currentDevice.deviceName)
                                .putExtra("imgUrl", currentDevice.imgUrl)
                                .putExtra("serieseName", currentDevice.seriesName))
                        MobAgent.onEvent("RALLATO_APP_XHSB_GD_SBXX")
                    }
                    2 -> {
                        // The share-image download starts before the page opens. For example,
                        // deviceId 42 gives HostConfig.host + "more-setting?deviceId=42".
                        AppHelper.asyncDownloadShareImg(context, currentDevice.deviceId)
                        context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "more-setting?deviceId=" + currentDevice.deviceId))
                        var map = mutableMapOf<String, String>()
                        map.put("deviceName", currentDevice.deviceName)
                        MobAgent.onEvent("RALLATO_APP_XHSB_GD_GDSZ", map)
                    }
                    else -> {}
                }
            }) {
                Row {
                    Icon(painterResource(menuIcon.get(index)), contentDescription = "icon", modifier = Modifier.size(20.dp))
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(text = text)
                }
            }
        }
    }
}
