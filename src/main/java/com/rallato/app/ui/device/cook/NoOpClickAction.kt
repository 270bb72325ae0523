/*
 * Singleton no-argument callback whose invoke does nothing, for click slots that need a handler.
 */
package com.rallato.app.ui.device.cook

import kotlin.jvm.internal.Lambda

internal object NoOpClickAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
