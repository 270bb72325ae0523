/*
 * Reads assets/animations/<name>.json on the IO dispatcher and parses it synchronously there into
 * a Lottie composition, so callers suspend instead of blocking.
 */
package com.rallato.app.helper

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LottieAnimationLoader(private val context: Context) {

    suspend fun loadAnimationAsync(animationResId: String): LottieComposition = withContext(Dispatchers.IO) {
        val inputStream = context.assets.open("animations/$animationResId.json")
        // The name is also the composition cache key; a failed parse leaves value null, so this
        // line throws.
        LottieCompositionFactory.fromJsonInputStreamSync(inputStream, animationResId).value!!
    }
}
