/*
 * Flips whether a section name is in the expanded list. A present name is removed and an absent
 * one is added, so each call reverses the previous one.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class ToggleExpandedAction(
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val name: String,
) : () -> Unit {
    override fun invoke() {
        if (expandedKeys.value.contains(name)) {
            expandedKeys.value.remove(name)
        } else {
            expandedKeys.value.add(name)
        }
    }
}
