/*
 * Moves a mode out of the user's list to the front of the general mode list, keeping at least
 * three user modes.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.model.DeviceModeClone

class RemoveUserModeAction(
    private val context: Context,
    private val index: Int,
    private val item: com.rallato.app.model.DeviceModeClone,
    private val usermodeListDelegate: MutableState<MutableList<DeviceModeClone>>,
    private val modelistDataDelegate: MutableState<MutableList<DeviceModeClone>>,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // With exactly 3 entries it shows a toast and stops, so 4 modes can drop to 3 but 3 stay
        // 3.
        if (CookModeListActivity.getUsermodeList(usermodeListDelegate).size == 3) {
            ToastHelper.showContextToast(context, "常用模式不得少于3个")
            return
        }

        // Removal uses the captured index, not the item.
        CookModeListActivity.getUsermodeList(usermodeListDelegate).removeAt(index)
        CookModeListActivity.getModelistData(modelistDataDelegate).add(0, item)
    }
}
