/*
 * Renders one row of the other-modes list. The first index adds the section title, then each row
 * draws the mode entry and a divider. Compared with the common list, it passes a black color and
 * an empty index action where the common list passes a removal action. Its move action gets both
 * the user and full mode lists. The edit flag is read once per composition into a local.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.ModeItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

internal class OtherModeItemContent(
    private val items: List<*>,
    private val isEditing: MutableState<Boolean>,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val usermodeList: MutableState<MutableList<DeviceModeClone>>,
    private val modelistData: MutableState<MutableList<DeviceModeClone>>,
) {
    @Composable
    operator fun invoke(
        index: Int,
    ) {
            // Elements must be DeviceModeClone; any other type throws on the cast, and an
            // out-of-range index throws first.
            val item = items.get(index) as DeviceModeClone
            if (index == 0) {
                Text(
                    "其他模式",
                    Modifier.padding(start = 24.dp, top = 30.dp),
                    fontSize = 14.sp,
                )
            }
            val item2 = item
            val chineseName = item2.chineseName
            val programDesc = item2.programDesc
            // Here s holds the white icon and s2 the background image, the reverse of
            // CommonModeItemContent's names, yet ModeItem below still receives the background
            // first and the icon second.
            val s = if (item2.whiteIcon.isPresent()) item2.whiteIcon.get() else ""
            val s2 = if (item2.backgroundImage.isPresent()) item2.backgroundImage.get() else ""
            val composeColor = RustColors.toComposeColor(JIColor.Black())
            val isEditingValue = CookModeListActivity.getIsEditing(isEditing)
            // Only the second flag tracks editing here, while the first and the trailing flags are
            // fixed false; the index and no-argument slots get empty actions, and
            // MoveToUserListAction takes the remaining callback slot.
            ModeItem(
                chineseName,
                programDesc,
                s2,
                s,
                item2,
                composeColor,
                CookItemSelectHandlerAlt(item2, activity, context, isEditing),
                EmptyIndexAction,
                index,
                false,
                isEditingValue,
                false,
                MoveToUserListAction(item2, usermodeList, modelistData),
                EmptyNoArgAction,
                false,
                false,
            )
            Divider(
                Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                RustColors.toComposeColor(JIColor.BlackBack5()),
                1.dp,
            )
    }
}
