/*
 * Callable that reports whether the pager is currently being scrolled, by drag or by animation.
 */
package com.rallato.app.ui.main

import androidx.compose.foundation.pager.PagerState

class IsPagerScrollingProbe(private val pagerState: PagerState) {
    operator fun invoke(): Boolean {
        return pagerState.isScrollInProgress
    }
}
