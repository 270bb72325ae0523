/*
 * Handles a tap on a mode inside a section. Unless editing is on, it publishes the tapped mode
 * through AppHelper, refreshes the activity's mode cache, sets an OK result when setup is not
 * needed, and finishes.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem

internal class ModeSectionClickHandler(
    private val index: Int,
    private val activity: DeviceModeListActivity,
    private val isEditing: MutableState<Boolean>,
    private val usermodeList: MutableState<MutableList<ModeItem>>
) : (ModeItem) -> Unit {

    override fun invoke(item: ModeItem) {
        if (isEditing.value) return

        AppHelper.currentModeCache = item
        AppHelper.needRefreshTime = true
        // Section positions follow the user list, so 4 user modes and index 0 give selectIndex 4.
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
