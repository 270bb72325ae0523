/*
 * Suspends through a device screen's startup steps in a fixed order. It loads device info, then
 * loads the reservation only if the status is INRESERVATION at that moment. It then picks the
 * current mode, from AppHelper's per-device mode cache when present or from the device's own
 * current mode otherwise. Next it refreshes the device and derives the power-menu label. Last, it
 * may play the transition animation. Shared state lives in AppHelper, whose modeCacheList,
 * userDeviceModeStatsList, isShowTransAni and needModeSetup are read or written here, so other
 * screens see these results.
 */
package com.rallato.app.ui.device

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

suspend fun launchSequence(model: DeviceViewModel, activity: ProgramActivity, statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>, currentDevice: DeviceAppVO, selectedModeIndex: MutableState<Int>, menuItem: MutableList<String>, animatable: Animatable<Float, AnimationVector1D>, targetValue: Float, userModesDelegate: MutableState<MutableList<DeviceModeClone>>, currentModeDelegate: MutableState<DeviceModeClone?>, isNeedOpenDeviceDelegate: MutableState<Boolean>, isTranstoPlayDelegate: MutableState<Boolean>) {
    model.loadDeviceInfo(activity.deviceId,AppHelper.provinceName)

                  // The status is checked only after loadDeviceInfo returns, so the reservation
                  // call depends on whatever status is current at that point.
                  if (statusEnum.element.value==DeviceStatus.INRESERVATION){
                      model.loadReservation(activity.deviceId)
                  }
                  if (AppHelper.modeCacheList[activity.deviceId]!=null){
                      AppHelper.modeCacheList[activity.deviceId]!!.forEach{
                          LogHelper.loge("------launched-----${it.chineseName}")
                      }
                      // The cached list is copied into a new mutable list, so later edits to the
                      // screen's mode list do not change the cache itself.
                      ProgramActivity.forwardWriteList(userModesDelegate, AppHelper.modeCacheList[activity.deviceId]?.toMutableList() ?: mutableListOf())
                      // Requires a non-empty cached list: index 0 throws on an empty one. The
                      // first cached mode becomes the current mode.
                      ProgramActivity.forwardWriteProgramItem(currentModeDelegate, ProgramActivity.forwardReadList(userModesDelegate)[0])
                      LogHelper.loge("bug------555555555555 ${ProgramActivity.forwardReadProgramItem(currentModeDelegate)}")
                        LogHelper.loge("555555555--------${ProgramActivity.forwardReadProgramItem(currentModeDelegate)!!.userDeviceModeStatsList.map {it.toString()}}")
                      // The stats of the chosen mode are converted one by one with reTransform
                      // into a fresh list held globally. The !! requires the current mode to be
                      // non-null here.
                      AppHelper.userDeviceModeStatsList=ProgramActivity.forwardReadProgramItem(currentModeDelegate)!!.userDeviceModeStatsList.map{UserDeviceModeStatsClone.reTransform(it)}.toMutableList()
                  }
                  else{
                      // Without a cache entry, the device's own current mode is used. In this
                      // branch alone the selected mode index is reset to 0; the cache branch
                      // leaves it unchanged.
                      ProgramActivity.forwardWriteProgramItem(currentModeDelegate, currentDevice.currentMode)
                      LogHelper.loge("bug------6666666666666 ${ProgramActivity.forwardReadProgramItem(currentModeDelegate)}")
                      LogHelper.loge("66666666666--------${ProgramActivity.forwardReadProgramItem(currentModeDelegate)!!.userDeviceModeStatsList.map {it.toString()}}")
                      selectedModeIndex.value=0
                      AppHelper.userDeviceModeStatsList=ProgramActivity.forwardReadProgramItem(currentModeDelegate)!!.userDeviceModeStatsList.map{UserDeviceModeStatsClone.reTransform(it)}.toMutableList()
                  }
                model.refreshDevice(activity.deviceId)

                  LogHelper.loge("-----------launched ------------- ${ProgramActivity.forwardReadProgramItem(currentModeDelegate)}")
                  // The open-device flag is true exactly when statusState equals "resting". The
                  // same test picks the first menu label below, so menuItem needs at least one
                  // element.
                  ProgramActivity.forwardWriteBoolean15(isNeedOpenDeviceDelegate,currentDevice.statusState.value=="resting")
                  menuItem[0]=if (currentDevice.statusState.value=="resting") "开机" else "关机"

                  // Play the transition animation once, then mark it as shown for this device
                  if (AppHelper.isShowTransAni[activity.deviceId]==true){
                      // Waits 2500 ms before the animation starts.
                      delay(2500)
                      val spec = TweenSpec<Float>(durationMillis = 800, easing = LinearOutSlowInEasing)
                      // Each pass animates toward targetValue over 800 ms, then snaps to it
                      // exactly. For example, starting at 1.0 with target 0.3, the value ends at
                      // 0.3, so the loop ends after one pass and its 800 ms delay.
                      while (animatable.value>targetValue){
                          animatable.animateTo(targetValue, animationSpec = spec)
                          animatable.snapTo(targetValue)
                          delay(800)
                      }
                      ProgramActivity.forwardWriteBoolean5(isTranstoPlayDelegate, false)
                      AppHelper.isShowTransAni[activity.deviceId]=false
                      // Set only after the animation finishes, together with the per-device
                      // AppSession entry below.
                      AppHelper.needModeSetup=true
                      AppSession.INSTANTCE.putAnimateCD(activity.deviceId)
                  }
                  LogHelper.loge("modeInfo ======= ${currentDevice.energyState}")
}
