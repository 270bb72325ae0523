/*
 * Long-press handler for a grid item that turns multi-select on when the grid has fewer than 8
 * columns, reading and writing the state through CloakroomActivity helpers.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

/**
 * Grid-item callback. Enters multi-select mode when the grid shows fewer
 * than 8 columns.
 *
 * @param columns Current grid column count.
 * @param isMultiCheck Flag flipped to true to enable multi-select.
 */
class LongPressMultiCheckAction(
    private val columns: MutableState<Int>,
    private val isMultiCheck: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The 3- and 5-column layouts enable multi-select; 8 columns does not. This action never
        // sets the flag back to false.
        if (CloakroomActivity.readIntStateWrapper(columns) < 8) {
            // Writing true while the flag is already true changes nothing.
            CloakroomActivity.writeFlagStateSnapshot(isMultiCheck, true)
        }
    }
}
