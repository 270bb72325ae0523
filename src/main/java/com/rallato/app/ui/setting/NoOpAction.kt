/*
 * Public callback that takes no arguments and does nothing when invoked.
 */
package com.rallato.app.ui.setting

// 空回调
object NoOpAction : () -> Unit {
    override fun invoke() {
        Unit
    }
}
