/*
 * Collector that, on each emission, refreshes the upgrade flags of the card at cPage in a new
 * coroutine. It also logs an analytics event with the bound-device count and the card's nickname.
 */
package com.rallato.app.ui.main

import androidx.compose.foundation.pager.PagerState

import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PageVisibleCollector(
    private val cPage: Int,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val item: DeviceAppVO
) : FlowCollector<Boolean> {
    /**
     * Acts only when cPage is the current page and not the last one. The emitted value itself is ignored.
     */
    override suspend fun emit(value: Boolean) {
        // With pageCount 5, pages 0–3 can act and page 4 never does, even when it is current.
        if (cPage == pagerState.currentPage && cPage != pagerState.pageCount - 1) {
            // The refresh is launched separately, so emit and the analytics event below do not
            // wait for it to finish.
            coroutineScope.launch {
                RefreshUpgradeFlagsAction(item).invoke()
            }
            var args = mapOf(
                "count" to DeviceViewModel.INSTANTCE.uiState.device.bind_list.size.toString(),
                "deviceName" to item.nickName
            )
            MobAgent.onEvent("RALLATO_APP_HOME_DKP", args)

        }
    }
}
