/*
 * Handles a tap on a mode in the user's own list. While editing it does nothing; otherwise it
 * stores the mode, its index and a refresh flag in shared AppHelper state, clears the cached
 * stats, refreshes the activity's mode cache and finishes the activity.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem

internal class ModeItemClickHandler(
    private val index: Int,
    private val activity: DeviceModeListActivity,
    private val isEditing: MutableState<Boolean>
) : (ModeItem) -> Unit {

    override fun invoke(item: ModeItem) {
        if (isEditing.value) return
        AppHelper.currentModeCache = item
        AppHelper.needRefreshTime = true
        AppHelper.selectIndex = index
        AppHelper.userDeviceModeStatsList = emptyList()

        activity.refreshModeCache()
        // An OK result is set only when setup is not needed; otherwise the activity finishes
        // without setting one.
        if (!activity.isNeedModeSetup) {
            val resultIntent = Intent()
            resultIntent.putExtra("isNeedModeSetup", false)
            activity.setResult(Activity.RESULT_OK, resultIntent)
        }
        LogHelper.loge("bug location -------- " + AppHelper.currentModeCache)
        activity.finish()
    }
}
