/*
 * An exposed no-argument callback whose invoke does nothing.
 */
package com.rallato.app.ui.device

import kotlin.jvm.internal.Lambda

object CookerHoodModeEmptyAction: Lambda<Unit>(0), () -> Unit {
    override fun invoke() {

    }
}
