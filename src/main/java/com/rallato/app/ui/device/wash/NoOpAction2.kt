/*
 * A shared action that takes no arguments and does nothing when invoked.
 */
package com.rallato.app.ui.device.wash

import kotlin.jvm.internal.Lambda

object NoOpAction2 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}
}
