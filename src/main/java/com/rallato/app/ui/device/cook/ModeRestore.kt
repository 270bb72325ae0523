/*
 * Handles the bottom action by branching on the device's workState. While editing, it copies the
 * pre-edit temperature and time back into the selected pickers and reapplies both through
 * openPath. It then restores workState, AppHelper.mockStatus and currentUIStatus from preUIStatus.
 * When unused, it seeds the appointment fields with today and the current time and shows the
 * appointment. Reservation, working and paused states show the start confirmation, and an
 * exception shows a toast.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.PickerKV
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * 底部操作：编辑中则还原参数，未使用则弹出预约，运行中则弹出确认
 */
internal class ModeRestore(
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val preTempPickerKV: MutableState<PickerKV>,
    private val selectedTempPickerKV: MutableState<PickerKV>,
    private val preTimePickerKV: MutableState<PickerKV>,
    private val selectedTimePickerKV: MutableState<PickerKV>,
    private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
    private val preUIStatus: MutableState<DeviceStatus>,
    private val currentUIStatus: MutableState<Int>,
    private val isExpanded: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val isShowAppoint: MutableState<Boolean>,
    private val isShowComfirmStart: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Any workState not matched below returns without changing state.
        when (currentDevice.workState.value) {
            DeviceStatus.EDITING -> {
                CookDetailActivity.setPickerKvValue(selectedTempPickerKV, CookDetailActivity.getPickerKvSelection(preTempPickerKV))
                CookDetailActivity.setPickerKvItem(selectedTimePickerKV, CookDetailActivity.getPickerKvLabel(preTimePickerKV))
                // runTemperature is applied before runTime, each time with both selected pickers.
                // These are the same keys the picker callbacks pass.
                CookDetailActivity.openPath(selectedModeIndex, selectedTempPickerKV, selectedTimePickerKV, "runTemperature")
                CookDetailActivity.openPath(selectedModeIndex, selectedTempPickerKV, selectedTimePickerKV, "runTime")
                // The same status from preUIStatus goes into workState and the shared
                // AppHelper.mockStatus, and its code goes into currentUIStatus, so all three agree
                // after the restore.
                currentDevice.workState.value = CookDetailActivity.getModelDetail(preUIStatus)
                AppHelper.mockStatus = CookDetailActivity.getModelDetail(preUIStatus)
                CookDetailActivity.setIntCount(currentUIStatus, CookDetailActivity.getModelDetail(preUIStatus).code)
                CookDetailActivity.setBooleanHidden(isExpanded, false)
            }
            DeviceStatus.UNUSED -> {
                CookDetailActivity.setTempText(selectedDay, "今天")
                // HOUR_OF_DAY gives 0–23 in the default time zone, for example 14 at 2:30 pm, and
                // MINUTE gives 0–59. These seed the appointment picker at the current time.
                CookDetailActivity.setStepValue(selectedHour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                CookDetailActivity.setSecondTempValue(selectedMinute, Calendar.getInstance().get(Calendar.MINUTE))
                CookDetailActivity.setBooleanSync(isShowAppoint, true)
            }
            // These three states only raise the confirmation flag here. No command is sent from
            // this branch.
            DeviceStatus.INRESERVATION, DeviceStatus.WORKING, DeviceStatus.PAUSED -> {
                CookDetailActivity.setBooleanBusy(isShowComfirmStart, true)
            }
            DeviceStatus.EXCEPTION -> {
                ToastHelper.showContextToast(context, "请先处理设备异常")
                return
            }
            else -> return
        }
    }
}
