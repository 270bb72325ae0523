/*
 * Handles a tap on a row of the lower mode list. Unless editing is on, it stores the captured mode
 * and a selection index in the shared AppHelper fields, clears the mode stats, and calls
 * applyRestingMode on the activity. It then sets a result only when no mode setup is needed, and
 * finishes the activity.
 */
package com.rallato.app.ui.device.wash

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone

import kotlin.jvm.internal.Lambda

class ModeItemSelectedHandler(
    private val item: DeviceModeClone,
    private val index: Int,
    private val activity: DeviceModeListActivity,
    private val isEditingState: MutableState<Boolean>,
    private val usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>
) : Lambda<Unit>(1), (DeviceModeClone) -> Unit {
    override fun invoke(it: DeviceModeClone) {
        // While editing is on, the tap is ignored and no shared field changes.
        if (DeviceModeListActivity.delegateReadBooleanC(isEditingState)) return
        AppHelper.currentModeCache = item
        LogHelper.loge("888888888 -------- item.id = ${item.id}")
        AppHelper.needRefreshTime = true
        // The index is shifted past the user modes, so with 2 user modes, row 3 gives 5.
        AppHelper.selectIndex = DeviceModeListActivity.readUsermodeList(usermodeListState).size + index
        AppHelper.userDeviceModeStatsList = emptyList()
        activity.applyRestingMode()

        if (!activity.needModeSetup) {
            val resultIntent = Intent()
            resultIntent.putExtra("isNeedModeSetup", false)
            activity.setResult(Activity.RESULT_OK, resultIntent)
        }
        LogHelper.loge("bug location -------- ${AppHelper.currentModeCache}")
        activity.finish()
    }
}
