/*
 * Handles a tap on one of three device menu entries, chosen by index. Before branching, it passes
 * the selection and the menu visibility state to WashModeListActivity's static helpers. Entry 0
 * then sends a power command in a coroutine, entry 1 opens the device message screen, and entry 2
 * opens a settings web page. Each branch reports an event through MobAgent.onEvent.
 */
package com.rallato.app.ui.device.wash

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
import java.util.Optional

/**
 * index is expected to be 0, 1 or 2. Any other value runs only the two state-helper calls and
 * nothing else.
 */
internal class MenuItemSelectAction(
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activity: WashModeListActivity,
    private val currentDevice: DeviceAppVO,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isNeedOpenDevice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        WashModeListActivity.setStateIntSelectedDelegate(selecMenuItem, index)
        WashModeListActivity.setStateBoolFlagAlt(isShowMenu, false)
        when (index) {
            // Entry 0 runs inside coroutineScope, so the flag toggle and the event below run only
            // after sendCommand returns.
            0 -> coroutineScope.launch {
                // The command follows the status at tap time: "resting" sends "power_on", and
                // every other status, including an unexpected one, sends "power_off".
                model.sendCommand(
                    currentDevice.deviceId,
                    if (currentDevice.statusState.value == "resting") "power_on" else "power_off",
                    "",
                    Optional.empty(),
                )
                // isNeedOpenDevice is flipped rather than set, so two successful power taps bring
                // it back to its first value.
                WashModeListActivity.setStateBoolAppointDelegate(isNeedOpenDevice, !WashModeListActivity.getStateBoolAppointDelegate(isNeedOpenDevice))
                val properties = LinkedHashMap<String, String>()
                properties["deviceName"] = currentDevice.nickName
                MobAgent.onEvent("RALLATO_APP_XHSB_GD_GJ", properties)
            }

            1 -> {
                // The device id comes from activity.deviceId, while modelName travels under the
                // imgUrl key and label under serieseName.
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
                // The share image call runs first and gets the same device id that the settings
                // URL uses.
                AppHelper.asyncDownloadShareImg(context, currentDevice.deviceId)
                // The URL is HostConfig.host followed directly by the path, so for device id 42 it
                // reads host + "more-setting?deviceId=42".
                context.startActivity(
                    Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "more-setting?deviceId=" + currentDevice.deviceId)
                )
                val properties = LinkedHashMap<String, String>()
                properties["deviceName"] = currentDevice.nickName
                MobAgent.onEvent("RALLATO_APP_XHSB_GD_GDSZ")
            }
        }
    }
}
