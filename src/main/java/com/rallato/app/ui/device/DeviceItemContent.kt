/*
 * Draws one row of the scanned-device list from the BleScanResult at a given index, reading that
 * device's details from AppHelper.deviceMap by bleId. The row shows an image, a name and a serial,
 * with a green button at its end. Tapping the row body runs ConnectDeviceClick, which also logs
 * the device, while the button runs ChooseWifiClick; both open the Wi-Fi chooser.
 * DeviceListContent creates one instance and calls invoke for each index.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.appClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleScanResult
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors

class DeviceItemContent(val list: List<BleScanResult>, val activity: AddDeviceActivity) {
    @Composable
    fun invoke(i: Int) {
        // This throws if i is outside the list; DeviceListContent only passes indices below
        // list.size.
        val item: BleScanResult = list[i]
        // Whole row: tapping it connects the device.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 20.dp)
                .background(ThemeColors.color(JIColor.GreenBackF3F9F7()), RoundedCornerShape(12.dp))
                .appClickable(ConnectDeviceClick(this.activity, item))
        ) {
            // The 16dp padding keeps the 55x72dp image inset inside the rounded card.
            Box(modifier = Modifier.padding(16.dp)) {
                val element2 = AppHelper.deviceMap[item.bleId]
                // With no map entry the model is an empty string, not a URL; otherwise it is
                // imageUrl with AppHelper.pngEndfix100 appended.
                AsyncImage(
                    model = if (element2 != null) element2.imageUrl + AppHelper.pngEndfix100 else "",
                    contentDescription = null,
                    modifier = Modifier.size(55.dp, 72.dp).align(Alignment.Center)
                )
            }
            // The spacers, 16dp above and 24dp below, set the column's height, and the column is
            // centered vertically in the row.
            Column(modifier = Modifier.align(Alignment.CenterVertically)) {
                Spacer(Modifier.height(16.dp))
                // With no map entry the safe call yields null, and toString() displays "null".
                // Names longer than 120dp are cut to one line with an ellipsis.
                Text(
                    text = AppHelper.deviceMap[item.bleId]?.deviceName.toString(),
                    modifier = Modifier.width(120.dp),
                    color = ThemeColors.color(JIColor.BlackDesc60()),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(4.dp))
                // Wraps the serial in parentheses, so "A1" shows as "(A1)". Only an empty text
                // form gives a blank label.
                val serialText = if (AppHelper.deviceMap[item.bleId]?.deviceSerial.toString().length > 0) {
                    "(" + AppHelper.deviceMap[item.bleId]?.deviceSerial + ")"
                } else {
                    ""
                }
                Text(
                    text = serialText,
                    color = ThemeColors.color(JIColor.BlackDesc40()),
                    fontSize = 12.sp
                )
                Spacer(Modifier.height(24.dp))
            }
            // fillMaxWidth takes the width left after the image and text, and Arrangement.End
            // pushes the button to the right edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically)
                    .padding(end = 24.dp),
                horizontalArrangement = Arrangement.End
            ) {
                // "Connect device" button at the end of the row.
                Box(
                    modifier = Modifier
                        .size(74.dp, 30.dp)
                        .background(ThemeColors.color(JIColor.GreenButton64AD92()), RoundedCornerShape(6.dp))
                        .padding(start = 12.dp, end = 12.dp)
                        .align(Alignment.CenterVertically)
                        .wrapContentSize(Alignment.Center)
                        .appClickable(ChooseWifiClick(this@DeviceItemContent.activity, item))
                ) {
                    // The label reads "connect device". The fixed 74dp box minus 12dp padding on
                    // each side leaves 50dp for it, and wrapContentSize centers it.
                    Text(
                        text = "连接设备",
                        color = Color.White,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
