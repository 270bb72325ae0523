/*
 * Moves a mode from the lower list into the user list by appending it to one and removing it from
 * the other.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.DeviceModeClone

import kotlin.jvm.internal.Lambda

class MoveItemToUserList(
    private val item: DeviceModeClone,
    private val usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistDataState: MutableState<SnapshotStateList<DeviceModeClone>>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The item is appended even if it is already present, and remove leaves the other list
        // unchanged when the item is absent.
        DeviceModeListActivity.readUsermodeList(usermodeListState).add(item)
        DeviceModeListActivity.readModelistData(modelistDataState).remove(item)
    }
}
