/*
 * Handles a back press in two steps. With multi-check on, it only turns multi-check off; otherwise
 * it unchecks every ClothItem in the filter map and finishes the activity.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.rallato.app.model.ClothItem

class BackPressHandler(
    private val activity: CloakFilterResultActivity,
    private val isMultiCheck: MutableState<Boolean>,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>
) : () -> Unit {

    override fun invoke() {
        if (CloakFilterResultActivity.getIsMultiCheck(isMultiCheck)) {
            CloakFilterResultActivity.setIsMultiCheck(isMultiCheck, false)
        } else {
            // Flattening all values unchecks items under every category key, not just the current
            // one, before the activity finishes.
            CloakFilterResultActivity.getFilterMap(filterMap).values.flatten().forEach { clothItem ->
                clothItem.isChecked = false
            }

            activity.finish()
        }
    }
}
