/*
 * Logs only while the state is true, so the logged message always ends in true.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.State
import com.rallato.app.helper.LogHelper

fun logScrollBottomEffect(
    isScrolledToBottom: State<Boolean>
) {
    if (isScrolledToBottom.value) {
        LogHelper.loge(
            "isLastItemVisible = " +
                "${isScrolledToBottom.value}",
        )
    }
}
