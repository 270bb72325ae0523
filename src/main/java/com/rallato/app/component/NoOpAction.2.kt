package com.rallato.app.component

/**
 * 空操作回调。
 */
object NoOpAction : () -> Unit {
    /**
     * A shared stateless instance. Invoking it changes nothing.
     */
    override fun invoke() = Unit
}
