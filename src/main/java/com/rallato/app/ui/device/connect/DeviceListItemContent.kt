/*
 * Draws one section of a lazy list: the title of dataList.value[index], then its deviceInfoList as
 * rows of up to three equal-width cards showing image, name and serial. Tapping a card calls the
 * activity's stopScanAndUnregister and copies the AppHelper.deviceMap entry keyed by the card's
 * deviceId into AppHelper's connecting fields. It then starts ChooseWIFIActivity with the BLE id,
 * model id and serial, and finishes the chooser. The constructor holds the list state, the screen
 * width in dp and the activity, so each lazy item calls invoke with just its scope and index.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceSupportList
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * 单个列表项内容 Composable
 */
class DeviceListItemContent(
    private val dataList: MutableState<out List<DeviceSupportList>>,
    private val screenWidth: Float,
    private val appContext: Context,
    private val activity: ChooseDeviceActivity
) {

    /**
     * index must be a valid position in dataList.value. Reading .value during composition makes
     * this item recompose when the state is given a new list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // 每一项都是一个 DeviceSupport 对象
        val deviceSupport = dataList.value[index]

        // 24dp on each side gives 48dp of horizontal padding, which is part of the 64dp taken off
        // the card width below.
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 16.dp)
        ) {
            // 标题行
            Text(
                text = deviceSupport.title,
                fontSize = 15.sp,
                color = Color.Black
            )
            Spacer(modifier = Modifier.height(12.dp))

            // 设备列表行
            val rowItems = deviceSupport.deviceInfoList.chunked(3)
            // chunked(3) turns, for example, 7 devices into rows of 3, 3 and 1. A short last row
            // keeps the same card width and sits at the start.
            rowItems.forEach { row ->
                Row(verticalAlignment = Alignment.Top) {
                    // Each card is (screenWidth - 64)/3 dp wide, covering 48dp of column padding
                    // plus two 8dp gaps. On a 360dp screen that is 296/3, about 98.7dp.
                    row.forEachIndexed { rowIndex, deviceInfo ->
                        // 单个设备卡片
                        Box(
                            modifier = Modifier
                                .width((screenWidth.dp - 64.dp) / 3)
                                .height(114.dp)
                                .background(RustColors.toComposeColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                        ) {
                            // Padding comes before clickable, so only the area inside the padding
                            // responds to taps. indication = null shows no ripple, and each card
                            // remembers its own interaction source.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 4.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = {
                                            activity.stopScanAndUnregister()
                                            // 选中设备逻辑
                                            if (AppHelper.deviceMap.isNotEmpty() && AppHelper.deviceMap[deviceInfo.deviceId] != null) {
                                                // An absent deviceModel becomes an empty string.
                                                // With no map entry for deviceId, all four fields
                                                // keep their earlier values, so modeId below is the
                                                // previous connectingModeId and deviceSerialId is
                                                // null.
                                                AppHelper.connectingModeId = if (AppHelper.deviceMap[deviceInfo.deviceId]!!.deviceModel.isPresent) {
                                                    AppHelper.deviceMap[deviceInfo.deviceId]!!.deviceModel.get() as String
                                                } else {
                                                    ""
                                                }
                                                AppHelper.connectingModeName = AppHelper.deviceMap[deviceInfo.deviceId]!!.wifiName
                                                // The BLE id recorded here and sent as bleId is the
                                                // card's deviceId, which is also the deviceMap key.
                                                AppHelper.filterBleId = deviceInfo.deviceId
                                                AppHelper.connectDeviceAddress = deviceInfo.deviceAddress
                                            }
                                            activity.startActivity(
                                                Intent(activity, ChooseWIFIActivity::class.java)
                                                    .putExtra("bleId", deviceInfo.deviceId)
                                                    .putExtra("modeId", AppHelper.connectingModeId)
                                                    .putExtra(
                                                        "deviceSerialId",
                                                        AppHelper.deviceMap[deviceInfo.deviceId]?.deviceSerialId
                                                    )
                                            )
                                            activity.finish()
                                        }
                                    ),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // 设备图片
                                val url = deviceInfo.imageUrl + AppHelper.pngEndfix48
                                // The image URL is imageUrl with AppHelper.pngEndfix48 appended.
                                // Coil loads it asynchronously into a fixed 38 by 48 dp slot.
                                AsyncImage(
                                    model = url,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(38.dp, 48.dp)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // 设备名称
                                Text(
                                    text = deviceInfo.deviceName,
                                    fontSize = 10.sp,
                                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                // 设备序列号
                                Text(
                                    text = deviceInfo.deviceSerial,
                                    fontSize = 10.sp,
                                    color = RustColors.toComposeColor(JIColor.BlackTip20()),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }

                        // 添加间距
                        if ((rowIndex + 1) % 3 != 0) {
                            // (rowIndex + 1) % 3 != 0 adds a gap after the first and second cards
                            // only, so a full row is three cards plus 16dp, matching the width
                            // formula.
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    }
                }
                // A 12dp gap follows every row, including the last one.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}
