/*
 * Public callback that accepts a boolean and discards it, doing nothing.
 */
package com.rallato.app.ui.setting

// 空回调
object IgnoreBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Unit
    }
}
