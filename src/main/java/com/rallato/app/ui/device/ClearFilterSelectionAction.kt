/*
 * Empties the shared filter selection list and flips the bottom sheet's open flag, so one call
 * clears the selection and opens or closes the sheet depending on its prior state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ClothesConverters
import kotlin.jvm.functions.Function0

internal class ClearFilterSelectionAction(
    private val filterSelectItemList: MutableState<MutableList<ClothesConverters>>,
    private val openBottomSheet: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        CloakFilterResultActivity.readListProxy(filterSelectItemList).clear()
        CloakFilterResultActivity.writeBooleanProxy(openBottomSheet, !CloakFilterResultActivity.readBooleanProxy(openBottomSheet))
    }
}
