/*
 * Flips one section's expanded state by adding its name to the shared expandedKeys list, or
 * removing it if present, so repeated calls alternate.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class ToggleSectionExpanded(
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val name: String
) : Function0<Unit> {
    override operator fun invoke() {
        if (expandedKeys.value.contains(name)) {
            expandedKeys.value.remove(name)
        } else {
            expandedKeys.value.add(name)
        }
    }
}
