/*
 * Forwards each invocation to the supplied header-click callback unchanged.
 */
package com.rallato.app.ui.device

internal class HeaderClickHandler(
    private val onHeaderClicked: () -> Unit,
) : Function0<Unit> {

    override fun invoke() {
        onHeaderClicked()
    }
}
