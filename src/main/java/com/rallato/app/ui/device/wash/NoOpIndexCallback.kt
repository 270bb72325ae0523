/*
 * A shared callback that takes an index and ignores it.
 */
package com.rallato.app.ui.device.wash

import kotlin.jvm.internal.Lambda

object NoOpIndexCallback : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(it: Int) {}
}
