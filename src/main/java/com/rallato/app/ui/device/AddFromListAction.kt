/*
 * Moves one mode from the available list to the end of the user's mode list; only the first equal
 * entry is removed.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem

internal class AddFromListAction(
    private val item: ModeItem,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val modelistData: MutableState<MutableList<ModeItem>>
) : () -> Unit {

    override fun invoke() {
        usermodeList.value.add(item)
        modelistData.value.remove(item)
    }
}
