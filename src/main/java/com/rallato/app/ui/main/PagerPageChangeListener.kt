package com.rallato.app.ui.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO

class PagerPageChangeListener(
    private val item: DeviceAppVO,
    private val pagerState: PagerState,
    private val isMinibarFull: MutableState<Boolean>,
    private val onHeightChange: (Int) -> Unit,
    private val isFullParam: MutableState<Boolean>,
    private val homrScrollEnable: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(height: Int): Unit {
        // New-UI devices only set the full flag. Otherwise record the page and treat height <= 0
        // as a full minibar, which disables home scrolling.
        if (item.isNewUI) {
            isFullParam.value = true
        } else {
            AppHelper.currentHomeIndex = pagerState.currentPage
            isMinibarFull.value = height <= 0
            homrScrollEnable.value = !isMinibarFull.value
        }

        // Forwarded in both branches.
        onHeightChange.invoke(height)
    }

}
