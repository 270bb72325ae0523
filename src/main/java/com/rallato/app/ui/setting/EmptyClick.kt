/*
 * Provides a shared no-op click handler; invoking it changes no state.
 */
package com.rallato.app.ui.setting

object EmptyClick : () -> Unit {
    override fun invoke() {

    }

}
