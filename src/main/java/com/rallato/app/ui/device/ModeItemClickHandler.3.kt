/*
 * Handles a tap on a wash mode and is passed wherever a (ModeItem) -> Unit callback is expected.
 * It acts only when the device is UNUSED: it records the tapped mode, then shows the confirm
 * dialog, starts the mode at once in a coroutine, or loads province data and shows the appointment
 * view. The choice depends on modeSwitchValue and the per-device confirm setting. The MutableState
 * objects it is given are shared with the calling screen, which reacts when they change.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.CookModeStat
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 模式点击处理器
 * 处理模式项点击逻辑，包括快速启动和弹出确认对话框
 */
class ModeItemClickHandler(
    private val currentDevice: Device2,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val currentMode: MutableState<ModeItem>,
    private val modeSwitchValue: MutableState<Int>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val isShowAppoint: MutableState<Boolean>
) : (ModeItem) -> Unit {
    /**
     * Any status other than UNUSED or ENDED, including EXCEPTION, leaves every state unchanged.
     */
    override fun invoke(item: ModeItem) {
        if (currentDevice.status.value == DeviceStatus.UNUSED) {
            currentMode.value = item
            
            // A switch value of 0 starts the mode now, and any other value takes the appointment
            // path.
            if (modeSwitchValue.value == 0) {
                // When confirmation is enabled for this device, only the dialog flag is set here.
                if (AppSession.INSTANTCE.getDeviceConfirm(activity.deviceId)) {
                    isShowConfirmDialog.value = true
                } else {
                    coroutineScope.launch {
                        // The UI shows WORKING before the operate call returns, and is set back to
                        // UNUSED below if the view model reports no connection.
                        currentUIStatus.value = DeviceStatus.WORKING.code()
                        // The global stats list is filled from the device only while it is empty.
                        if (AppHelper.userDeviceModeStatsList.isEmpty()) {
                            AppHelper.userDeviceModeStatsList = currentDevice.cookModeStats.getList().map { CookModeStat.reTransform(it) }.toMutableList()
                        }
                        // The mode id is read from currentMode, which was set above before this
                        // coroutine launched.
                        DeviceViewModel.INSTANTCE.operate(
                            activity.deviceId, 
                            "activate", 
                            currentMode.value.id, 
                            Optional.of(Device2.operationMapProcess()),
                            isCallEt = true
                        )
                        if (DeviceViewModel.INSTANTCE.connected.value != true) {
                            currentUIStatus.value = DeviceStatus.UNUSED.code()
                            // Error code "4001" also sets a global power-on-failure flag.
                            if (DeviceViewModel.INSTANTCE.state().error_code == "4001") {
                                AppHelper.showPowerOnFail = true
                            }
                        } else {
                            delay(1000)
                        }
                    }
                }
            } else {
                coroutineScope.launch {
                    // The province load runs in the background, so the appointment view is shown
                    // without waiting for it.
                    DeviceViewModel.INSTANTCE.loadProvince(activity.deviceId, AppHelper.getProvinceName())
                }
                isShowAppoint.value = true
            }
        } else if (currentDevice.status.value != DeviceStatus.EXCEPTION) {
            if (currentDevice.status.value == DeviceStatus.ENDED) {
                // For a finished wash, a toast asks the user to take out the clothes first.
                ToastHelper.show(context, "洗涤完成后未取衣，请先取衣")
            }
        }
    }
}
