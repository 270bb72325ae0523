/*
 * Renders one row of the common-modes list. For the first index it also draws a header with the
 * section title and, when editing is allowed, an edit/confirm toggle; then it draws the mode row
 * and a divider. The class holds shared MutableState objects for edit visibility, edit mode and
 * the user and full mode lists, and hands them to the action objects. A tap in one row therefore
 * changes state that every row reads again on recomposition. State is always read through
 * CookModeListActivity getters, not directly.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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

/**
 * Holds the shared states and callbacks once, so a single instance can be invoked for each list
 * index; items must hold only DeviceModeClone values, because invoke casts each one.
 */
internal class CommonModeItemContent(
    private val items: List<*>,
    private val isShowEdit: MutableState<Boolean>,
    private val isEditing: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<MutableList<DeviceModeClone>>,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val modelistData: MutableState<MutableList<DeviceModeClone>>,
) {
    @Composable
    operator fun invoke(
        index: Int,
    ) {
            // An index outside items throws before anything is drawn, and any element that is not
            // a DeviceModeClone fails the cast with ClassCastException.
            val item = items.get(index) as DeviceModeClone
            // Only the first row carries the section header, drawn above that row's own content.
            if (index == 0) {
                Box(Modifier.fillMaxWidth()) {
                Text(
                    "常用模式",
                    Modifier.padding(top = 20.dp, bottom = 4.dp).padding(horizontal = 24.dp),
                    fontSize = 24.sp,
                )
                // The toggle label follows isEditing, showing 确认 while editing and 编辑 otherwise;
                // ToggleEditAction gets the scope, view model, user list and activity it acts on
                // when tapped.
                if (CookModeListActivity.getIsShowEdit(isShowEdit)) {
                    val modifier = Modifier.align(Alignment.CenterEnd).padding(end = 24.dp)
                    Text(
                        if (CookModeListActivity.getIsEditing(isEditing)) "确认" else "编辑",
                        modifier.clickable(
                            onClick = ToggleEditAction(
                                coroutineScope,
                                isEditing,
                                model,
                                usermodeList,
                                activity
                            ),
                        ),
                        color = Color.Black,
                        fontSize = 14.sp,
                    )
                }
                }
            }
            val item2 = item
            val chineseName = item2.chineseName
            val programDesc = item2.programDesc
            // An absent background image or white icon becomes an empty string, so ModeItem always
            // receives a String rather than an Optional.
            val s = if (item2.backgroundImage.isPresent()) item2.backgroundImage.get() else ""
            val s2 = if (item2.whiteIcon.isPresent()) item2.whiteIcon.get() else ""
            // Rows in this section use the green button color, while OtherModeItemContent uses
            // black.
            val composeColor = RustColors.toComposeColor(JIColor.GreenButton64AD92())
            val item3 = item
            // Arguments are positional and must stay in ModeItem's parameter order; the edit flag
            // is passed twice, and the size check is true only when the user list holds exactly
            // two modes, so 2 gives true and 3 gives false.
            ModeItem(
                chineseName,
                programDesc,
                s,
                s2,
                item3,
                composeColor,
                CookItemSelectHandler(item3, activity, context, isEditing),
                RemoveUserModeAction(
                    context,
                    index,
                    item3,
                    usermodeList,
                    modelistData
                ),
                index,
                CookModeListActivity.getIsEditing(isEditing),
                CookModeListActivity.getIsEditing(isEditing),
                false,
                EmptyClickAction,
                MoveItemToTopAction(item3, usermodeList),
                CookModeListActivity.getUsermodeList(usermodeList).size == 2,
                false,
            )
            // Every row, the first included, ends with a 1 dp divider inset 24 dp on each side.
            Divider(
                Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                RustColors.toComposeColor(JIColor.BlackBack5()),
                1.dp,
            )
    }
}
