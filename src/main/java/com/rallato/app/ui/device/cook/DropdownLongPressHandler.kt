package com.rallato.app.ui.device.cook

import androidx.compose.runtime.t1_2
import fc.p_2
import h0.g_2
import kotlin.jvm.internal.q_2

/**
 * Long-press handler for a dropdown row: it records where and on which row the press happened,
 * then opens the menu.
 */
internal class DropdownLongPressHandler(
    private val dropdownPosition: t1_2,
    private val longPressedIndex: t1_2,
    private val expanded: t1_2,
) : q_2(2), p_2<g_2, Int, Unit> {
    override fun invoke(offset: g_2, index: Int) {
        CookModeListActivity.setDropdownPosition(dropdownPosition, offset.v())
        CookModeListActivity.setLongPressedIndex(longPressedIndex, index)
        // Set last, so the menu opens with its position and row index already stored.
        CookModeListActivity.setExpanded(expanded, true)
    }
}
