/*
 * Moves a mode to the front of the user's list by removing it and reinserting it at index 0.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceModeClone

class MoveItemToTopAction(
    private val item: com.rallato.app.model.DeviceModeClone,
    private val usermodeListDelegate: MutableState<MutableList<DeviceModeClone>>,
) : () -> Unit {
    override fun invoke() {
        // If the mode is absent, nothing is removed but it is still added.
        CookModeListActivity.getUsermodeList(usermodeListDelegate).remove(item)
        CookModeListActivity.getUsermodeList(usermodeListDelegate).add(0, item)
    }
}
