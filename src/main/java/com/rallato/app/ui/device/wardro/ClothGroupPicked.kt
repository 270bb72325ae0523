/*
 * Passes a picked group and its labels to classifyClothTask in a coroutine. Once the task ends, it
 * clears the bottom sheet's open flag if the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class ClothGroupPicked(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val model: DeviceViewModel,
    private val currentCloth: MutableState<ClothItem>,
    private val openBottomSheet: MutableState<Boolean>,
) : (String, List<WardrobeLabelClone>?) -> Unit {
    override fun invoke(group: String, value: List<WardrobeLabelClone>?) {
        // A null label list is passed on as an empty list, so the task never receives null.
        scope.launch { classifyClothTask(sheetState, value.orEmpty(), group, model, currentCloth) }
            .invokeOnCompletion {
                if (!sheetState.isVisible) {
                    MultiCloakClothDetailActivity.setOpenBottomSheet(openBottomSheet, false)
                }
            }
    }
}
