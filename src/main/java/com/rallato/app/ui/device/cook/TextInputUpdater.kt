/*
 * Writes accepted input through a shared Ref into a text state. An 11-character entry is dropped
 * whole, not truncated, and the earlier text stays.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

class TextInputUpdater(
    private val textState: Ref.ObjectRef<MutableState<String>>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // Text is limited to 10 characters
        if (value.length <= 10) {
            textState.element.value = value
        }
    }
}
