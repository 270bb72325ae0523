package com.rallato.app.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel

import com.airbnb.lottie.LottieComposition

class CompositionCacheViewModel : ViewModel() {
    /**
     * A snapshot map, so Compose readers recompose on change. Entries are never removed.
     */
    private val compositionCache = mutableStateMapOf<String, LottieComposition>()

    /**
     * 缓存一个 Lottie 动画合成对象。
     * @param url 动画文件的 URL。
     * @param composition 需要缓存的 Lottie 动画合成对象。
     */
    fun cacheComposition(url: String, composition: LottieComposition) {
        // A second call with the same url replaces the earlier composition.
        compositionCache[url] = composition
    }

    /**
     * 根据 url 获取缓存的 Lottie 动画合成对象。
     * @param url 动画文件的 URL。
     * @return 如果缓存中存在对应的 Lottie 动画合成对象，则返回该对象；否则返回 null。
     */
    fun getComposition(url: String): LottieComposition? {
        return compositionCache[url]
    }

    companion object {
        val INSTANTCE: CompositionCacheViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CompositionCacheViewModel()
        }

    }
}

typealias AnimationViewModel = CompositionCacheViewModel
