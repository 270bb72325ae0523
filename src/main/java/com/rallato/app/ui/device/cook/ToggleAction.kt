/*
 * Forwards each call to the wrapped toggle callback, adding nothing else.
 */
package com.rallato.app.ui.device.cook

class ToggleAction(private val onToggle: () -> Unit): () -> Unit {
    override fun invoke() {
        onToggle.invoke()
    }
}
