/*
 * Same as ProgressReader: returns the holder's current value on each call.
 */
package com.rallato.app.ui.device

import com.airbnb.lottie.compose.f_2

internal class ProgressReaderAlt(private val progress: f_2) : () -> Float {
    override fun invoke(): Float = progress.value
}
