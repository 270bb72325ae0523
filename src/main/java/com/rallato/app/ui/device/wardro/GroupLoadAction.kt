/*
 * Callable taking a group string that launches WardrobeListCoroutine in the held scope, which
 * reloads the wardrobe labels into wardroList.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroupLoadAction(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
) : (String) -> Unit {
    override fun invoke(group: String) {
        // Each call launches a separate coroutine, so repeated calls can overlap while working on
        // the same list.
        scope.launch {
            WardrobeListCoroutine(model, wardroList)
        }
    }
}
