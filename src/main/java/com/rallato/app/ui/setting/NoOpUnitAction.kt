/*
 * File-private no-argument callback that returns without any effect.
 */
package com.rallato.app.ui.setting

// 空回调
private object NoOpUnitAction : () -> Unit {
    override fun invoke() {
        Unit
    }
}
