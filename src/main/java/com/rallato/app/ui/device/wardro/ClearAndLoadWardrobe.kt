/*
 * Launches LoadWardrobeCoroutine in the given scope when invoked, passing on the storage-location
 * list and the bottom-sheet state holders that it fills.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearAndLoadWardrobe(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val wardrobeList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Nothing is cleared here: the coroutine clears wardrobeList itself, and only once a label
        // list was loaded.
        coroutineScope.launch(block = LoadWardrobeCoroutine(model, wardrobeList, currentGroup, sheetTitle, isMultiCheck, openBottomSheet))
    }
}
