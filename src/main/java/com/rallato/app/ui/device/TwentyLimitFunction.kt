/*
 * Supplies a one-argument function that ignores its input, returning 20.
 */
package com.rallato.app.ui.device

import kotlin.jvm.internal.Lambda

object TwentyLimitFunction : Lambda<Int>(1), (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 20
    }
}
