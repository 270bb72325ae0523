/*
 * Handles confirmation of a label choice from a bottom sheet. One coroutine hides the sheet and
 * writes the chosen labels into the field of the current cloth item that matches the group key. It
 * then starts a second coroutine that saves the item through the model while isLoading is true.
 * Season and style keep every chosen label, while color and fabric keep only the first. When the
 * outer coroutine completes, the open flag is cleared if the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnConfirmGroup(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val currentCloth: MutableState<ClothItem>,
    private val isLoading: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val openBottomSheet: MutableState<Boolean>
) : (String, List<WardrobeLabelClone>) -> Unit {
    override fun invoke(
        group: String,
        value: List<WardrobeLabelClone>
    ) {
        coroutineScope.launch {
            LogHelper.loge(" onConfirm value  ====== $group   $value}")
            sheetState.hide()
            // An empty selection falls back to a blank initial label, so color or fabric are
            // overwritten rather than skipped, and season and style become empty lists.
            val item = if (value.isNotEmpty()) value.first() else WardrobeLabelClone.init()
            // A group key that matches no branch leaves the item unchanged, but the item is still
            // saved.
            when (group) {
                ClothCategory.SEASON.key -> currentCloth.value.seasonList = value.map { WardrobeLabelClone.toWardroItem(it) }
                ClothCategory.COLOR.key -> currentCloth.value.color = WardrobeLabelClone.toWardroItem(item)
                ClothCategory.FABRIC.key -> {
                    currentCloth.value.fabric = WardrobeLabelClone.toWardroItem(item)
                    LogHelper.loge(" onConfirm item  ====== $item\n  ${currentCloth.value.fabric}}")
                }

                ClothCategory.STYLE.key -> currentCloth.value.styleList = value.map { WardrobeLabelClone.toWardroItem(it) }
            }
            isLoading.value = true
            // This uses the captured outer scope rather than the coroutine's own receiver, so it
            // is not a child, and the completion handler may run before the save finishes.
            coroutineScope.launch {
                model.saveClothes(listOf(ClothItem.toWardrobeClothParam(currentCloth.value)))
                isLoading.value = false
            }
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }

    }
}
