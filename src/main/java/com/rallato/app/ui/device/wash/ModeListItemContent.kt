/*
 * Draws one row of the lower mode list. It reads the mode's texts and optional images and passes
 * them, with the current editing flag and two handlers, to ModeItem, then draws a 24 dp inset
 * divider. A tap on the row goes to ModeItemSelectedHandler, and MoveItemToUserList moves the mode
 * from this list into the user list.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.component.ModeItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

class ModeListItemContent(
    private val items: List<Any>,
    private val isEditingState: MutableState<Boolean>,
    private val activity: DeviceModeListActivity,
    private val usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistDataState: MutableState<SnapshotStateList<DeviceModeClone>>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Throws ClassCastException if the list holds anything other than a DeviceModeClone.
        item as DeviceModeClone
        val m = item.chineseName
        val n = item.programDesc
        // A missing image becomes an empty string, and the background image is passed before the
        // white icon.
        val o = if (item.backgroundImage.isPresent) item.backgroundImage.get() as String else ""
        val p = if (item.whiteIcon.isPresent) item.whiteIcon.get() as String else ""
        val r = RustColors.toComposeColor(JIColor.Black())
        val t = DeviceModeListActivity.delegateReadBooleanC(isEditingState)
        ModeItem(
            m,
            n,
            o,
            p,
            item,
            r,
            ModeItemSelectedHandler(item, index, activity, isEditingState, usermodeListState),
            NoOpIndexCallback,
            index,
            false,
            t,
            false,
            MoveItemToUserList(item, usermodeListState, modelistDataState),
            NoOpAction2,
            false,
            false
        )
        Divider(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            color = RustColors.toComposeColor(JIColor.BlackBack5()),
            thickness = 1.dp
        )
    }
}
