/*
 * Toggles edit mode. When edit mode is being turned off, it also launches a coroutine that saves
 * the current order of the user's modes.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FinishEditAction(
    private val scope: CoroutineScope,
    private val isEditng: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val activity: CookModeListActivity
) : Function0<Unit> {
    override fun invoke() {
        // This reads the state before the toggle below, so a save runs only when editing was on
        // and is now being switched off.
        if (CookModeListActivity.isEditing(isEditng)) {
            scope.launch {
                SyncUserModesCoroutine(model, usermodeList, activity).run(this)
            }
        }
        CookModeListActivity.setEditing(isEditng, !CookModeListActivity.isEditing(isEditng))
    }
}
