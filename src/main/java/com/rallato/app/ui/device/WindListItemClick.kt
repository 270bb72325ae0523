/*
 * Each call flips the isRotating state, reading and writing it through CookerHoodModeRowContent's
 * accessors.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class WindListItemClick(
    private val isRotating: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        CookerHoodModeRowContent.setRotating(isRotating, !CookerHoodModeRowContent.isRotating(isRotating))
    }
}
