/*
 * Handles a tap on a wash mode tile. Taps are ignored while editing or when the device is in an
 * exception state. Otherwise the tap either toggles the detail view for the running mode, or makes
 * the tapped mode current and toggles the bottom sheet. Before switching, it records whether the
 * previously selected mode had changed stats, looking it up among the view model's user modes or
 * its modes list.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.collections.emptyList

class ItemSelectAction(private val currentDevice: DeviceAppVO,private val context: Context,private val item: DeviceModeClone,private val model: DeviceViewModel,private val isEditingDelegate: MutableState<Boolean>,private val isFullParamDelegate: MutableState<Boolean>,private val preChangeModeIdDelegate: MutableState<String>,private val currentModeDelegate: MutableState<DeviceModeClone>,private val usermodeListDelegate: MutableState<SnapshotStateList<DeviceModeClone>>,private val preChangeModeStatusDelegate: MutableState<Boolean>,private val openBottomSheetDelegate: MutableState<Boolean>
):  Function1<DeviceModeClone , Unit> {
    override fun invoke(it: DeviceModeClone ){
                // While editing is on, taps do nothing, and the selection and the sheet stay
                // unchanged.
                if(WashModeListActivity.getStateBoolModeDelegate(isEditingDelegate)) return
                if (currentDevice.workState.value === DeviceStatus.EXCEPTION) {
                    return
                }
                // An ENDED device only shows a toast telling the user to take the laundry out
                // first; the selection stays as it was.
                if (currentDevice.workState.value === DeviceStatus.ENDED) {
                    ToastHelper.showContextToast(context, "洗涤完成后未取衣，请先取衣")
                    return
                }
                // Any other state that is not idle, such as running, returns here. A tap on the
                // tile whose chineseName matches the device's tipState flips the full-parameter
                // flag, and taps on other tiles do nothing.
                if (currentDevice.workState.value !== DeviceStatus.UNUSED) {
                    if (item.chineseName == currentDevice.tipState.value) {
                        WashModeListActivity.setStateBoolBusyDelegate(isFullParamDelegate, !WashModeListActivity.getStateBoolBusyDelegate(isFullParamDelegate))
                    }
                    return
                } else if (AppHelper.userDeviceModeStatsList.isNotEmpty() && WashModeListActivity.getStateTextStatusDelegate(preChangeModeIdDelegate) != WashModeListActivity.getStateModelDelegate(currentModeDelegate).id) {
                    WashModeListActivity.setStateTextDetailDelegate(preChangeModeIdDelegate,WashModeListActivity.getStateModelDelegate(currentModeDelegate).id)
                    val userModeList = WashModeListActivity.getStateStorageBackupDelegate(usermodeListDelegate)
                    val modeStat = userModeList.find { mode ->
                        mode.id == WashModeListActivity.getStateTextStatusDelegate(preChangeModeIdDelegate)
                    }
                    // The mode is searched in the view model's user modes if it appears in the
                    // local user list, and otherwise in the device's modes list. The flag becomes
                    // true only when a match exists and its modeStatsChanged is non-null with
                    // value true.
                    if (modeStat !== null) {
                        val currentModeList = model.uiState.device.current.userModes.get().map {
                            DeviceModeClone.FACTORY.transform(it)
                        }
                        val tmpMode = currentModeList.find { mode ->
                            mode.id == WashModeListActivity.getStateTextStatusDelegate(preChangeModeIdDelegate)
                        }
                        WashModeListActivity.setStateBoolFlagDelegate(preChangeModeStatusDelegate,tmpMode !== null && tmpMode.modeStatsChanged !== null && tmpMode.modeStatsChanged.value == true)
                    } else {
                        val currentModeList = model.uiState.device.current.modes.get().map {
                            DeviceModeClone.FACTORY.transform(it)
                        }
                        val tmpMode = currentModeList.find { mode ->
                            mode.id == WashModeListActivity.getStateTextStatusDelegate(preChangeModeIdDelegate)
                        }

                        WashModeListActivity.setStateBoolFlagDelegate(preChangeModeStatusDelegate, tmpMode !== null && tmpMode.modeStatsChanged !== null && tmpMode.modeStatsChanged.value == true)
                    }
                }
                LogHelper.loge("1111111 -------- ${WashModeListActivity.getStateModelDelegate(currentModeDelegate)}\n  $item")
                // Switching to a mode that is not equal to the current one discards the collected
                // stats, so the block above is skipped on later taps while the list stays empty.
                if (WashModeListActivity.getStateModelDelegate(currentModeDelegate) != item) {
                    AppHelper.userDeviceModeStatsList = emptyList()
                }
                WashModeListActivity.setStateModelDelegate(currentModeDelegate,item)
                currentDevice.tipState.value = item.chineseName
                // The sheet flag is flipped, not set, so two taps on the same tile open and then
                // close it.
                WashModeListActivity.setStateBoolLoadingDelegate(openBottomSheetDelegate, !WashModeListActivity.getStateBoolLoadingDelegate(openBottomSheetDelegate))
                LogHelper.loge(
                    "2222222 -------- ${WashModeListActivity.getStateModelDelegate(currentModeDelegate)}  $item" +
                            "\n  ${currentDevice.currentMode}"
                )
    }
}
