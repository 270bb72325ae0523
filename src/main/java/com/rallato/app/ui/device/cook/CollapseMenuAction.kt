/*
 * Closes a menu by setting the shared expanded state to false when invoked.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class CollapseMenuAction(private val expandedDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        CookModeListActivity.setExpanded(expandedDelegate, false)
    }
}
