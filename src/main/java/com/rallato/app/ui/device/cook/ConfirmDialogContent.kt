/*
 * Builds the mode-switch confirmation dialog. It reads the selected function's name, the
 * activity's device id and whether the device is running, then passes them to the component dialog
 * with confirm and dismiss callbacks. The confirm action gets the coroutine scope, the device, the
 * activity and every state holder, so its work depends on the same shared state.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class ConfirmDialogContent(
    private val activity: CookerHoodModeActivity,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val coroutineScope: CoroutineScope,
    private val isRotating: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>
) {

    @Composable
    operator fun invoke() {
            val functionName = currentFunc.value.name
            val deviceId = activity.deviceId
            val opState = currentDevice.element.running
            // Not wrapped in remember, so a new confirm action is created on every recomposition.
            val onConfirm = ModeSwitchConfirmAction(coroutineScope, currentDevice, activity, isRotating, currentUIStatus, currentFunc, isShowConfirmDialog)
            // The dismiss callback is rebuilt only when the isShowConfirmDialog state object
            // changes. Otherwise the remembered instance is reused.
            val onDismiss = remember(isShowConfirmDialog) { DismissConfirmDialogAction(isShowConfirmDialog) }
            // The fully qualified name picks the component dialog, because this class has the same
            // simple name.
            com.rallato.app.component.ConfirmDialogContent(functionName, deviceId, opState, onConfirm, onDismiss)
    }
}
