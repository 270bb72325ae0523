/*
 * Shared singleton action whose invoke does nothing.
 */
package com.rallato.app.ui.device.wardro

private object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // 无操作
    }
}
