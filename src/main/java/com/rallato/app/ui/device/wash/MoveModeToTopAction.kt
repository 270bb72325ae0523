/*
 * Moves one user mode to the front of the list by removing it and inserting it at index 0. If the
 * mode was not in the list, it is still added at the front.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceModeClone

class MoveModeToTopAction(
    private val item: DeviceModeClone,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
) : () -> Unit {
    override fun invoke() {
        usermodeList.value.remove(item)
        usermodeList.value.add(0, item)
    }
}
