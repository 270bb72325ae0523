/*
 * Moves a mode to the front of the user's list; if it was absent, it is simply inserted at
 * position 0.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem

internal class MoveItemToTopAction(
    private val item: ModeItem,
    private val usermodeList: MutableState<MutableList<ModeItem>>
) : () -> Unit {

    override fun invoke() {
        usermodeList.value.remove(item)
        usermodeList.value.add(0, item)
    }
}
