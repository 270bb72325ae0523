/*
 * Renders the body of the dialog that confirms stopping a cooking run or its appointment: a
 * centered prompt built from the device and status state, then a row with a cancel button and a
 * confirm button. Cancel runs ConfirmStartDismissAction. Confirm runs StartCookAction, which
 * receives nearly all of the held picker, stage and mode states. The class only stores references
 * to shared state, and the UI reads and writes through those references. Because invoke is
 * composable, it can only be called from inside composition.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.MainButton
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.models.JIColor
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Of the constructor values, only currentDevice, statusEnum and isShowComfirmStart are read
 * directly here. The rest are passed on unchanged to StartCookAction, so they must be the same
 * state objects the rest of the screen observes.
 */
class StartConfirmContent(
    private val currentDevice: DeviceAppVO,
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val isShowComfirmStart: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentUIStatus: MutableState<Int>,
    private val isExpanded: MutableState<Boolean>,
    private val isLight: Ref.BooleanRef,
    private val fristStageTemp: MutableState<Any>,
    private val firstStageTempPickerData: MutableState<Any>,
    private val currentTempPickerData: MutableState<Any>,
    private val selectedTempPickerKV: MutableState<Any>,
    private val fristStageTime: MutableState<Any>,
    private val firstStageTimePickerData: MutableState<Any>,
    private val currentTimePickerData: MutableState<Any>,
    private val selectedTimePickerKV: MutableState<Any>,
    private val expandable: MutableState<Any>,
    private val secondStageTemp: MutableState<Any>,
    private val secondStageTempPickerData: MutableState<Any>,
    private val secondStageTime: MutableState<Any>,
    private val secondStageTimePickerData: MutableState<Any>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val defaultTempValue: MutableState<Any>,
    private val showTempLable: MutableState<Any>,
    private val defaultTimeValue: MutableState<Any>,
    private val showTimeLable: MutableState<Any>
) {

    /**
     * Declared as an operator so that a held instance can be called like a composable function, as
     * content().
     */
    @Composable
    operator fun invoke() {
        // An enabled device gets the fixed "about to end the hosted program" text. Otherwise the
        // current tipState value is inserted into the mode text, for example "即将关闭烘烤模式".
        val baseTip = if (currentDevice.isEnabled) "即将结束托管程序" else "即将关闭${currentDevice.tipState.value}模式"
        // Only the INRESERVATION status appends "的预约", which turns the prompt into one about the
        // appointment. Every other status keeps the base text.
        val finalTip = if (statusEnum.element.value == DeviceStatus.INRESERVATION) "${baseTip}的预约" else baseTip

        Text(
            text = finalTip,
            style = TextStyle(
                fontSize = 15.sp
            ),
            modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
            textAlign = TextAlign.Center
        )

        // Adds 12 dp of space between the prompt's own 24 dp vertical padding and the button row.
        Spacer(modifier = Modifier.height(12.dp))

        // 按钮区域
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // Black is the cancel button's text color and BlackBack3 is its fill. labelColor is
            // computed but not passed to either button.
            val color = RustColors.toColor(JIColor.Black())
            val backgroundColor = RustColors.toColor(JIColor.BlackBack3())
            val labelColor = RustColors.toColor(JIColor.BlackBack3())

            // 记住 Action
            val cancelAction = remember(isShowComfirmStart) { ConfirmStartDismissAction(isShowComfirmStart) }
            // Unlike cancelAction, which is remembered and keyed on the isShowComfirmStart state
            // object, this action is built again on every recomposition. Each recomposition
            // therefore gives the confirm button a new onClick instance.
            val startAction = StartCookAction(
                currentDevice, coroutineScope, isShowComfirmStart, model,
                currentUIStatus, isExpanded, isLight,
                fristStageTemp, firstStageTempPickerData, currentTempPickerData, selectedTempPickerKV,
                fristStageTime, firstStageTimePickerData, currentTimePickerData, selectedTimePickerKV,
                expandable, secondStageTemp, secondStageTempPickerData, secondStageTime,
                secondStageTimePickerData, currentMode, defaultTempValue, showTempLable,
                defaultTimeValue, showTimeLable
            )

            // 取消按钮
            MainButton(
                name = "取消",
                modifier = Modifier.weight(1.0f),
                textColor = color,
                color = backgroundColor,
                onClick = cancelAction
            )

            // Both buttons have weight 1, so after this 10 dp gap they split the rest of the row
            // width equally.
            Spacer(modifier = Modifier.width(10.dp))

            // 确认按钮
            MainButton(
                name = "确认",
                modifier = Modifier.weight(1.0f),
                onClick = startAction
            )
        }

        // Bottom margin, which matches the 24 dp padding above the prompt.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
