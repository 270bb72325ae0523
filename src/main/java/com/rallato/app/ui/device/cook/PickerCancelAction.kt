/*
 * Closes the single picker: it reports true through the change callback, then sets the picker's
 * visibility state to false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class PickerCancelAction(private val onValueChange: (Boolean) -> Unit,
                         private val isShowSinglePicker: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        onValueChange.invoke(true)
        isShowSinglePicker.value = false
    }
}
