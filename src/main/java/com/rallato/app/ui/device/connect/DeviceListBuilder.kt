/*
 * Supplies the rows of a lazy list of scanned BLE devices, each showing an image, a name and a
 * bracketed serial looked up in AppHelper.deviceMap by the device's localName. Tapping the row or
 * its button stops the scan in AddDeviceActivity, stores the chosen device's model, Wi-Fi name and
 * address in AppHelper's shared fields, and opens ChooseWIFIActivity with the BLE id, serial id
 * and model id as extras. A device whose localName has no map entry still renders, but a tap on it
 * only stops the scan. connectingModeName and connectDeviceAddress reach later code only through
 * AppHelper, because the intent carries just the three ids.
 */
package com.rallato.app.ui.device.connect

import android.content.Intent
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleDevice
import com.rallato.app.models.DeviceInfo
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Implements the function type, so an instance can be passed directly where a LazyListScope
 * content lambda is expected; it keeps the list and the activity it is given.
 */
class DeviceListBuilder(private val items: List<BleDevice>, private val activity: AddDeviceActivity) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Adds one row per scanned device and ignores the index; with no key given, itemsIndexed
        // keys each row by its position.
        lazyColumn.itemsIndexed(items) { _, device ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 20.dp)
                    .background(
                        RustColors.toComposeColor(JIColor.GreenBackF3F9F7()),
                        RoundedCornerShape(12.dp)
                    )
                    .noRippleClickable {
                        // The scan is stopped before any lookup, so a tap on an unknown device
                        // still ends the scan.
                        activity.stopBleScan()
                        // Both tap handlers act only when deviceMap holds an entry for this
                        // localName, and that entry is then cast to DeviceInfo.
                        if (!AppHelper.deviceMap.isEmpty() &&
                            AppHelper.deviceMap[device.localName] != null
                        ) {

                            // The model id is the Optional's value when present and an empty
                            // string otherwise, so modeId in the intent is never null.
                            AppHelper.connectingModeId = if (
                                (AppHelper.deviceMap[device.localName] as DeviceInfo).deviceModel.isPresent
                            ) (AppHelper.deviceMap[device.localName] as DeviceInfo).deviceModel.get() else ""
                            // The Wi-Fi name and the BLE address are kept in AppHelper rather than
                            // passed in the intent.
                            AppHelper.connectingModeName = (AppHelper.deviceMap[device.localName] as DeviceInfo).wifiName
                            AppHelper.connectDeviceAddress = device.address

                            // Writes a header line to the local log, then a JSON-shaped record of
                            // the name, the bracketed serial, the model (null when the Optional is
                            // empty) and the localName.
                            LogHelper.putLocalLog("==========连接设备==========")
                            LogHelper.putLocalLog(
                                "{ \"name\": \"${(AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceName
                                }\", \"deviceSerial\": \"${if ((AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceSerial.toString().isNotEmpty()) "(${(AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceSerial})" else ""
                                }\", \"deviceModel\": \"${(AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceModel?.orElse(null)
                                }\", \"blueNum\": \"${device.localName}\"}"
                            )
                            // Opens the Wi-Fi selection screen; deviceSerialId falls back to an
                            // empty string when the entry's value is null.
                            activity.startActivity(
                                Intent(
                                    activity,
                                    ChooseWIFIActivity::class.java
                                )
                                    .putExtra("bleId", device.localName)
                                    .putExtra(
                                        "deviceSerialId",
                                        (AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceSerialId
                                            ?: ""
                                    )
                                    .putExtra("modeId", AppHelper.connectingModeId)
                            )
                        }
                    }
            ) {
                Box(modifier = Modifier.padding(16.dp)) {
                    // The image URL is the entry's imageUrl with AppHelper.pngEndfix100 appended;
                    // with no entry the model is an empty string.
                    val info = AppHelper.deviceMap[device.localName] as DeviceInfo?
                    AsyncImage(
                        model = if (info != null) info.imageUrl + AppHelper.pngEndfix100 else "",
                        contentDescription = null,
                        modifier = Modifier
                            .size(55.dp, 72.dp)
                            .align(Alignment.Center)
                    )
                }
                Column(modifier = Modifier.align(Alignment.CenterVertically)) {
                    // Spacers of 16 dp above and 24 dp below set the row height around the two
                    // text lines.
                    Spacer(Modifier.height(16.dp))
                    // The name is cut to one line within 120 dp and ends with an ellipsis.
                    Text(
                        text = (AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceName.toString(),
                        modifier = Modifier.width(120.dp),
                        color = RustColors.toComposeColor(JIColor.BlackDesc60()),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(4.dp))
                    // Wraps the serial in parentheses when its string form is non-empty, so ABC
                    // becomes (ABC); an empty serial leaves the line blank.
                    Text(
                        text = if ((AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceSerial.toString().isNotEmpty())
                            "(${(AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceSerial})"
                        else "",
                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                    Spacer(Modifier.height(24.dp))
                }
                // Fills the remaining width and right-aligns the connect button, 24 dp from the
                // edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                        .padding(end = 24.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    Box(
                        modifier = Modifier
                            .size(74.dp, 30.dp)
                            .background(
                                RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                                RoundedCornerShape(6.dp)
                            )
                            .padding(start = 12.dp, end = 12.dp)
                            .align(Alignment.CenterVertically)
                            .wrapContentSize(Alignment.Center)
                            .noRippleClickable {
                                // Takes the same steps as the row tap but writes no local-log
                                // record.
                                activity.stopBleScan()
                                if (!AppHelper.deviceMap.isEmpty() &&
                                    AppHelper.deviceMap[device.localName] != null
                                ) {
                                    AppHelper.connectingModeId = if (
                                        (AppHelper.deviceMap[device.localName] as DeviceInfo).deviceModel.isPresent
                                    ) (AppHelper.deviceMap[device.localName] as DeviceInfo).deviceModel.get() else ""
                                    AppHelper.connectingModeName = (AppHelper.deviceMap[device.localName] as DeviceInfo).wifiName
                                    AppHelper.connectDeviceAddress = device.address
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            ChooseWIFIActivity::class.java
                                        )
                                            .putExtra("bleId", device.localName)
                                            .putExtra(
                                                "deviceSerialId",
                                                (AppHelper.deviceMap[device.localName] as DeviceInfo?)?.deviceSerialId
                                                    ?: ""
                                            )
                                            .putExtra("modeId", AppHelper.connectingModeId)
                                    )
                                    // Logs the BLE address after the activity has been started.
                                    LogHelper.loge("item.mac地址 = ${device.address}  ")
                                }
                            }
                    ) {
                        // The button label is a fixed string kept to one line.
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
}
