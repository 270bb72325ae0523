/*
 * Effect body for a DisposableEffect. On entering composition it sets isTipsShow to true. It then
 * returns a DisposeComposition, which reads the Lottie composition's value on dispose.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.airbnb.lottie.compose.LottieCompositionResult

class TipsDisposableEffect(
    private val isTipsShow: MutableState<Boolean>,
    private val composition: LottieCompositionResult,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        isTipsShow.value = true
        return DisposeComposition(composition)
    }
}
