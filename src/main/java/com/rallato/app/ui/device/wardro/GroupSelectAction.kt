/*
 * Callable receiving a group and the selected labels that launches GroupSaveCoroutine and, when
 * that job completes, clears openBottomSheet if the sheet is hidden; a null label list is passed
 * on as empty.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroupSelectAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val model: DeviceViewModel,
    private val currentCloth: MutableState<ClothItem>,
    private val isLoading: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
) : (String, List<WardrobeLabelClone>?) -> Unit {
    override fun invoke(group: String, value: List<WardrobeLabelClone>?) {
        scope.launch {
            // Completion fires once GroupSaveCoroutine returns, which can be before its separately
            // launched save ends; the handler also runs on cancellation or failure.
            GroupSaveCoroutine(
                sheetState,
                value.orEmpty(),
                group,
                model,
                scope,
                currentCloth, isLoading,
            )
        }.invokeOnCompletion(
            GroupSaveCallback(sheetState, openBottomSheet)
        )
    }
}
