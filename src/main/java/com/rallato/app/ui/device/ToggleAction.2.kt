/*
 * Wraps onToggle as a no-argument function, and each invoke calls it once.
 */
package com.rallato.app.ui.device

class ToggleAction(
    private val onToggle: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggle()
    }
}
