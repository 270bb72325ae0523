/*
 * Clears the shared section list and then starts LoadSectionsCoroutine in the given scope, so the
 * category sheet is rebuilt from scratch each time this object is invoked as a click handler.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearAndLoadSections(
    private val coroutineScope: CoroutineScope,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val model: DeviceViewModel,
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Cleared before launching because the coroutine only appends sections and never clears
        // the list itself.
        sectionList.value.clear()
        coroutineScope.launch(block = LoadSectionsCoroutine(model, sectionList, currentGroup, sheetTitle, isMultiCheck, openBottomSheet))
    }
}
