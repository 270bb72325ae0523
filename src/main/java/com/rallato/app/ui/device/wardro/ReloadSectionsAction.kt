/*
 * Click handler that rebuilds the classification sections. It empties the shared section list,
 * then launches loadSections in the given scope with the same model and sheet states.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReloadSectionsAction(
    val coroutineScope: CoroutineScope,
    val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    val model: DeviceViewModel,
    val currentGroup: MutableState<String>,
    val sheetTitle: MutableState<String>,
    val isMultiCheck: MutableState<Boolean>,
    val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Required because loadSections only appends; without this, each reload would add every
        // section again next to the old ones.
        MultiCloakClothDetailActivity.getSectionList(
            sectionList
        ).clear()
        // The clear happens at once on the calling thread. The list stays empty until the
        // coroutine's loadSections adds the new sections.
        coroutineScope.launch {
            loadSections(
                model,
                sectionList,
                currentGroup,
                sheetTitle,
                isMultiCheck,
                openBottomSheet
            )
        }
    }
}
