/*
 * File-private boolean callback whose body does nothing with its argument.
 */
package com.rallato.app.ui.setting

// 空回调
private object IgnoreBooleanActionD : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Unit
    }
}
