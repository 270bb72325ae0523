/*
 * Starts edit mode for the wash mode list when invoked as a no-argument callback: it sets the mode
 * switch from the device's sortOrder, turns editing on and marks every section as expanded.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus

class EditStartAction(private val currentDevice: DeviceAppVO,private val expandedKeys: MutableState<SnapshotStateList<String>>,private val currentUIStatusDelegate: MutableState<Int>,private val modeSwitchValueDelegate: MutableState<Int>,private val isEditingDelegate: MutableState<Boolean>,
    private val sectionListDelegate:MutableState<SnapshotStateList<WashModeListActivity.SectionData>>):  Function0<Unit> {
    override fun invoke(){
                // 仅当设备或界面状态为未使用时才能进入编辑
                if(currentDevice.workState.value === DeviceStatus.UNUSED || WashModeListActivity.getStateIntCountDelegate(currentUIStatusDelegate) == DeviceStatus.UNUSED.code){
                    // A sortOrder of 2 selects switch position 0; any other value, such as 0 or 1,
                    // selects position 1.
                    if(currentDevice.sortOrder == 2){
                        WashModeListActivity.setStateIntAlt(modeSwitchValueDelegate,0)
                    }else{
                        WashModeListActivity.setStateIntAlt(modeSwitchValueDelegate,1)
                    }
                    WashModeListActivity.setStateBoolModeDelegate(isEditingDelegate,true)

                    // The list is cleared first so keys of removed sections do not linger; then
                    // one header key is added for each section.
                    expandedKeys.value.clear()
                    WashModeListActivity.getStateStorageCacheDelegate(sectionListDelegate).forEach {
                        expandedKeys.value.add(it.headerText      )
                    }
                }
    }
}
