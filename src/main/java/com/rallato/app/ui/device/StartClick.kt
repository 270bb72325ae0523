/*
 * Runs the start button's click logic as a zero-argument function. The click is ignored while
 * loading; otherwise the tips and pre-wash states are cleared and the code branches on device
 * status. An UNUSED or ENDED device opens the full-parameter state once: it caches the current
 * mode in AppHelper, turns off needRefreshTime and reports an event through MobAgent.onEvent.
 * Reserved or working devices launch ChildLockToggleCoroutine in the given scope. PAUSED and
 * EXCEPTION only show toasts.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StartClick(private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,private val currentDevice: DeviceAppVO,private val coroutineScope: CoroutineScope,private val context: Context,private val isShowLoadingDelegate: MutableState<Boolean>,private val isTipsShowDelegate: MutableState<Boolean>,private val isPreWashDelegate: MutableState<Boolean>,private val isFullParamDelegate: MutableState<Boolean>,private val currentModeDelegate: MutableState<DeviceModeClone>,private val model: DeviceViewModel,private val activity: ProgramActivity,private val isLocked: Ref.ObjectRef<MutableState<Boolean>>) : () -> Unit {
    override fun invoke() {
        if (isShowLoadingDelegate.value) {
                      return
                    }
                    // Both states are cleared before the branch, so even a click that ends in a
                    // toast resets them.
                    isTipsShowDelegate.value = false
                    isPreWashDelegate.value = false
                    when (statusEnum.element.value) {
                        DeviceStatus.UNUSED, DeviceStatus.ENDED-> {
                            // Guard: once the full-parameter state is true, further clicks in
                            // UNUSED or ENDED do nothing until something else sets it back to
                            // false.
                            if (!isFullParamDelegate.value) {
                                LogHelper.loge("7777777========= currentMode.id = ${currentModeDelegate.value!!.id}")
                                AppHelper.currentModeCache = currentModeDelegate.value
                                AppHelper.needRefreshTime = false
                                isFullParamDelegate.value = true
                                // LinkedHashMap keeps deviceName before modeName. When the mode
                                // has an empty chineseName, the event is still sent, but with an
                                // empty map.
                                val param: MutableMap<String, String> = LinkedHashMap()
                                if (currentModeDelegate.value != null && currentModeDelegate.value!!.chineseName.isNotEmpty()) {
                                    param["deviceName"] = currentDevice.nickName
                                    param["modeName"] = currentModeDelegate.value!!.chineseName.toString()
                                }
                                MobAgent.onEvent("RALLATO_APP_XHSB_CXSZDJ",param)
                            }
                        }
                        DeviceStatus.INRESERVATION, DeviceStatus.WORKING -> {
                            val ctx = coroutineScope
                            // The toggle runs inside a launched coroutine in the given scope, so
                            // the click returns at once. Its lifetime follows that scope.
                            ctx.launch {
                                ChildLockToggleCoroutine(model, activity, isLocked, context)()
                                                    }
                        }
                        // Unlike WORKING and INRESERVATION, PAUSED does not start the toggle; it
                        // only shows a toast.
                        DeviceStatus.PAUSED -> ToastHelper.showContextToast(context,
                            "设备未处于运行状态，无法开启童锁"
                        )
                        DeviceStatus.EXCEPTION -> {
                            ToastHelper.showContextToast(context, "请先处理设备异常");
                        }
                        else -> {}
                    }
    }
}
