/*
 * A shared no-op callback object for places that need a () -> Unit.
 */
package com.rallato.app.component

/**
 * 空回调单例。
 */
object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
