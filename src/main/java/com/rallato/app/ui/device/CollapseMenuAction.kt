/*
 * Closes a menu when invoked by setting the shared expanded state to false.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class CollapseMenuAction(
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        CookModeListActivity.setExpanded(expanded, false)
    }
}
