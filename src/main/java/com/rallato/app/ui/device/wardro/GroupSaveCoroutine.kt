/*
 * Hides the sheet first. For the classify group only, it sets the cloth's secondary classification
 * from the chosen label and its primary one from that label's parent, looked up in the user's
 * label list. It then marks loading and launches the save in a separate coroutine.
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

suspend fun GroupSaveCoroutine(
    sheetState: SheetState,
    value: List<WardrobeLabelClone>,
    group: String,
    model: DeviceViewModel,
    scope: CoroutineScope,
    currentCloth: MutableState<ClothItem>,
    isLoading: MutableState<Boolean>,
) {
    sheetState.hide()

    // Only the first selected label is used; an empty selection falls back to a default label from
    // init().
    val wardroClone = if (value.isNotEmpty()) {
        value.first()
    } else WardrobeLabelClone.init()

    if (group == ClothCategory.CLASSIFY.key) {

        var wardrobeLabel: WardrobeLabelClone = WardrobeLabelClone.init()

        // If no code matches parentCode, the default from init() stays; if several match, the last
        // match wins.
        model.uiState.user.wardrobe_label_list.get().forEach { item ->
            LogHelper.loge("wardrobeLabel ======  ${item.code.orElse("")}   ${wardroClone.parentCode}   ${item.code.orElse("")} ")
            if (item.code.orElse("") == wardroClone.parentCode) {
                wardrobeLabel = WardrobeLabelClone.transform(item)
            }
        }

        currentCloth.value.primaryClassify =
            WardrobeLabelClone.toWardroItem(wardrobeLabel)
        currentCloth.value.secondClassify =
            WardrobeLabelClone.toWardroItem(
                wardroClone
            )

    }
    // The flag is set before the launch so the reset in ClothLoadCoroutine comes after it; the
    // launch is not awaited, so this function returns before the save finishes.
    isLoading.value = true
    scope.launch {
        ClothLoadCoroutine(model, currentCloth, isLoading)
    }
}
