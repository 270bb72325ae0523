/*
 * File-private no-argument callback whose body performs no action.
 */
package com.rallato.app.ui.setting

// 空回调
private object NoOpActionB : () -> Unit {
    override fun invoke() {
        Unit
    }
}
