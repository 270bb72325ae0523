/*
 * Click handler that launches loadWardrobe in the given scope with the view model and the
 * wardrobe, group, title, multi-select and sheet states. Nothing is cleared here, because
 * loadWardrobe empties the wardrobe list itself, though only when a label list is present.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReloadWardrobeAction(
    val coroutineScope: CoroutineScope,
    val model: DeviceViewModel,
    val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    val currentGroup: MutableState<String>,
    val sheetTitle: MutableState<String>,
    val isMultiCheck: MutableState<Boolean>,
    val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Each click starts its own load. Because loadWardrobe flips the sheet state, two
        // completed loads leave the sheet where it began.
        coroutineScope.launch {
            loadWardrobe(
                model,
                wardroList,
                currentGroup,
                sheetTitle,
                isMultiCheck,
                openBottomSheet
            )
        }
    }
}
