/*
 * File-private callback that takes a boolean and ignores it entirely.
 */
package com.rallato.app.ui.setting

// 空回调
private object IgnoreBooleanActionB : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Unit
    }
}
