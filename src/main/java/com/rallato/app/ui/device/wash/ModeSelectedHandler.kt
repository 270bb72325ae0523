/*
 * Handles a tap on a mode row. Unless editing is on, it caches the mode passed to invoke, sets the
 * refresh flag and a selection index in AppHelper, clears the stats list, and calls
 * applyRestingMode. It then sets an OK result only when no mode setup is needed, and finishes the
 * activity.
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

class ModeSelectedHandler(
    private val index: Int,
    private val activity: DeviceModeListActivity,
    private val isEditingState: MutableState<Boolean>,
    private val usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>
) : Lambda<Unit>(1), (DeviceModeClone) -> Unit {
    override fun invoke(it: DeviceModeClone) {
        if (DeviceModeListActivity.delegateReadBooleanC(isEditingState)) return
        AppHelper.currentModeCache = it
        AppHelper.needRefreshTime = true
        // The index is shifted by the user mode count, so 2 user modes and index 1 give 3.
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
