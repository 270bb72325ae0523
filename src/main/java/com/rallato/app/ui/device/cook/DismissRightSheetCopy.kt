/*
 * Does the same as DismissRightSheet: passes true to onValueChange, then sets the right sheet's
 * visibility false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class DismissRightSheetCopy(
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onValueChange.invoke(true)
        rightSheetVisible.value = false
    }
}
