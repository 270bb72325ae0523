/*
 * Handles a tap on a mode. It stores the chosen mode and its index in AppHelper, clears the old
 * stats and applies the resting mode, then closes the activity.
 */
package com.rallato.app.ui.device.wash

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone

class ModeSelectAction(
    private val index: Int,
    private val activity: DeviceModeListActivity,
    private val isEditng: MutableState<Boolean>,
) : (DeviceModeClone) -> Unit {
    override fun invoke(it: DeviceModeClone) {
        if (isEditng.value) return //  编辑状态不接到选择
        AppHelper.currentModeCache = it
        AppHelper.needRefreshTime = true
        AppHelper.selectIndex = index
        AppHelper.userDeviceModeStatsList = emptyList() //旧模式信息置空
        activity.applyRestingMode()
        // A result carrying isNeedModeSetup false is set only when the activity needs no setup.
        // Otherwise the activity finishes without setting a result here.
        if (!activity.needModeSetup) {
            val intent = Intent()
            intent.putExtra("isNeedModeSetup", false)
            activity.setResult(Activity.RESULT_OK, intent)
        }

        LogHelper.loge("bug location -------- ${AppHelper.currentModeCache}")
        activity.finish()
    }
}
