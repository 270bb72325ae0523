/*
 * Returns the given progress holder's value, read fresh on every call.
 */
package com.rallato.app.ui.device

import com.airbnb.lottie.compose.f_2

internal class ProgressReader(private val progress: f_2) : () -> Float {
    override fun invoke(): Float = progress.value
}
