/*
 * Runs the appointment button's click logic as a zero-argument function. Nothing happens while
 * isShowLoadingDelegate reports true. Otherwise the tips state is cleared and the code branches on
 * the device status held in the Ref. UNUSED and ENDED devices get a day label plus the current
 * hour and minute, then the appointment state is raised. Reserved, working or paused devices raise
 * the confirm-start state instead. A device in EXCEPTION only gets a toast.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.model.DeviceStatus

import java.util.Calendar

import kotlin.jvm.internal.Ref

class AppointClick(private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,private val context: Context,private val isShowLoadingDelegate: MutableState<Boolean>,private val isTipsShowDelegate: MutableState<Boolean>,private val selectedDayDelegate: MutableState<String>,private val selectedHourDelegate: MutableState<Int>,private val selectedMinuteDelegate: MutableState<Int>,private val isAppointShowDelegate: MutableState<Boolean>,private val isShowComfirmStartDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Guard: a click during loading is dropped before any state is touched, so the tips state
        // stays as it was.
        if (ProgramActivity.forwardReadBoolean9(isShowLoadingDelegate)) {
                  return
                }
                ProgramActivity.forwardWriteBoolean8(isTipsShowDelegate, false)
                // The status is read through the Ref's element each time the click fires, so it
                // reflects the current screen state rather than its state at construction.
                when (statusEnum.element.value) {
                    DeviceStatus.UNUSED, DeviceStatus.ENDED-> {
                        ProgramActivity.forwardWriteString3(selectedDayDelegate, "今天")
                        // The hour comes from HOUR_OF_DAY, which gives 0–23. For example, 14:05
                        // gives hour 14 and minute 5 below.
                        ProgramActivity.forwardWriteInt2(selectedHourDelegate, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                        ProgramActivity.forwardWriteInt3(selectedMinuteDelegate, Calendar.getInstance().get(Calendar.MINUTE))
                        ProgramActivity.forwardWriteBoolean7(isAppointShowDelegate, true)
                    }
                    DeviceStatus.INRESERVATION, DeviceStatus.WORKING, DeviceStatus.PAUSED-> {
                        ProgramActivity.forwardWriteBoolean11(isShowComfirmStartDelegate, true)
                    }
                    // Only EXCEPTION shows a toast; any status not listed falls to the empty else
                    // branch and does nothing.
                    DeviceStatus.EXCEPTION-> ToastHelper.instance.showContextToast(context,
                        "请先处理设备异常"
                    )
                    else -> {}
                }
    }
}
