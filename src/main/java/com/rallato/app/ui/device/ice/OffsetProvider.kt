/*
 * Supplies a horizontal-only pixel offset from offsetX, read on every call and rounded, so 12.4
 * gives 12 and 12.5 gives 13; y is always 0.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class OffsetProvider(private val offsetX: MutableState<Float>) :
    Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        return offset(density)
    }

    private fun offset(density: Density): IntOffset {
        return IntOffset(
            offsetX.value.roundToInt(), 0
        )
    }
}
