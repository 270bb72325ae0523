/*
 * Fetches the wardrobe labels for the fourth bottom-bar tab through the view model and rebuilds
 * the shared label list from the view model's state. The load call runs first inside a coroutine,
 * and the list is read from uiState only after that call returns.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WardrobeLabelLoader(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val tabs: List<BottomBarModel>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>
) : Function0<Unit> {
    override operator fun invoke() {
        coroutineScope.launch {
            // tabs must hold at least four entries, or this index throws.
            model.loadWardrobeLabels(tabs[3].route, "")
            // An absent label list leaves wardroList unchanged, and results are only appended
            // here, after the old ones are cleared.
            if (model.uiState.user.wardrobe_label_list.isPresent) {
                val list = model.uiState.user.wardrobe_label_list.get()
                wardroList.value.clear()
                list.forEach { wardrobeLabel ->
                    val labels = if (wardrobeLabel.data.isPresent) {
                        wardrobeLabel.data.get()
                    } else {
                        listOf<WardrobeLabel>()
                    }
                    labels.forEach { label ->

                        LogHelper.loge("wardrobeLabel.data ============ $label   ")
                        // A null label throws here and ends the coroutine partway through the
                        // rebuild.
                        wardroList.value.add(WardrobeLabelClone.transform(label!!))
                    }
                    // Non-empty label lists end with an entry for creating a new label
                    if (wardroList.value.isNotEmpty()) {
                        wardroList.value.add(WardrobeLabelClone.init("新建", ""))
                    }
                }
            }
        }
    }
}
