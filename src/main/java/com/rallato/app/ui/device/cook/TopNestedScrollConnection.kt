/*
 * Supplies a nested-scroll hook that lets an at-top flag decide whether a downward delta is taken
 * before the list gets it.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

// Consumes downward pre-scroll while the list is already at its top.
class TopNestedScrollConnection(
    private val atTop: State<Boolean>
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // With atTop set and y = 12, the full offset is returned and the list gets nothing, while
        // y = -12 falls back to the default, which takes none.
        return if (atTop.value && available.y > 0.0f) {
            available
        } else {
            super.onPreScroll(available, source)
        }
    }
}
