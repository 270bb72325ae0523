/*
 * Runs the action for the dropdown menu item at index. It first stores the index in selecMenuItem
 * and closes the menu. Then index 0 powers the device on or off through DeviceViewModel, index 1
 * opens the device message screen, and index 2 opens the more settings web page. Each of these
 * three branches reports a MobAgent event. Indices outside 0 to 2 only record the selection and
 * close the menu.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.Device2
import com.rallato.app.ui.msg.DeviceMsgActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MenuItemClick(
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activity: WashModeListActivity,
    private val currentDevice: Device2,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isNeedOpenDevice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setIndex(selecMenuItem, index)
        setShowMenu(isShowMenu, false)

        when (index) {
            0 -> { // 开机关机
                coroutineScope.launch {
                    // The command comes from powerState: "resting" sends power_on and any other
                    // value sends power_off. This matches the label PowerMenuToggle writes into
                    // the first menu item.
                    model.controlDevice(
                        currentDevice.deviceId,
                        if (currentDevice.powerState.value == "resting") "power_on" else "power_off",
                        "",
                        Optional.empty(),
                        null,
                        null,
                        false,
                        null,
                        null,
                        false,
                        true
                    )

                    // This runs inside the coroutine after the controlDevice call, so
                    // isNeedOpenDevice flips once per power command.
                    setNeedOpenDevice(isNeedOpenDevice, !getNeedOpenDevice(isNeedOpenDevice))

                    val keyValue = mutableMapOf<String, String>()
                    keyValue["deviceName"] = currentDevice.deviceName
                    MobAgent.onEvent(
                        "RALLATO_APP_XHSB_GD_GJ",
                        keyValue
                    )
                }
            }

            1 -> { // 设备消息
                // The device id comes from the activity, while the name, image and series come
                // from currentDevice.
                context.startActivity(
                    Intent(context, DeviceMsgActivity::class.java)
                        .putExtra("deviceId", activity.deviceId)
                        .putExtra("deviceName", currentDevice.deviceName)
                        .putExtra("imgUrl", currentDevice.imageUrl)
                        .putExtra("serieseName", currentDevice.seriesName)
                )
                // 埋点
                MobAgent.onEvent("RALLATO_APP_XHSB_GD_SBXX")
            }

            2 -> { // 更多设置
                // 预先下载分享图
                AppHelper.asyncDownloadShareImg(context, currentDevice.deviceId)

                context.startActivity(
                    Intent(context, RallatoWebview::class.java).putExtra(
                        "url",
                        HostConfig.host + "more-setting?deviceId=" + currentDevice.deviceId
                    )
                )
                // 埋点上报
                val keyValue = mutableMapOf<String, String>()
                keyValue["deviceName"] = currentDevice.deviceName
                MobAgent.onEvent(
                    "RALLATO_APP_XHSB_GD_GDSZ"
                )

            }
        }
    }
}
