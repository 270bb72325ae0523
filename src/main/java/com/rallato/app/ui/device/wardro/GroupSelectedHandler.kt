/*
 * A (String) -> Unit callback that, on each call, launches CloakroomActivity.onGroupSelectedHandle
 * with the view model and section list in the given scope. The group argument is not passed on,
 * and invoke returns without waiting for that coroutine.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroupSelectedHandler(private val coroutineScope: CoroutineScope, private val model: DeviceViewModel,
                           private val sectionList: MutableState<SnapshotStateList<SectionData2>>)  : (String) -> Unit  {

    override fun invoke(group: String) {
        coroutineScope.launch {
            CloakroomActivity.onGroupSelectedHandle(model, sectionList)
        }
    }
}
