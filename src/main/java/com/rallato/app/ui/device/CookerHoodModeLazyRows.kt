/*
 * Supplies the item content for a lazy row of cooker hood mode chips, with one chip per entry read
 * from the shared switchBarList state. Each chip's icon, label colour and pill background depend
 * on that item's isOpen flag. A tap vibrates, logs the flag, then launches model.updateOpenStatus
 * on the given scope with the device id, the item key and the flag. The class is a function value,
 * so it can be passed directly as a LazyListScope builder.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.ClickableCard
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CookerHoodModeLazyRows(
    private val switchBarList: MutableState<List<CookerHoodModeItem>>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: Device2,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The mode list is read once per invocation, and both index lambdas below work on this one
        // list, so the count and the items they see stay consistent.
        val modeItems = CookerHoodModeActivity.readModeStateProxy(switchBarList)
        // The key is null, so items are tracked by position. The content-type lambda indexes the
        // item but returns null, so every chip shares one content type.
        lazyRow.items(
            modeItems.size,
            null,
            { index -> modeItems[index]; null },
        ) { index ->
            val modeItem = modeItems[index]
            // Only the first item gets the 20dp leading gap, and every item ends with a 12dp
            // trailing gap, so adjacent chips sit 12dp apart.
            if (index == 0) {
                Spacer(Modifier.width(20.dp))
            }
            Box(contentAlignment = Alignment.TopStart) {
                // An open chip gets a 60% white pill and a closed one a 5% black pill. A tap first
                // gives a 50 ms one-shot vibration at default amplitude, then sends the update.
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .background(
                            if (modeItem.isOpen()) Color.White.copy(alpha = 0.60f) else Color.Black.copy(alpha = 0.05f),
                            RoundedCornerShape(24.dp),
                        )
                        .ClickableCard(
                            onClick = {
                                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                                LogHelper.loge("item.openStatus.value = ${modeItem.isOpen()}")
                                scope.launch {
                                    // This runs inside the launched coroutine, so the click
                                    // handler returns at once. isOpen is evaluated here, when the
                                    // coroutine runs, not when the tap starts.
                                    model.updateOpenStatus(currentDevice.deviceId(), modeItem.key(), modeItem.isOpen())
                                }
                            },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(Modifier.width(16.dp))
                    // The icon swaps between onImage and offImage by isOpen. The chip's width is
                    // 16dp padding, the 24dp icon, a 10dp gap, the label and 24dp of end padding.
                    AsyncImage(
                        model = if (modeItem.isOpen()) modeItem.onImage() else modeItem.offImage(),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.width(10.dp))
                    // Open chips use 80% black text, and closed chips use the theme-resolved
                    // BlackDesc40 colour.
                    Text(
                        text = modeItem.label(),
                        color = if (modeItem.isOpen()) Color.Black.copy(alpha = 0.80f) else ThemeColors.resolve(JIColor.BlackDesc40()),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(Modifier.width(24.dp))
                }
            }
            Spacer(Modifier.width(12.dp))
        }
    }
}
