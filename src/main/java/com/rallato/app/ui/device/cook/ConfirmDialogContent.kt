package com.rallato.app.ui.device.cook

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.rallato.app.component.ModeConfirmDialog
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Dialog body for confirming a mode switch. It passes the current function name, the activity's
 * deviceId and the device's running flag to ModeConfirmDialog.
 */
internal class ConfirmDialogContent(
    private val activity: CookerHoodModeActivity,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val coroutineScope: CoroutineScope,
    private val isRotating: MutableState<Boolean>,
    private val currentUIStatus: MutableState<String>
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Compose skip rule: when no argument changed (changed & 11 == 2) and the composer allows
        // skipping, the previous output is reused and nothing below runs.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2008291832, changed, -1,
                    "com.rallato.app.ui.device.cook.CookerHoodModeActivity.CookerHoodModeContent.<anonymous>.<anonymous>.<anonymous> (CookerHoodModeActivity.kt:1167)"
                )
            }
            val functionName = currentFunc.value.name
            val deviceId = activity.deviceId
            val opState = currentDevice.element.running
            // The confirm callback is built anew on every recomposition. Only the dismiss callback
            // is remembered.
            val onConfirm = ModeSwitchConfirmAction(coroutineScope, currentDevice, activity, isRotating, currentUIStatus, currentFunc, isShowConfirmDialog)
            val dismissChanged = composer.changed(isShowConfirmDialog)
            var onDismiss = composer.rememberedValue()
            // The dismiss callback is rebuilt only when the isShowConfirmDialog state object
            // changes or no value has been stored yet. Otherwise the remembered instance is
            // reused.
            if (dismissChanged || onDismiss === Composer.Empty) {
                onDismiss = DismissConfirmDialogAction(isShowConfirmDialog)
                composer.updateRememberedValue(onDismiss)
            }
            ModeConfirmDialog(functionName, deviceId, opState, onConfirm, onDismiss as () -> Unit, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
