/*
 * Handles a tap on one grid item by making it the selected item in two places and then showing the
 * bottom panel.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FridgeDetailState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * As a Function0<Unit>, an instance can be passed directly wherever a click lambda is expected.
 */
class GridItemClickAction(
    private val item: FridgeDetailState,
    private val activity: FridgeDetailActivity,
    private val coroutineScope: CoroutineScope,
    private val currentHouse: MutableState<FridgeDetailState>,
    private val isBottomVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        LogHelper.loge("grid item = ${item}")
        // Both the local state and the activity's fridge state receive the same item object.
        currentHouse.value = item
        activity.getFridgeState().value = item

        coroutineScope.launch {
            isBottomVisible.value = true
        }
    }

}
