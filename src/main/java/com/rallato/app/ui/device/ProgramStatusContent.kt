/*
 * Renders the body of a confirmation dialog for ending the device's current run: a centered
 * message, then equal-width cancel and confirm buttons. The message depends on whether the device
 * runs a hosted program and on whether the status held in statusEnum is INRESERVATION. Most
 * constructor state holders are not read here; they are handed unchanged to ConfirmStartAction,
 * which receives every one of them except statusEnum. invoke is composable, so it must be called
 * inside a composition.
 */
package com.rallato.app.ui.device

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
import com.rallato.app.component.ActionButton
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope

/** 结束/关闭确认内容：提示文字与取消、确认按钮。 */
class ProgramStatusContent(private val currentDevice: Device2, private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>, private val isShowComfirmStart: MutableState<Boolean>, private val coroutineScope: CoroutineScope, private val model: DeviceViewModel, private val currentUIStatus: MutableState<String>, private val isExpanded: MutableState<Boolean>, private val isLight: BooleanRef, private val fristStageTemp: MutableState<String>, private val firstStageTempPickerData: MutableState<String>, private val currentTempPickerData: MutableState<String>, private val selectedTempPickerKV: MutableState<String>, private val fristStageTime: MutableState<String>, private val firstStageTimePickerData: MutableState<String>, private val currentTimePickerData: MutableState<String>, private val selectedTimePickerKV: MutableState<String>, private val expandable: MutableState<Boolean>, private val secondStageTemp: MutableState<String>, private val secondStageTempPickerData: MutableState<String>, private val secondStageTime: MutableState<String>, private val secondStageTimePickerData: MutableState<String>, private val currentMode: MutableState<ModeItem>, private val defaultTempValue: MutableState<String>, private val showTempLable: MutableState<Boolean>, private val defaultTimeValue: MutableState<String>, private val showTimeLable: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // Hosted programs get a fixed text; otherwise the mode label is spliced in, so a label of
        // X gives 即将关闭X模式.
        val format = if (currentDevice.isHostedProgram()) {
            "即将结束托管程序"
        } else {
            "即将关闭" + currentDevice.modeLabel().value + "模式"
        }

        // statusEnum is a Ref, so its element is read fresh on each composition; when it is
        // INRESERVATION the suffix 的预约 is appended, so a hosted program yields 即将结束托管程序的预约.
        val message = if (statusEnum.element.value == DeviceStatus.INRESERVATION) format + "的预约" else format

        // Full width with 24dp vertical padding lets the centered message span the dialog above
        // the buttons.
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 15.sp)
        )
        // Adds 12dp on top of the text's own bottom padding before the button row.
        Spacer(modifier = Modifier.height(12.dp))

        // Horizontal padding of 16dp insets both buttons from the dialog edges.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // The cancel handler is remembered with isShowComfirmStart as its key, so it is
            // rebuilt only when a different state holder is passed in.
            val onCancel = remember(isShowComfirmStart) { DismissConfirmStartAction(isShowComfirmStart) }
            // weight(1f) on both buttons splits the row width left after the 10dp spacer evenly
            // between them.
            ActionButton(
                modifier = Modifier.weight(1f),
                text = "取消",
                backgroundColor = ThemeColors.color(JIColor.BlackBack3()),
                contentColor = ThemeColors.color(JIColor.Black()),
                borderColor = ThemeColors.color(JIColor.BlackBack3()),
                onClick = onCancel
            )

            Spacer(modifier = Modifier.width(10.dp))

            // The confirm handler is constructed on every composition and receives the device,
            // scope, view model and all picker, stage and label state holders in the order its
            // constructor expects.
            ActionButton(
                modifier = Modifier.weight(1f),
                text = "确认",
                borderColor = Color.Transparent,
                onClick = ConfirmStartAction(this@ProgramStatusContent.currentDevice, this@ProgramStatusContent.coroutineScope, this@ProgramStatusContent.isShowComfirmStart, this@ProgramStatusContent.model, this@ProgramStatusContent.currentUIStatus, this@ProgramStatusContent.isExpanded, this@ProgramStatusContent.isLight, this@ProgramStatusContent.fristStageTemp, this@ProgramStatusContent.firstStageTempPickerData, this@ProgramStatusContent.currentTempPickerData, this@ProgramStatusContent.selectedTempPickerKV, this@ProgramStatusContent.fristStageTime, this@ProgramStatusContent.firstStageTimePickerData, this@ProgramStatusContent.currentTimePickerData, this@ProgramStatusContent.selectedTimePickerKV, this@ProgramStatusContent.expandable, this@ProgramStatusContent.secondStageTemp, this@ProgramStatusContent.secondStageTempPickerData, this@ProgramStatusContent.secondStageTime, this@ProgramStatusContent.secondStageTimePickerData, this@ProgramStatusContent.currentMode, this@ProgramStatusContent.defaultTempValue, this@ProgramStatusContent.showTempLable, this@ProgramStatusContent.defaultTimeValue, this@ProgramStatusContent.showTimeLable)
            )
        }

        // Bottom spacing below the buttons closes the dialog body.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
