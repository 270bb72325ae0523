/*
 * A reusable no-argument callback whose invocation does nothing.
 */
package com.rallato.app.component

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
        // 空实现
    }
}
