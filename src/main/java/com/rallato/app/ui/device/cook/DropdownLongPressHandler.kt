/*
 * Handles a long press on a row by storing the dropdown position and the pressed index, then
 * expanding the dropdown, all through CookModeListActivity setters.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

internal class DropdownLongPressHandler(
    private val dropdownPosition: MutableState<DpOffset>,
    private val longPressedIndex: MutableState<Int?>,
    private val expanded: MutableState<Boolean>,
) : (Offset, Int) -> Unit {
    override fun invoke(offset: Offset, index: Int) {
        // Raw offset floats become dp with no density conversion, so Offset(120f, 40f) yields
        // DpOffset(120.dp, 40.dp).
        CookModeListActivity.setDropdownPosition(dropdownPosition, DpOffset(offset.x.dp, offset.y.dp))
        CookModeListActivity.setLongPressedIndex(longPressedIndex, index)
        CookModeListActivity.setExpanded(expanded, true)
    }
}
