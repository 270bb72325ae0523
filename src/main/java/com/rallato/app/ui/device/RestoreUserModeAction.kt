/*
 * Moves a mode from the section at the given index to the end of the user's list, removing its
 * first equal entry from that section.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem
import com.rallato.app.ui.device.DeviceModeListActivity.ModeSection

internal class RestoreUserModeAction(
    private val index: Int,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val sectionList: MutableState<MutableList<ModeSection>>
) : (ModeItem) -> Unit {

    override fun invoke(item: ModeItem) {
        usermodeList.value.add(item)
        sectionList.value[index].items.remove(item)
    }
}
