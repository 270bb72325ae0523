package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

private class RemoveStaleFilterEntry(
    private val oldKey: String,
    private val activity: CloakFilterResultActivity,
    private val filterMap: MutableState<MutableMap<String, List<ClothItem>>>,
) : (String, List<ClothItem>) -> Unit {

    /**
     * Called per map entry. It removes key s when activity.isOldKey reports it as old against
     * oldKey. The list argument is not used.
     */
    override fun invoke(s: String, wardrobeClothItemClones: List<ClothItem>) {
        LogHelper.loge(" s======== $s    oldKey ======== $oldKey")
        if (activity.isOldKey(s, oldKey)) {
            filterMap.value.remove(s)
        }
    }

}
