/*
 * Callback taking a key and its item list. It logs the key against the fixed old key and removes
 * that key from the shared filter map when the activity's sameSortedKeys reports a match.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

internal class RemoveStaleFilterEntry(
    private val oldKey: String,
    private val activity: CloakFilterResultActivity,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>,
) : (String, List<ClothItem>) -> Unit {

    override fun invoke(s: String, wardrobeClothItemClones: List<ClothItem>) {
        LogHelper.loge(" s======== $s    oldKey ======== $oldKey")
        if (activity.sameSortedKeys(s, oldKey)) {
            filterMap.value.remove(s)
        }
    }

}
