/*
 * Reads whether the bottom sheet is expanded, serving as the snapshotFlow source for sheet
 * observers.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.material.BottomSheetState

internal class SheetExpandedProvider(
    private val state: BottomSheetState
) : () -> Boolean {
    override fun invoke(): Boolean = state.isExpanded
}
