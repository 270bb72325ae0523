/*
 * Draws a device's home page from values that the caller has already worked out. The device
 * picture and the status texts lie over a cropped background image. A single action button is
 * chosen from the connection state, the fault state and the work status, in that order of
 * priority. Every click is passed out through a callback, and this composable keeps no state of
 * its own.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * One home page for a bound device: name, status, tip and time over the device picture. A tap
 * opens the device; the button below pauses, continues, or selects the device and opens its
 * parameter sheet. An offline device offers to reconnect, a faulty one the fault page.
 */
@Composable
fun DeviceStatusContent(
    deviceAppVO: DeviceAppVO,
    deviceNickName: String,
    state: String,
    iconRes: Int,
    deviceStatus: DeviceStatus,
    isLocked: Boolean,
    isWifiDisconnected: Boolean,
    tip: String,
    progressTime: String,
    currentMode: String,
    isRunning: Boolean,
    serviceTag: String,
    onOpenDetail: () -> Unit,
    onDeviceClick: () -> Unit,
    openFaultReminder: () -> Unit,
    onConnect: () -> Unit,
    setBottomSheetOpen: (Boolean) -> Unit
) {
    // A tap anywhere on the page that the button does not handle goes to onOpenDetail, with no
    // ripple.
    Box(modifier = Modifier.fillMaxSize().noRippleClickable(onClick = onOpenDetail)) {
        // The background is cropped to fill the whole page, so its edges may be cut off.
        AsyncImage(
            model = deviceAppVO.backgroundImageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The fixed top and bottom padding keeps the texts and the button inside a band of the
        // page.
        Column(modifier = Modifier.fillMaxSize().padding(start = 22.dp, end = 22.dp, top = 118.dp, bottom = 120.dp)) {
            Text(deviceNickName, color = RustColors.toComposeColor(JIColor.Black()), fontSize = 28.sp, fontWeight = FontWeight.Light)
            Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // A resource id of 0 means no status icon, so nothing is drawn before the state
                // text.
                if (iconRes != 0) {
                    Image(painterResource(iconRes), null, Modifier.padding(end = 4.dp).size(16.dp))
                }
                Text(state, fontSize = 14.sp, color = RustColors.toComposeColor(JIColor.Black()))
                // The lock icon is added after the state text only while isLocked is true.
                if (isLocked) {
                    Image(painterResource(R.drawable.ic_lock), "童锁", Modifier.padding(start = 8.dp).size(16.dp))
                }
            }
            // A running device shows its mode and progress separated by two spaces. Otherwise the
            // tip is shown.
            Text(
                if (isRunning) "$currentMode  $progressTime" else tip,
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp,
                color = RustColors.toComposeColor(JIColor.BlackDesc40())
            )
            // weight(1f) gives the device picture all the height left over, which pushes the
            // button row to the bottom of the padded column.
            AsyncImage(
                model = deviceAppVO.brand,
                contentDescription = deviceNickName,
                modifier = Modifier.fillMaxWidth().weight(1f).padding(vertical = 24.dp),
                contentScale = ContentScale.Fit
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                // The first matching case wins. A working device with a non-empty serviceTag shows
                // the fault button, and a disconnected device shows the reconnect button whatever
                // its status.
                when {
                    isWifiDisconnected -> MainButton(name = "重新连接", onClick = onConnect)
                    deviceStatus == DeviceStatus.EXCEPTION || serviceTag.isNotEmpty() -> MainButton(name = "查看故障", onClick = openFaultReminder)
                    // Pause and continue both call onDeviceClick, so the caller decides what a
                    // click does in each status.
                    deviceStatus == DeviceStatus.WORKING -> MainButton(name = "暂停", onClick = onDeviceClick)
                    deviceStatus == DeviceStatus.PAUSED -> MainButton(name = "继续", onClick = onDeviceClick)
                    else -> MainButton(name = "参数", onClick = {
                        onDeviceClick()
                        setBottomSheetOpen(true)
                    })
                }
            }
        }
    }
}
