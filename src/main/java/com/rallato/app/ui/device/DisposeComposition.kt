package com.rallato.app.ui.device

import androidx.compose.runtime.DisposableEffectResult

import com.airbnb.lottie.compose.LottieCompositionResult

/**
 * Keeps the Lottie result for the effect's cleanup; nothing is released here.
 */
class DisposeComposition(
    private val composition: LottieCompositionResult,
) : DisposableEffectResult {
    override fun dispose() {
        // Reads the composition state when the effect leaves the composition.
        composition.value
    }
}
