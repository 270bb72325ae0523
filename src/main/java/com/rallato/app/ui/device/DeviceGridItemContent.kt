/*
 * Draws one category of the device picker: its title, then its devices in rows of three fixed-size
 * tiles. Each tile shows an image, a name and a serial, and hands taps to ResetDeviceAction.
 * DeviceListBuilder supplies the index, and this class reads the category at that index from the
 * shared state list. Tile width is computed from screenWidth so that three tiles plus their gaps
 * fill the padded column.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import com.rallato.app.model.DeviceCategory
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors

/**
 * One instance serves every category item. It keeps no per-item state, only the list state and
 * what each tile needs to build its click action.
 */
class DeviceGridItemContent(
    private val dataListDelegate: MutableState<List<DeviceCategory>>,
    private val screenWidth: Float,
    private val context: Context,
    private val activity: ChooseDeviceActivity
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must be below the list size at compose time; reading value makes this item
        // recompose when the state is given a new list.
        val category = dataListDelegate.value[index]
        Column(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 设备分类标题
            Text(
                text = category.title,
                color = Color.Black,
                fontSize = 15.sp,
            )

            Spacer(Modifier.height(12.dp))

            // 设备列表（每行3个）
            val deviceRows = category.devices.chunked(3)
            // chunked(3) gives full rows of three, plus a shorter last row when the count is not a
            // multiple of three; for example, 7 devices give rows of 3, 3 and 1. An empty device
            // list draws only the title and its spacer.
            deviceRows.forEach { row ->
                // 行容器
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The column loses 48dp to its 24dp horizontal padding, and a full row has two
                    // 8dp gaps, so 64dp is taken off and the rest is split three ways; with
                    // screenWidth 360 each tile is (360 − 64) / 3 ≈ 98.7dp, with screenWidth used
                    // directly as a dp value. clickable comes after padding, so only the inner
                    // area is tappable, and indication null shows no ripple. The image model is
                    // item.imageUrl with AppHelper.pngEndfix48 appended as text.
                    row.forEachIndexed { idx, item ->
                        // 设备项
                        Box(
                            modifier = Modifier
                                .width((screenWidth.dp - 64.dp) / 3)
                                .height(114.dp)
                                .background(
                                    color = ThemeColors.color(JIColor.BlackBack3()),
                                    shape = RoundedCornerShape(12.dp)
                                )
                        ) {
                            // 点击区域
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(
                                        start = 10.dp,
                                        top = 10.dp,
                                        end = 10.dp,
                                        bottom = 4.dp
                                    )
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = ResetDeviceAction(item, context, activity)
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // 设备图标
                                AsyncImage(
                                    model = item.imageUrl + AppHelper.pngEndfix48,
                                    contentDescription = null,
                                    modifier = Modifier.size(38.dp, 48.dp)
                                )

                                Spacer(Modifier.height(8.dp))

                                // 设备名称
                                Text(
                                    text = item.deviceName,
                                    color = ThemeColors.color(JIColor.BlackDesc40()),
                                    fontSize = 10.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )

                                Spacer(Modifier.height(4.dp))

                                // 设备序列号
                                Text(
                                    text = item.deviceSerial,
                                    color = ThemeColors.color(JIColor.BlackTip20()),
                                    fontSize = 10.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }

                        // 项间距（每行第 3 项之后不加）
                        if ((idx + 1) % 3 != 0) {
                            // idx runs from 0 to 2 inside a chunk, so the gap follows only the
                            // first and second tiles; a last row of two tiles also ends with this
                            // 8dp gap.
                            Spacer(Modifier.width(8.dp))
                        }
                    }
                }

                // This 12dp gap follows every row, including the last one.
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
