/*
 * Re-derives the detail state for the pager's current page. It takes that page's cloth from
 * uploadLocalClothList, sets the AI switch from its displayType and rechecks the bought switch
 * against the first bought section. It then picks the image URL, following the same steps as
 * ClothDetailLoader.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

class PagerPageChangeHandler(
    private val pagerState: PagerState,
    private val currentCloth: MutableState<ClothItem>,
    private val aiSwitchValue: MutableState<Int>,
    private val  buySectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val buySwitchValue: MutableState<Long>,
    private val imgUrl: MutableState<String>,
) {

    suspend operator fun invoke() {
        // currentPage is used directly as an index, so the pager must not have more pages than
        // uploadLocalClothList has items.
        setClothState(currentCloth, AppHelper.uploadLocalClothList[pagerState.currentPage])
        aiSwitchValue.value = currentCloth.value.displayType.toInt()
        // With no bought sections, the bought switch keeps its previous value instead of being
        // reset to 0.
        if (!getSnapshotListG(buySectionList).isEmpty()) {

            if (buySectionList.value.first().items.firstOrNull { it.code == currentCloth.value.wardrobe.code } != null) {

                setLongStateA(buySwitchValue, 1)
            } else {

                setLongStateA(buySwitchValue,0)
            }
        }
        // As in the loader, AI switch 0 picks aiImageUrl and anything else picks imageUrl.
        setImageUrl(imgUrl,if (getIntStateB(aiSwitchValue) == 0) {
            currentCloth.value.aiImageUrl
        } else {
            currentCloth.value.imageUrl
        })
        LogHelper.loge("currentCloth ===-------======= ${getClothState(currentCloth)}")
    }
}
