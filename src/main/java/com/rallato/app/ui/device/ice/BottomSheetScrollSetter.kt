/*
 * Callback that writes the boolean it receives into the shared scroll-enabled state of the bottom
 * sheet.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState

internal class BottomSheetScrollSetter(
    private val bottomSheetScrollEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        bottomSheetScrollEnabled.value = enabled
    }
}
