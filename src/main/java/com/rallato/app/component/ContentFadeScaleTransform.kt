/*
 * Builds the transition for an Int-keyed AnimatedContent. Incoming content fades in from fully
 * transparent and scales up from half size. Outgoing content fades out and shrinks to half size.
 * All four animations use the same spring.
 */
package com.rallato.app.component

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.with

/**
 * 内容淡入淡出+缩放过渡动画
 */
internal object ContentFadeScaleTransform : Function1<AnimatedContentTransitionScope<Int>, ContentTransform> {
    /**
     * The scope is never read, so every Int change gets the same transition. spring(0.5f, 200f)
     * means damping ratio 0.5 and stiffness 200, an underdamped spring, so the scale can overshoot
     * before it settles.
     */
    @OptIn(ExperimentalAnimationApi::class)
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform =
        (
            fadeIn(spring(0.5f, 200f), 0f) +
                scaleIn(spring(0.5f, 200f), 0.5f)
            ) with (
            fadeOut(spring(0.5f, 200f), 0f) +
                scaleOut(spring(0.5f, 200f), 0.5f)
        )
}
