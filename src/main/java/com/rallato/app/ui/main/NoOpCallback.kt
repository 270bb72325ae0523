/*
 * Empty zero-argument callback, for use where an action is required.
 */
package com.rallato.app.ui.main

object NoOpCallback : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
