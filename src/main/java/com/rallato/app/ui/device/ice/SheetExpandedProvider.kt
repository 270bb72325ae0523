package com.rallato.app.ui.device.ice

import androidx.compose.material.m_2

/**
 * Given to snapshotFlow, which re-runs it whenever state read inside changes.
 */
internal class SheetExpandedProvider(
    private val state: m_2
) : () -> Boolean {
    override fun invoke(): Boolean = state.g()
}
