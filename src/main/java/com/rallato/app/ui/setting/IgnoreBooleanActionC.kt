/*
 * File-private callback that receives a boolean and performs no action.
 */
package com.rallato.app.ui.setting

// 空回调
private object IgnoreBooleanActionC : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Unit
    }
}
