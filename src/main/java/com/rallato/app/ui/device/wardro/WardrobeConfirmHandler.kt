/*
 * Confirms the wardrobe chosen in a bottom sheet for the current cloth item. It hides the sheet,
 * sets the item's wardrobe from the first chosen label, and saves the item through
 * DeviceViewModel, with the loading flag set during the save. Once the hiding job completes it
 * clears openBottomSheet if the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WardrobeConfirmHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val currentCloth: MutableState<ClothItem>,
    private val isLoading: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val openBottomSheet: MutableState<Boolean>,
) : (String, List<WardrobeLabelClone>) -> Unit {
    override fun invoke(name: String, value: List<WardrobeLabelClone>) {
        // Only the first selected label is applied; an empty selection falls back to
        // WardrobeLabelClone.init().
        val label = if (value.isNotEmpty()) value.first() else WardrobeLabelClone.init()
        LogHelper.loge("onConfirm ======== $name      $label")
        scope.launch {
            // hide() suspends while the sheet animates away, so the wardrobe assignment below runs
            // only after that.
            sheetState.hide()
            LogHelper.loge(" onConfirm value  ====== $value}")

            // The change is written into the existing ClothItem in place, so anything holding
            // currentCloth.value sees it even before the save returns.
            currentCloth.value.wardrobe = WardrobeLabelClone.toWardroItem(label)

            // Cleared only after saveClothes returns.
            isLoading.value = true
            // Launched on scope rather than as a child, so the outer job and the sheet closing
            // finish without waiting for the save.
            scope.launch {
                // The single item is wrapped in a one-element list because saveClothes takes a
                // list.
                model.saveClothes(listOf(ClothItem.toWardrobeClothParam(currentCloth.value)))
                isLoading.value = false
            }
        }.invokeOnCompletion {
            // Close the sheet only once it is no longer visible
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }
}
