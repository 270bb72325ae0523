/*
 * Opens the shared single picker for the first stage's Temp value. Once a first-stage mode id is
 * set, it loads the first-stage Temp options into the shared picker list and calls onValueChange
 * with false. It then records index 0 in pickerDataIndex, preselects the current value and shows
 * the picker last.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV

import java.util.Optional

import kotlin.jvm.internal.Ref

class ModeOnePickerConfirm(
    private val onValueChange: (Boolean) -> Unit,
    private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
    private val modeIdOneDelegate: MutableState<String>,
    private val firstStageTempPickerDataDelegate: MutableState<List<PickerKV>>,
    private val currentPickerDataDelegate: MutableState<List<PickerKV>>,
    private val modeOneTempDelegate: MutableState<String>,
    private val selectedPickerKVDelegate: MutableState<PickerKV>,
    private val isShowSinglePickerDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentId = CookModeListActivity.getModeIdOne(modeIdOneDelegate)
        // With no mode chosen, the id is empty or "0", and the method returns with all state
        // untouched.
        if (currentId.isEmpty() || CookModeListActivity.getModeIdOne(modeIdOneDelegate) == "0") return
        CookModeListActivity.setCurrentPickerData(
            currentPickerDataDelegate,
            CookModeListActivity.getFirstStageTempPickerData(firstStageTempPickerDataDelegate)
        )
        onValueChange.invoke(false)
        pickerDataIndex.element.value = 0
        // The label and the key both come from the same string. parseLong throws
        // NumberFormatException for a non-numeric value such as "", after the list, index and
        // onValueChange steps have already run.
        CookModeListActivity.setSelectedPickerKV(
            selectedPickerKVDelegate,
            PickerKVFactory.createPickerKV(
                CookModeListActivity.getModeOneTemp(modeOneTempDelegate),
                java.lang.Long.parseLong(CookModeListActivity.getModeOneTemp(modeOneTempDelegate)),
                Optional.empty()
            )
        )
        // The picker is shown last, so it opens with its list and selection already set.
        CookModeListActivity.setShowSinglePicker(isShowSinglePickerDelegate, true)
    }
}
