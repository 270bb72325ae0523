/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.rallato.app.component

/**
 * 空操作：Boolean 回调占位符
 */
internal object NoOpBooleanCallback : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {}
}
