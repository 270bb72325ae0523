/*
 * Draws one tappable function tile in a compartment's function row, and on tap updates the shared
 * selection and sends the chosen function's code to the device. Three file-level variables are
 * shared by every tile: a 500 ms click throttle, the stored selected function, and the previous
 * selection, whose choose flag is cleared when another tile is tapped. A tap first makes
 * fridgeHouse the current compartment and resets the temperature text and shadow. A coroutine then
 * moves the slider to its maximum and marks the tile chosen, showing the shadow 200 ms later.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.model.FridgeWarehouseModeFunctionModel
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private var selectFridgeFunction: FridgeWarehouseModeFunctionModel? = null
private var fridgeFormerSelect: FridgeWarehouseModeFunctionModel? = null
private var lastClickTime = 0L
/**
 * Returns true and records the time only when at least 500 ms have passed since the last accepted
 * click; for example, clicks at 1000 and 1300 ms let only the first through, and lastClickTime
 * stays 1000.
 */
private fun canClick() = (System.currentTimeMillis() - lastClickTime >= 500L).also { if (it) lastClickTime = System.currentTimeMillis() }

// Content of one entry in the fridge compartment function row
@Composable
internal fun LazyItemScope.FridgeHouseItemContent(
    index: Int,
    currentFridgeHouse: MutableState<FridgeWarehouseModel>,
    sliderMaxHeight: Float,
    isShowShadow: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    fridgeHouse: FridgeWarehouseModel,
    isSpeedCool: MutableState<Boolean>,
    durationTimes: MutableState<MutableList<String>>,
    stepLength: MutableState<MutableList<String>>,
    sliderPosition: MutableState<Float?>,
    showTemp: MutableState<String?>,
    model: DeviceViewModel,
    deviceId: String
) {
    // The tile's function is looked up by index in the current compartment's list, so index must
    // be within that list's bounds.
    val function = currentFridgeHouse.value.functionList[index]
    Box(
        modifier = Modifier.size(80.dp, 48.dp)
            .background(
                if (function.choose.value)
                    Color.Black.copy(alpha = 0.1f)
                else Color.Black.copy(alpha = 0.05f),
                RoundedCornerShape(12.dp)
            )
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }) {

                if (!canClick()) return@clickable
                // 如果速冷打开多功能会自动关闭
                if (isSpeedCool.value && currentFridgeHouse.value.name.contains("变温")
                        .not()
                ) {
                    isSpeedCool.value = false
                }
                currentFridgeHouse.value = fridgeHouse
                showTemp.value = null
                isShowShadow.value = false
                // Captured before the coroutine below sets choose to true, so the re-tap check
                // further down sees the state from before this tap.
                val wasChosen = function.choose.value
                coroutineScope.launch {
                    sliderPosition.value = sliderMaxHeight
                    if (function?.choose!!.value.not()) {
                        function?.choose!!.value = true
                        delay(200)
                        isShowShadow.value = true
                    }
                }
                // A repeat tap on the already selected function stops here and sends no command,
                // though the slider and shadow updates above still run.
                if (wasChosen && selectFridgeFunction?.code == function.code) {
                    return@clickable
                }
                selectFridgeFunction = function
                // Unmarks the previously selected tile so that only the newly tapped function
                // stays highlighted.
                fridgeFormerSelect?.choose?.value = false
                fridgeFormerSelect = function
                val mode: String =
                    (selectFridgeFunction as FridgeWarehouseModeFunctionModel).code + ""
                coroutineScope.launch { model.sendFunction(deviceId, mode, true) }
            }
    ) {
        Text(
            text = function.name,
            modifier = Modifier.align(Alignment.Center),
            color = if (currentFridgeHouse.value.name.contains("变温")) {
                if (function.choose.value) Color.White
                else Color.White.copy(alpha = 0.5f)
            } else {
                if (function.choose.value) Color(0xFF33DCEE)
                else Color.White.copy(alpha = 0.5f)
            },
            fontSize = (if (function.choose.value) 18 else 15).sp,
            fontWeight = FontWeight.W500
        )
    }

    // Adds a spacer only between tiles, so a row of three gets spacers after indices 0 and 1 and
    // none after the last tile.
    if (index < currentFridgeHouse.value.functionList.size - 1) {
        Spacer(
            modifier = Modifier.width(28.dp)
        )
    }
}
