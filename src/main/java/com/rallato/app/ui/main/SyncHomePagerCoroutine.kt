/*
 * Brings the home pager back to the saved page, reloads the home data, then decides whether to
 * show the share tip.
 */
package com.rallato.app.ui.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun syncHomePagerCoroutine(
    model: DeviceViewModel,
    pagerState: PagerState,
    isShowShareTips: MutableState<Boolean>
) {

    if (model.uiState.device.bind_list.count() > 0) {
        // The scroll runs only when the saved index is in range; with three bound devices, index 3
        // is skipped and the pager stays put.
        if (AppHelper.currentHomeIndex < model.uiState.device.bind_list.count()) {
            pagerState.animateScrollToPage(AppHelper.currentHomeIndex)
        }
    }

    model.loadHomeData()

    // The share tip is set only when loadingState holds true after the reload; otherwise it keeps
    // its earlier value.
    if (model.loadingState.value == true) {

        isShowShareTips.value =
            model.uiState.device.share_list.isNotEmpty() && model.uiState.device.share_list.firstOrNull() != null

    }
}
