/*
 * Callback passing true to onValueChange, then hiding the right sheet by setting its visibility
 * state false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class DismissRightSheet(
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onValueChange.invoke(true)
        rightSheetVisible.value = false
    }
}
