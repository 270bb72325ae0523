/*
 * Handles picking a mode listed after the user's own modes. Unless editing is on, it publishes the
 * mode through AppHelper, refreshes the activity's cache, sets an OK result when no setup is
 * needed, and finishes.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem

internal class ModeItemSelectHandler(
    private val item: ModeItem,
    private val index: Int,
    private val activity: DeviceModeListActivity,
    private val isEditing: MutableState<Boolean>,
    private val usermodeList: MutableState<MutableList<ModeItem>>
) : (ModeItem) -> Unit {

    override fun invoke(item: ModeItem) {
        if (isEditing.value) return
        // Uses the item given at construction; the invoke argument is ignored.
        AppHelper.currentModeCache = this.item
        LogHelper.loge("888888888 -------- item.id = " + this.item.id)
        AppHelper.needRefreshTime = true
        // The index counts past the user's modes: with 3 user modes and index 2, selectIndex is 5.
        AppHelper.selectIndex = usermodeList.value.size + index
        AppHelper.userDeviceModeStatsList = emptyList()

        activity.refreshModeCache()
        if (!activity.isNeedModeSetup) {
            val resultIntent = Intent()
            resultIntent.putExtra("isNeedModeSetup", false)
            activity.setResult(Activity.RESULT_OK, resultIntent)
        }
        LogHelper.loge("bug location -------- " + AppHelper.currentModeCache)
        activity.finish()
    }
}
