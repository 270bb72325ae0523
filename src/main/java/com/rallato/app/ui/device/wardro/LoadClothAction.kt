/*
 * Callable with no arguments that launches LoadUnboughtListCoroutine in the held scope, passing it
 * the view model, the current group state and the list state.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadClothAction(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentGroup: MutableState<String>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
) : () -> Unit {
    override fun invoke() {
        // Each call starts a new coroutine, and nothing cancels an earlier one that is still
        // running.
        scope.launch {
            LoadUnboughtListCoroutine(model, currentGroup, wardroList)
        }
    }
}
