/*
 * Draws one row of the user mode list and the titles around it. Row 0 is preceded by a title and,
 * when readIsShowEdit allows it, a clickable label whose text follows the editing state and whose
 * click runs EditToggleAction. Each row passes the mode's texts, images, a green color, the
 * editing flag and four action objects to ModeItem, then draws an inset divider. After the row
 * whose index is the last of the user list, a second title starts the remaining modes.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.ModeItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ModeListItemsContent(
    private val items: List<Any>,
    private val isShowEditState: MutableState<Boolean>,
    private val isEditingState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: DeviceModeListActivity,
    private val usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val context: Context,
    private val sectionListState: MutableState<SnapshotStateList<DeviceModeListActivity.SectionData>>
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Throws ClassCastException for any element that is not a DeviceModeClone.
        item as DeviceModeClone

        // The first row is preceded by the section header with the edit toggle.
        if (index == 0) {
            val modifier = Modifier
            Box(modifier.fillMaxWidth()) {
                val horizontalPadding = 24.dp
                Text(
                    "常用模式",
                    modifier.padding(top = 20.dp, bottom = 4.dp).padding(horizontal = horizontalPadding),
                    fontSize = 24.sp
                )
                if (DeviceModeListActivity.readIsShowEdit(isShowEditState)) {
                    // The label swaps between two texts each time the editing state flips.
                    val label = if (DeviceModeListActivity.delegateReadBooleanC(isEditingState)) {
                        "确认"
                    } else {
                        "编辑"
                    }
                    Text(
                        label,
                        modifier.align(Alignment.CenterEnd).padding(end = horizontalPadding).clickable(
                            remember { MutableInteractionSource() },
                            null,
                            onClick = EditToggleAction(
                                coroutineScope,
                                isEditingState,
                                model,
                                activity,
                                usermodeListState
                            )
                        ),
                        color = Color.Black,
                        fontSize = 14.sp
                    )
                }
            }
        }

        val m = item.chineseName
        val n = item.programDesc
        // The icons are read in the opposite order to the lower list, but ModeItem still receives
        // the background image first, because p is passed before o.
        val o = if (item.whiteIcon.isPresent) item.whiteIcon.get() as String else ""
        val p = if (item.backgroundImage.isPresent) item.backgroundImage.get() as String else ""

        val r = RustColors.toComposeColor(JIColor.GreenButton64AD92())
        val t = DeviceModeListActivity.delegateReadBooleanC(isEditingState)
        // Both t and u carry the same editing flag into two ModeItem arguments.
        val u = DeviceModeListActivity.delegateReadBooleanC(isEditingState)
        // This is true only when the user list holds exactly two modes; with one or three modes it
        // is false.
        val w = DeviceModeListActivity.readUsermodeList(usermodeListState).size == 2
        ModeItem(
            m,
            n,
            p,
            o,
            item,
            r,
            ModeSelectAction(index, activity, isEditingState),
            RemoveUserModeAction(
                context,
                index,
                item,
                usermodeListState,
                sectionListState
            ),
            index,
            t,
            u,
            false,
            NoOpAction,
            MoveModeToTopAction(
                item,
                usermodeListState
            ),
            w,
            false
        )

        Divider(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            color = RustColors.toComposeColor(JIColor.BlackBack5()),
            thickness = 1.dp
        )

        // The last user mode is followed by the header of the remaining modes.
        if (index == DeviceModeListActivity.readUsermodeList(usermodeListState).size - 1) {
            Text(
                "其他模式",
                Modifier.padding(start = 24.dp, top = 20.dp),
                fontSize = 14.sp
            )
        }
    }
}
