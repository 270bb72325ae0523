/*
 * A single shared callback that takes an Int and does nothing with it.
 */
package com.rallato.app.ui.device

import kotlin.jvm.internal.Lambda

object IgnoreIntAction : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(ignored: Int) {
    }
}
