/*
 * Hides the save notice, clears the AppHelper.needSaveData flag that SaveClothAction sets for
 * multi-cloth edits, then finishes the detail activity.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper

class ConfirmExitAction(
    private val activity: MultiCloakClothDetailActivity,
    private val isShowSaveNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowSaveNotice.value = false
        AppHelper.needSaveData = false
        activity.finish()
    }
}
