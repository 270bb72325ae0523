/*
 * Toggles one section's key: invoking it removes name from expandedKeys if present and otherwise
 * adds it, so repeated taps alternate.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableState

class ExpandToggleAction(
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        invoke_2()
    }

    fun invoke_2() {
        if (this.expandedKeys.value.contains(this.name)) {
            this.expandedKeys.value.remove(this.name)
        } else {
            this.expandedKeys.value.add(this.name)
        }
    }
}
