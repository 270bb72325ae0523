package com.rallato.app.ui.device.cook

import androidx.compose.foundation.lazy.b0_2

class IsLastItemVisible(
    private val listState: b0_2
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val layoutInfo = listState.s()
        val lastVisibleItem = layoutInfo.j().lastOrNull()
        // False when nothing is visible. Otherwise it is true only when the last visible index
        // equals layoutInfo.h() minus one, for example index 19 when h() is 20.
        return lastVisibleItem != null && lastVisibleItem.index == layoutInfo.h() - 1
    }
}
