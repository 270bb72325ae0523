package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Text-change handler that accepts input of at most ten characters; longer text is dropped and the
 * previous value stays.
 */
class DescriptionLimitSetter(private val descTxStatus: Ref.ObjectRef<MutableState<String>>) : (String) -> Unit {
    override fun invoke(txt: String) {
        if (txt.length <= 10) {
            descTxStatus.element.value = txt
        }
    }
}
