/*
 * Shows a full-screen background that cycles through four drawables. A first LaunchedEffect moves
 * to the next index every three seconds. A second effect, keyed on the current drawable, animates
 * a shared alpha value, and both images read that value. A Crossfade is layered over a plain Image
 * of the same drawable, so switching images blends on top of the faded background.
 */
package com.rallato.app.component

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.rallato.app.R
import kotlinx.coroutines.delay

@Composable
fun ImageCarousel() {
    val images = listOf(
        R.drawable.bg_login1,
        R.drawable.bg_login2,
        R.drawable.bg_login3,
        R.drawable.bg_login4
    )

    // The index is remembered state, so changing it recomposes the carousel and re-keys the alpha
    // effect.
    val currentImageIndex = remember { mutableStateOf(0) }

    LaunchedEffect(Unit) {
        while (true) {
            // The wait comes before the increment, so the first image stays up for three seconds.
            // The modulo wraps the last index back to the start, so 3 becomes (3 + 1) % 4 = 0.
            delay(3000)

            currentImageIndex.value = (currentImageIndex.value + 1) % images.size
        }
    }
    val currentImage = images[currentImageIndex.value]
    // Alpha is remembered once and is not reset when the image changes. Each new image restarts
    // the animation from whatever alpha value it had reached.
    val alpha = remember { Animatable(0f) }

    // When currentImage changes, the effect is cancelled and started again. With a three-second
    // switch interval, this interrupts the five-second fade-in partway through.
    LaunchedEffect(currentImage) {
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 5000, easing = LinearOutSlowInEasing)
        )
        alpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 5000, easing = LinearOutSlowInEasing)
        )
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // 배경 이미지
        Image(
            painter = painterResource(id = currentImage),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = alpha.value
        )
        // 크로스페이드 애니메이션
        Crossfade(
            targetState = currentImage,
            modifier = Modifier.fillMaxSize()
        ) { targetImage ->
            Image(
                painter = painterResource(id = targetImage),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = alpha.value
            )
        }

    }


}
