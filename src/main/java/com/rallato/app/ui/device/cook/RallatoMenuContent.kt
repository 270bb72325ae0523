/*
 * Builds the device dropdown menu from a list of labels. invoke relabels the first entry from the
 * device status, then emits one DropdownMenuItem per label with the icon at the same index in
 * menuIcon. Each click stores the index and closes the menu through CookerHoodModeActivity
 * helpers, then acts by position. Position 0 sends a power command in a coroutine, 1 opens the
 * device message screen and 2 opens the more-settings web page.
 */
package com.rallato.app.ui.device.cook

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
import androidx.compose.ui.Alignment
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 下拉菜单内容
 * 管理(开关机，设备信息，More Settings)
 *
 */
class RallatoMenuContent(
    private val menuItem:MutableList<String>,
    private val currentDevice : Ref.ObjectRef<DeviceAppVO>,
    private val coroutineScope:CoroutineScope,
    private val context:Context,
    private val activity:CookerHoodModeActivity,
    private val selecMenuItem:MutableState<Int>,
    private val isShowMenu:MutableState<Boolean>,
    private val model:DeviceViewModel,
    private val isNeedOpenDevice:MutableState<Boolean>,
    private val menuIcon:List<Int>
) {

    /**
     * Runs on every recomposition, so menuItem[0] is rewritten each time. menuItem must be
     * non-empty, and menuIcon needs an entry for every index of menuItem, or indexing throws.
     */
    @Composable
    operator fun invoke(
        rallatoMenu: ColumnScope
        ) {
            //根据开关机状态替换第一项文案
            menuItem[0] = if(currentDevice.element.statusState.value =="resting") "开机" else "关机"
            // Entries after index 2 only update the selection and close the menu.
            menuItem.forEachIndexed { index, s ->
                DropdownMenuItem(
                    onClick = {
                        CookerHoodModeActivity.setSelectedMenuItem(selecMenuItem, index)
                        CookerHoodModeActivity.setShowMenu(isShowMenu, false)
                        if (index == 0) {
                            // The command, the flag change and the event are launched on
                            // coroutineScope rather than run inside the click handler.
                            coroutineScope.launch {
                                // The status is read again at click time: "resting" sends "0" and
                                // any other value sends "1", matching the label chosen above.
                                val deviceCommand = if (currentDevice.element.statusState.value == "resting") "0" else "1"
                                model.sendCommand(currentDevice.element.deviceId, "switchOnAndOff", deviceCommand);
                                // Flips the flag after sendCommand returns, so false becomes true,
                                // whichever command was sent.
                                CookerHoodModeActivity.setNeedOpenDevice(
                                    isNeedOpenDevice,
                                    !CookerHoodModeActivity.getNeedOpenDevice(isNeedOpenDevice)
                                )

                                val eventAttributes = mutableMapOf<String, String>()
                                eventAttributes["deviceName"]=currentDevice.element.nickName
                                MobAgent.onEvent("RALLATO_APP_XHSB_GD_GJ",eventAttributes)
                            }

                        } else if (index == 1) {
                            // The id comes from the activity rather than currentDevice, and
                            // modelName travels under the imgUrl key.
                            context.startActivity(
                                Intent(context, DeviceMsgActivity::class.java)
                                    .putExtra("deviceId", activity.getDeviceId())
                                    .putExtra("deviceName", currentDevice.element.nickName)
                                    .putExtra("imgUrl", currentDevice.element.modelName)
                                    .putExtra("serieseName", currentDevice.element.label)
                            )
                            // This event is logged without attributes, unlike entries 0 and 2.
                            MobAgent.onEvent("RALLATO_APP_XHSB_GD_SBXX")
                        } else if (index == 2) {
                            //下载分享的图片
                            AppHelper.asyncDownloadShareImg(context, currentDevice.element.deviceId)
                            //打开webview页面more settings
                            context.startActivity(Intent(context, RallatoWebview::class.java)
                                .putExtra("url",HostConfig.host+"more-setting?deviceId="+currentDevice.element.deviceId))

                            // The URL above appends more-setting?deviceId= straight to
                            // HostConfig.host with no separator added. This event is logged after
                            // the web page is started.
                            val eventAttributes = mutableMapOf<String, String>()
                            eventAttributes["deviceName"]=currentDevice.element.nickName
                            MobAgent.onEvent("RALLATO_APP_XHSB_GD_GDSZ",eventAttributes)
                        }
                    }
                ) {
                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(menuIcon[index]),
                            contentDescription = "icon",
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(s)
                    }
                }
            }

    }
}
