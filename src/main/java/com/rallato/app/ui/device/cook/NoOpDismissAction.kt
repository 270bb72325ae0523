package com.rallato.app.ui.device.cook

import fc.a_2
import kotlin.jvm.internal.q_2

/**
 * Shared do-nothing callback for dismissals that need no reaction.
 */
internal object NoOpDismissAction : q_2(0), a_2<Unit> {
    override fun invoke() {
    }
}
