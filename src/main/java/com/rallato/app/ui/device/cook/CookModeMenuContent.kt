/*
 * Draws the device screen's overflow menu and carries out the chosen action. Each row shows an
 * icon and a label. A click records the chosen index and closes the menu, then acts by position:
 * it sends a power command through the view model in a coroutine, opens the device information
 * screen, or opens the settings web page. Each action also reports an analytics event through
 * MobAgent.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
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
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.msg.DeviceMsgActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.LinkedHashMap
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the device dropdown menu. menuItem and menuIcon are read by the same index, so menuIcon
 * needs at least as many entries as menuItem, and menuItem must not be empty.
 */
internal class CookModeMenuContent(
    private val menuItem: MutableList<String>,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activity: CookModeAcitivty,
    private val currentDevice: DeviceAppVO,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val menuIcon: List<Int>,
) {
    /**
     * Each composition overwrites menuItem[0] in the caller's list before drawing, so whatever
     * label the caller put there is replaced.
     */
    @Composable
    operator fun invoke() {
        // The first entry toggles the device power, its label follows the current state
        menuItem[0] = if (isNeedOpenDevice.value) "开机" else "关机"
        // The row's position chooses its action. The index is stored and the menu closed before
        // the action starts, and for index 0 the command itself runs later in the launched
        // coroutine. Rows past index 2 still update selecMenuItem and close the menu but do
        // nothing else.
        menuItem.forEachIndexed { index, item ->
            DropdownMenuItem(
                onClick = {
                    selecMenuItem.value = index
                    isShowMenu.value = false
                    when (index) {
                        // Power on / power off
                        0 -> coroutineScope.launch {
                            // The command depends on statusState, not on the label: "resting"
                            // sends power_on, and any other status sends power_off.
                            model.sendCommand(
                                currentDevice.deviceId,
                                if (currentDevice.statusState.value == "resting") "power_on" else "power_off",
                                "",
                                Optional.empty()
                            )
                            // Flipped only after sendCommand returns inside this coroutine, so the
                            // label changes after the command call completes.
                            isNeedOpenDevice.value = !isNeedOpenDevice.value
                            // An insertion-ordered map carries the device nickname as the event's
                            // only attribute.
                            val map = LinkedHashMap<String, String>()
                            // Read after sendCommand returns, so the event carries the nickname as
                            // it is at that point.
                            map["deviceName"] = currentDevice.nickName
                            MobAgent.onEvent("RALLATO_APP_XHSB_GD_GJ", map)
                        }

                        // Device information
                        1 -> {
                            // Extras are looked up by string key, so renaming a key here breaks
                            // the lookup on the receiving side.
                            context.startActivity(
                                Intent(context, DeviceMsgActivity::class.java)
                                    .putExtra("deviceId", activity.deviceId)
                                    .putExtra("deviceName", currentDevice.nickName)
                                    .putExtra("imgUrl", currentDevice.modelName)
                                    .putExtra("serieseName", currentDevice.label)
                            )
                            // Fired as soon as startActivity returns, which only requests the
                            // launch, so the event does not wait for the screen to open.
                            MobAgent.onEvent("RALLATO_APP_XHSB_GD_SBXX")
                        }

                        // More settings
                        2 -> {
                            // The URL is HostConfig.host followed directly by the path and query,
                            // with no separator added, so host must supply any trailing slash.
                            context.startActivity(
                                Intent(context, RallatoWebview::class.java)
                                    .putExtra("url", HostConfig.host + "more-setting?deviceId=" + activity.deviceId)
                            )
                            // Called after the web page launch is requested, with the same
                            // deviceId that the page URL carries.
                            AppHelper.asyncDownloadShareImg(context, activity.deviceId)
                            val map = LinkedHashMap<String, String>()
                            map["deviceName"] = currentDevice.nickName
                            MobAgent.onEvent("RALLATO_APP_XHSB_GD_GDSZ")
                        }
                    }
                }
            ) {
                // Each row lays out a 20dp icon, a 12dp gap, then the label text.
                Row {
                    // Throws IndexOutOfBoundsException if menuIcon is shorter than menuItem.
                    Icon(painterResource(menuIcon[index]), "icon", Modifier.size(20.dp))
                    Spacer(Modifier.width(12.dp))
                    Text(item)
                }
            }
        }
    }
}
