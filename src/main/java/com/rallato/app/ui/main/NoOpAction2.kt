/*
 * Zero-argument callback that does nothing, for use as a default.
 */
package com.rallato.app.ui.main

object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
