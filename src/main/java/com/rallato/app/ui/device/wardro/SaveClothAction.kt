/*
 * Saves the cloth being edited on the multi-cloth detail screen and closes it. With fewer than two
 * cloths queued in AppHelper.uploadLocalClothList it uploads at once; otherwise it only stores the
 * edit and sets needSaveData.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveClothAction(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val activity: MultiCloakClothDetailActivity,
    private val isLoading: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val currentCloth: MutableState<ClothItem>,
) : () -> Unit {
    override fun invoke() {
        // In the single-cloth case the edit replaces slot 0, and the whole list is sent through
        // model.saveClothes.
        if (AppHelper.uploadLocalClothList.size < 2) {
            isLoading.value = true
            coroutineScope.launch {
                AppHelper.uploadLocalClothList[0] = currentCloth.value
                model.saveClothes(AppHelper.uploadLocalClothList.map { ClothItem.toWardrobeClothParam(it) })
                // Loading is cleared and the activity finished only when updateResult reads true.
                if (model.updateResult.value == true) {
                    isLoading.value = false
                    activity.finish()
                }
            }
        } else {
            // In the multi-cloth case the edit goes into the slot for the pager page, so page 2
            // replaces the third queued cloth. No save call is made here.
            AppHelper.needSaveData = true
            AppHelper.uploadLocalClothList[pagerState.currentPage] = currentCloth.value
            LogHelper.loge("pagerState.currentPage ==== ${pagerState.currentPage}  AppHelper.uploadLocalClothList ======= ${AppHelper.uploadLocalClothList.map { it }}")
            activity.finish()
        }
    }
}
