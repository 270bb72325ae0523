package com.rallato.app.ui.device.connect

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleDevice
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Item content of the device row: a card with the device image, its name and serial,
 * and a button that connects to the device.
 */
class DeviceItemContent(
    private val items: List<@JvmSuppressWildcards BleDevice>,
    private val allItems: List<@JvmSuppressWildcards BleDevice>,
    private val screenWidth: Dp,
    private val activity: ChooseDeviceActivity
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item: BleDevice = items[index]
        allItems.indexOf(item)
        // With more than one device the card leaves room so the next one peeks in
        val cardWidth = if (allItems.size > 1) screenWidth - 20.dp else screenWidth
        // Only the first entry of allItems gets the 24dp lead-in. indexOf matches by equality,
        // so a later entry equal to the first also gets it, and an item absent from allItems
        // (-1) gets none. The padding sits inside cardWidth, so it narrows the content rather
        // than widening the card.
        val startPadding = (if (allItems.indexOf(item) == 0) 24 else 0).dp
        val card = Modifier
            .width(cardWidth)
            .padding(start = startPadding, end = 12.dp)
            .background(
                RustColors.toComposeColor(JIColor.GreenBackF3F9F7()),
                RoundedCornerShape(12.dp)
            )
        // With indication null, a press shows no visual feedback. The whole card uses the
        // filter action, while the button below uses ConnectWithoutFilterAction.
        val clickableCard = card.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = ConnectWithFilterAction(activity, item)
        )

        // Card row
        Row(clickableCard) {
            // Device image box
            Box(Modifier.padding(16.dp)) {
                val imageInfo = AppHelper.deviceMap[item.localName]
                // The URL is the entry's imageUrl with pngEndfix100 appended.
                AsyncImage(
                    model = imageInfo?.imageUrl + AppHelper.pngEndfix100,
                    contentDescription = null,
                    modifier = Modifier.size(55.dp, 72.dp).align(Alignment.Center)
                )
            }

            // Name and serial column
            Column(Modifier.align(Alignment.CenterVertically)) {
                // Vertical stack: 16dp, name, 4dp, serial, 24dp. The outer spacers set the card height
                // around the text.
                Spacer(Modifier.height(16.dp))
                Text(
                    text = AppHelper.deviceMap[item.localName]?.deviceName.toString(),
                    color = RustColors.toComposeColor(JIColor.BlackDesc60()),
                    fontSize = 14.sp
                )
                Spacer(Modifier.height(4.dp))
                // The serial is wrapped in parentheses only when its text is non-empty. A missing map
                // entry or serial yields null, orEmpty turns it into "", and the text stays empty.
                val serialText = when {
                    AppHelper.deviceMap[item.localName]?.deviceSerial?.toString().orEmpty().length > 0 -> {
                        "(${AppHelper.deviceMap[item.localName]?.deviceSerial})"
                    }

                    else -> {
                        ""
                    }
                }
                Text(
                    text = serialText,
                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                    fontSize = 12.sp
                )
                Spacer(Modifier.height(24.dp))
            }

            // Row holding the connect button at the end
            // fillMaxWidth takes the row width left after the image box and column.
            // Arrangement.End then pushes the button against the 24dp end padding.
            Row(
                Modifier.fillMaxWidth().align(Alignment.CenterVertically).padding(end = 24.dp),
                horizontalArrangement = Arrangement.End
            ) {
                // Connect button
                // The fixed 74x30dp size minus 12dp on each side leaves 50dp for the label.
                // wrapContentSize centres it, and maxLines keeps it to one line.
                Box(
                    Modifier
                        .size(74.dp, 30.dp)
                        .background(
                            RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                            RoundedCornerShape(6.dp)
                        )
                        .padding(start = 12.dp, end = 12.dp)
                        .align(Alignment.CenterVertically)
                        .wrapContentSize(Alignment.Center)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = ConnectWithoutFilterAction(activity, item)
                        )
                ) {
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
