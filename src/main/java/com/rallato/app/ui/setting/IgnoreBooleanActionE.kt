/*
 * File-private callback that accepts any boolean and returns without effect.
 */
package com.rallato.app.ui.setting

// 空回调
private object IgnoreBooleanActionE : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Unit
    }
}
