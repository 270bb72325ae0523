/*
 * File-private boolean callback that ignores its value and does nothing.
 */
package com.rallato.app.ui.setting

// 空回调
private object IgnoreBooleanActionF : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Unit
    }
}
