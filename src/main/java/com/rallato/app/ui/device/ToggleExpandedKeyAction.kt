/*
 * Toggles whether a name is in the collection of expanded keys, adding it when absent and removing
 * it when present.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class ToggleExpandedKeyAction(
    private val expandedKeys: MutableState<out MutableCollection<String>>,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        if (expandedKeys.value.contains(name)) {
            expandedKeys.value.remove(name)
        } else {
            expandedKeys.value.add(name)
        }
    }
}
