/*
 * Turns a Boolean state into a nested scroll connection that reads the state afresh on every
 * pre-scroll event.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

// Consumes downward scrolls entirely while the list sits at its top
fun AtTopPreScrollConnection(
    atTop: State<Boolean>,
): NestedScrollConnection = object : NestedScrollConnection {
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource,
    ): Offset = if (atTop.value && available.y > 0f) {
        available
    } else {
        // Otherwise the default runs, which consumes nothing and leaves the whole delta to the
        // child.
        super.onPreScroll(available, source)
    }
}
