package com.rallato.app.ui.device.cook

import fc.a_2
import kotlin.jvm.internal.q_2

/**
 * Shared do-nothing click callback for places that require one.
 */
internal object NoOpClickAction : q_2(0), a_2<Unit> {
    override fun invoke() {
    }
}
