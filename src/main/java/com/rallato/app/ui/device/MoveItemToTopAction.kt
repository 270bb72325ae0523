/*
 * Moves a mode to the front of the user's mode list by removing its first match and reinserting it
 * at index 0.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem

class MoveItemToTopAction(
    private val item: ModeItem,
    private val usermodeList: MutableState<MutableList<ModeItem>>
) : Function0<Unit> {
    override fun invoke() {
        CookModeListActivity.getUsermodeList(usermodeList).remove(item)
        CookModeListActivity.getUsermodeList(usermodeList).add(0, item)
    }
}
