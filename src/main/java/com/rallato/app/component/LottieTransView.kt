/*
 * Plays a Lottie animation looked up by string key in the shared
 * CompositionCacheViewModel.INSTANTCE cache, looping while isPlaying is true and cropped to fill
 * its bounds.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.rallato.app.viewmodel.CompositionCacheViewModel

@Composable
fun LottieTransView(
    animationResId: String,
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
) {
    // The key is looked up in the shared cache on every recomposition, and the same composition
    // drives both the progress state and the drawing below.
    val composition = CompositionCacheViewModel.INSTANTCE.getComposition(
        animationResId
    )

    // Progress only advances while isPlaying is true.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        iterations = Int.MAX_VALUE // 无限循环播放
    )
    rememberLottieAnimatable()

    // Progress is passed as a lambda so it is read at draw time, and fillMaxSize comes before the
    // caller's modifier so the caller's size rules apply after it.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = Modifier.fillMaxSize().then(modifier),
        contentScale = ContentScale.Crop,
    )

    DisposableEffect(Unit) {
        onDispose { }
    }
}
