/*
 * Closes the single picker the same way the cancel action does: it reports true to the change
 * callback, then hides the picker.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class PickerDismissAction(private  val onValueChange: (Boolean) -> Unit,
                          private val isShowSinglePicker: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        onValueChange.invoke(true)
        isShowSinglePicker.value = false
    }
}
