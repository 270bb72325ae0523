package com.rallato.app.ui.device.wash

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.rallato.app.component.ConfirmDialogContent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the stop confirmation dialog, shown with the current mode's Chinese name.
 */
class StopConfirmContent(
    private val deviceId: String,
    private val isShowConfirmStart: MutableState<Boolean>,
    private val `$changed`: Int,
    private val currentMode: MutableState<DeviceModeClone>,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
) : Function2<Composer, Int, Unit> {
    override fun invoke(`$composer`: Composer, `$changeSyn`: Int) {
        // Skip when the composer reports nothing changed for this group.
        if (`$changeSyn` and 0x0b == 2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // The trace section is opened and closed only while tracing is in progress.
                traceEventStart(
                    474670069,
                    `$changeSyn`,
                    -1,
                    "com.rallato.app.ui.device.wash.WashControlComponent.<anonymous>.<anonymous>.<anonymous> (WashControlComponent.kt:891)",
                )
            }

            val modeName = currentMode.value.chineseName
            // Built fresh on each composition, so it always captures the current values.
            val stopAction = StopDeviceAction(
                currentDevice,
                coroutineScope,
                currentMode,
                deviceId,
                model,
                isShowConfirmStart
            )

            // Reuse the remembered dismiss action unless the state it captures changed.
            val confirmStartChanged = `$composer`.changed(isShowConfirmStart)
            // Composer.Empty means nothing has been stored yet, as on first composition.
            var onDismiss = `$composer`.rememberedValue()
            if (confirmStartChanged || onDismiss === Composer.Empty) {
                onDismiss = HideConfirmStartAction(isShowConfirmStart)
                `$composer`.updateRememberedValue(onDismiss)
            }

            // Flag example: with $changed = 0x1C00, shr 6 gives 0x70, and 0x70 keeps 0x70, or
            // 0x180 gives 0x1F0.
            ConfirmDialogContent(
                modeName,
                deviceId,
                true,
                stopAction,
                onDismiss as Function0<Unit>,
                `$composer`,
                `$changed` shr 6 and 0x70 or 0x180,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
