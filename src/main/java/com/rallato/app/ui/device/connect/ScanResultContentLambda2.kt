/*
 * Renders, in Compose, the body of the dialog for choosing an installation or repair appointment.
 * It shares isPickerVisible with its caller, and the close icon sets it to false. Both entries
 * start RallatoWebview with a "url" extra built from HostConfig.host and differ only in orderType.
 * The activity's barCodeState is read when an entry is tapped, not when the content is composed.
 * For example, with barCodeState "ABC", tapping installation sends host +
 * "service-center/appointment-form?orderType=installation&sn=ABC&fullScreen=true".
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R
import com.rallato.app.component.SettingItem
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.HostConfig
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview

/**
 * 安装/维修预约选择弹窗的内容
 */
class ScanResultContentLambda2(
    private val isPickerVisible: MutableState<Boolean>,
    private val context: Context,
    private val activity: ScanResultActivity
) {

    /**
     * Dialog body: a close row, then installation and repair entries, each opening RallatoWebview
     * with a "url" extra.
     */
    @Composable
    operator fun invoke() {
        Spacer(modifier = Modifier.height(20.dp))
        // A fixed 40dp row, inset 20dp from the end, that holds only the close icon at its top-end
        // corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(end = 20.dp)
        ) {
            Icon(
                painterResource(R.drawable.ic_dialog_close),
                "关闭按钮",
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable {
                        // Closing only changes the shared flag; nothing here navigates or resets
                        // other state.
                        isPickerVisible.value = false
                    }
            )
        }
        // 安装入口
        SettingItem(
            remoteUrlImg = "https://static.vendor.example/static_file/20240717/png/service-installation-x4.png",
            title = "安装预约",
            onClick = {
                context.startActivity(
                    Intent(context, RallatoWebview::class.java)
                        .putExtra(
                            "url",
                            HostConfig.host + "service-center/appointment-form?orderType=installation&" +
                                "sn=${activity.barCodeState.value}&fullScreen=true"
                        )
                )
            }
        )
        // The separator between the two entries is inset 20dp on each side, while the divider
        // below the repair entry uses 24dp.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = RustColors.toComposeColor(JIColor.BlackBack5()),
            thickness = 1.dp
        )
        // 维修入口
        SettingItem(
            remoteUrlImg = "https://static.vendor.example/static_file/20240717/png/service-repair-x4.png",
            title = "维修预约",
            onClick = {
                context.startActivity(
                    Intent(context, RallatoWebview::class.java)
                        .putExtra(
                            "url",
                            HostConfig.host + "service-center/appointment-form?orderType=repair&" +
                                "sn=${activity.barCodeState.value}&fullScreen=true"
                        )
                )
            }
        )
        // The closing divider under the repair entry.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            color = RustColors.toComposeColor(JIColor.BlackBack5()),
            thickness = 1.dp
        )
        // The 50dp bottom spacing after the last divider.
        Spacer(modifier = Modifier.height(50.dp))
    }
}
