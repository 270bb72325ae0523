/*
 * Text-change callback that writes through a shared Ref to the description state; overlong input
 * is dropped whole and the previous text stays.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

class DescTextUpdater(
    private val descTxStatus: Ref.ObjectRef<MutableState<String>>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // Description is limited to 10 characters
        if (value.length <= 10) {
            descTxStatus.element.value = value
        }
    }
}
