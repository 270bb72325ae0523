/*
 * Wraps a show-menu state so invoking it passes that state and false to
 * ProgramActivity.forwardWriteShowMenu.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

class MenuDismissAction(
    private val isShowMenuDelegate: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        ProgramActivity.forwardWriteShowMenu(isShowMenuDelegate, false)
    }
}
