/*
 * Singleton no-argument callback that does nothing, for dismiss slots that need a handler.
 */
package com.rallato.app.ui.device.cook

import kotlin.jvm.internal.Lambda

internal object NoOpDismissAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
