/*
 * Handles confirming a wardrobe choice from a bottom sheet. The first chosen label becomes the
 * current cloth's wardrobe. The buy switch is then set to 1 or 0 depending on whether that code
 * appears among the first buy section's items. The work runs in a coroutine that hides the sheet
 * before updating state. When the coroutine ends, the open flag is cleared only if the sheet is no
 * longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.model.ClothItem
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class ClothConfirmHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val currentCloth: MutableState<ClothItem>,
    private val buySectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val buySwitchValue: MutableState<Long>,
    private val openBottomSheet: MutableState<Boolean>,
) : (String, MutableList<WardrobeLabelClone>) -> Unit {
    override fun invoke(name: String, value: MutableList<WardrobeLabelClone>) {
        // An empty selection falls back to the default label from init(), so the wardrobe is still
        // overwritten.
        val item = if (value.isNotEmpty()) value.first() else WardrobeLabelClone.init()
        LogHelper.loge("onConfirm ======== $name      $item")
        scope.launch {
            sheetState.hide()
            LogHelper.loge(" onConfirm value  ====== $value}")
            MultiCloakClothDetailActivity.getCurrentCloth(currentCloth).wardrobe = WardrobeLabelClone.toWardroItem(item)
            // An empty buy section list leaves no buyable items, so the switch becomes 0.
            if (MultiCloakClothDetailActivity.getBuySectionList(buySectionList).isEmpty()) {
                MultiCloakClothDetailActivity.setBuySwitchValue(buySwitchValue, 0L)
                return@launch
            }
            // Only the first section is checked: with item codes A and B, choosing B gives 1 and
            // choosing C gives 0.
            val five = MultiCloakClothDetailActivity.getBuySectionList(buySectionList).first().items
            // The switch is on when the selected item is one of the buyable items
            if (five.firstOrNull { it.code == MultiCloakClothDetailActivity.getCurrentCloth(currentCloth).wardrobe.code } != null) {
                MultiCloakClothDetailActivity.setBuySwitchValue(buySwitchValue, 1L)
            } else {
                MultiCloakClothDetailActivity.setBuySwitchValue(buySwitchValue, 0L)
            }
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                MultiCloakClothDetailActivity.setOpenBottomSheet(openBottomSheet, false)
            }
        }
    }
}
