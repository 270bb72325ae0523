/*
 * Opens the shared single picker for the first stage's Time value. It uses the same picker and the
 * same guard as the Temp confirm, but loads the first-stage Time options and records index 1 in
 * pickerDataIndex. It then preselects the current Time and finally shows the picker.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV

import java.util.Optional

import kotlin.jvm.internal.Ref

class ModeOneTimePickerConfirm(
    private val onValueChange: (Boolean) -> Unit,
    private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
    private val modeIdOneDelegate: MutableState<String>,
    private val firstStageTimePickerDataDelegate: MutableState<List<PickerKV>>,
    private val currentPickerDataDelegate: MutableState<List<PickerKV>>,
    private val modeOneTimeDelegate: MutableState<String>,
    private val selectedPickerKVDelegate: MutableState<PickerKV>,
    private val isShowSinglePickerDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentId = CookModeListActivity.getModeIdOne(modeIdOneDelegate)
        // An empty or "0" first-stage mode id ends the call before any state changes.
        if (currentId.isEmpty() || CookModeListActivity.getModeIdOne(modeIdOneDelegate) == "0") return
        CookModeListActivity.setCurrentPickerData(
            currentPickerDataDelegate,
            CookModeListActivity.getFirstStageTimePickerData(firstStageTimePickerDataDelegate)
        )
        onValueChange.invoke(false)
        pickerDataIndex.element.value = 1
        // The Time string serves as both label and numeric key; for example "30" gives key 30. A
        // non-numeric string makes parseLong throw after the earlier writes.
        CookModeListActivity.setSelectedPickerKV(
            selectedPickerKVDelegate,
            PickerKVFactory.createPickerKV(
                CookModeListActivity.getModeOneTime(modeOneTimeDelegate),
                java.lang.Long.parseLong(CookModeListActivity.getModeOneTime(modeOneTimeDelegate)),
                Optional.empty()
            )
        )
        // Setting visibility last means the picker appears with the Time list and selection
        // already in place.
        CookModeListActivity.setShowSinglePicker(isShowSinglePickerDelegate, true)
    }
}
