/*
 * Moves a mode from the available list into the user's list when invoked. It appends the mode to
 * the end of the user list, then removes it from the available one.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem

class AddUserModeAction(
    private val item: ModeItem,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val modelistData: MutableState<MutableList<ModeItem>>
) : Function0<Unit> {
    override fun invoke() {
        CookModeListActivity.getUsermodeList(usermodeList).add(item)
        CookModeListActivity.getModelistData(modelistData).remove(item)
    }
}
