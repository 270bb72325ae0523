/*
 * Text setter that stores the new text only if it has ten characters or fewer; longer input keeps
 * the old text.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class TextLimitSetter(private val textState: Ref.ObjectRef<MutableState<String>>) : (String) -> Unit {
    override fun invoke(newText: String) {
        if (newText.length <= 10) {
            textState.element.value = newText
        }
    }
}
