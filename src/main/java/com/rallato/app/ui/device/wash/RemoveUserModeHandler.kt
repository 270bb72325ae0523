/*
 * Removes a mode from the user's common mode list and reinserts it at the front of its package
 * section. It then saves the remaining order through the view model. Removal is refused while the
 * list holds exactly two modes. The saved order is recomputed from the list as it stands when the
 * coroutine runs.
 */
package com.rallato.app.ui.device.wash

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RemoveUserModeHandler(
    private val context: Context,
    private val index: Int,
    private val scope: CoroutineScope,
    private val usermodeListDelegate: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val sectionListDelegate: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>,
    private val model: DeviceViewModel,
    private val activity: WashModeListActivity
) : (DeviceModeClone) -> Unit {
    override fun invoke(p1: DeviceModeClone) {

        if (WashModeListActivity.getStateUsermodeList(usermodeListDelegate).size == 2) {
            ToastHelper.showContextToast(context, "常用模式不得少于2个")
        } else {
            LogHelper.loge("11111111111111111 ind4ex ======$index")
            WashModeListActivity.getStateUsermodeList(usermodeListDelegate).remove(p1)
            //插入
            if (p1.modePackageSort.isPresent)
                // The modePackageSort value is used directly as the section index, so a value of 3
                // puts the mode first in section 3. Without a value, the mode is only dropped from
                // the user list.
                WashModeListActivity.getStateStorageCacheDelegate(sectionListDelegate)[p1.modePackageSort.get().toInt()].items.add(0, p1)

            scope.launch {
                // Sort numbers are 1-based positions. For example, remaining modes [A, B] produce
                // sort "1" for A and "2" for B, each paired with its id.
                val sortByIndex = WashModeListActivity.getStateUsermodeList(usermodeListDelegate)
                    .mapIndexed { index, it ->
                        mapOf("sort" to (index + 1).toString(), "userDeviceModeId" to it.id.toString())
                    }

                val deferred = async {
                    model.saveSort(activity.deviceId, sortByIndex)
                }
                deferred.await()
                model.updateResult.value == true
            }
        }
    }

}
