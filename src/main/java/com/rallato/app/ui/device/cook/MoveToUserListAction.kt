/*
 * Moves a mode from the general mode list to the end of the user's mode list.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceModeClone

class MoveToUserListAction(
    private val item: com.rallato.app.model.DeviceModeClone,
    private val usermodeListDelegate: MutableState<MutableList<DeviceModeClone>>,
    private val modelistDataDelegate: MutableState<MutableList<DeviceModeClone>>,
) : () -> Unit {
    override fun invoke() {
        // If the mode is not in the general list, the remove does nothing and the mode is only
        // added.
        CookModeListActivity.getUsermodeList(usermodeListDelegate).add(item)
        CookModeListActivity.getModelistData(modelistDataDelegate).remove(item)
    }
}
