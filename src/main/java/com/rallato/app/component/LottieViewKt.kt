package com.rallato.app.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieView(animationResId: String, isPlaying: Boolean) {
    // The name is resolved under assets, e.g. "loading" loads "animations/loading.json".
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("animations/${animationResId}.json"))
    // With restartOnPlay false, pausing and resuming continues from the current frame instead of
    // starting over.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying, // isPlaying 값에 따라 애니메이션 시작/중지
        restartOnPlay = false,
        iterations = LottieConstants.IterateForever // 애니메이션을 무한 반복
    )



    // Progress is passed as a lambda, so the state is read when the animation needs a frame.
    LottieAnimation(composition = composition, progress = { progress }, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)

    // LottieAnimation 컴포넌트는 애니메이션 show해 주는 역할. 일반 View로 치면 UIImageView 같은거여
    // progress 를 넣어서 애니메이션 상태 제어 가능
    DisposableEffect(Unit) {
        onDispose {
        }
    }
}
