/*
 * Builds the content of a lazy list in three groups of rows: user modes drawn by
 * CommonModeItemContent, then other modes drawn by OtherModeItemContent, then personal recipes.
 * The personal recipes get a header above the first row, a divider under each row and an add bar
 * after the last row. Every input is a Compose MutableState shared with the hosting activity, so
 * when a row handler writes to personalData, expanded or longPressedIndex, these rows recompose.
 * When personalData is empty, one placeholder row takes the place of the personal section. The
 * class is itself a function of LazyListScope, so it can be passed wherever a lazy list expects
 * its content lambda.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.RecipItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.RecipeData
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the state objects themselves rather than their values, and reads the lists again on each
 * invoke, so replacing usermodeList.value or modelistData.value changes the rows on the next
 * composition.
 */
class CookModeListLazyContent(
    private val usermodeList: MutableState<MutableList<DeviceModeClone>>,
    private val isShowEdit: MutableState<Boolean>,
    private val isEditing: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val modelistData: MutableState<MutableList<DeviceModeClone>>,
    private val personalData: MutableState<MutableList<RecipeData>>,
    private val sheetToggle: () -> Unit,
    private val expanded: MutableState<Boolean>,
    private val dropdownPosition: MutableState<DpOffset>,
    private val longPressedIndex: MutableState<Int?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Each row builds a fresh CommonModeItemContent around the whole list and invokes it with
        // the row index; the item argument goes unused, because rows find their data by index.
        lazyListScope.itemsIndexed(usermodeList.value) { index, item ->
            CommonModeItemContent(
                usermodeList.value,
                isShowEdit,
                isEditing,
                coroutineScope,
                model,
                usermodeList,
                activity,
                context,
                modelistData
            )(index)
        }
        // Other modes follow the user modes in the same list, and each row gets its own list
        // snapshot together with both list states.
        lazyListScope.itemsIndexed(modelistData.value) { index, item ->
            OtherModeItemContent(modelistData.value, isEditing, activity, context, usermodeList, modelistData)(index)
        }
        // A zero size sends control to the placeholder branch, so the header and the add bar need
        // at least one personal recipe.
        if (personalData.value.size > 0) {
            lazyListScope.itemsIndexed(personalData.value) { index, item ->
                // Section header above the first personal mode
                if (index == 0) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = "\u81ea\u5b9a\u4e49\u6a21\u5f0f",
                            modifier = Modifier.padding(start = 24.dp, top = 30.dp),
                            fontSize = 14.sp
                        )
                        // The right-hand label has text only while expanded is true and is an
                        // empty string otherwise, but it stays clickable in both cases. Its
                        // CollapseMenuAction is remembered against expanded, so recompositions
                        // reuse one instance.
                        Text(
                            text = if (expanded.value) "\u9000\u51fa\u7f16\u8f91" else "",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(top = 30.dp, end = 24.dp)
                                .clickable(onClick = remember(expanded) { CollapseMenuAction(expanded) }),
                            color = Color.Black,
                            fontSize = 14.sp
                        )
                    }
                }
                Box {
                    // The two empty strings fill RecipItem's third and fourth parameters. The
                    // select handler gets the row index and personalData, and the delete action
                    // gets the item along with personalData, expanded and longPressedIndex.
                    RecipItem(
                        item.name,
                        item.desc,
                        "",
                        "",
                        item,
                        RustColors.colorOf(JIColor.BrownBackD6CDC8()),
                        PersonalRecipeSelectHandler(index, activity, context, personalData),
                        DeletePersonalRecipeAction(
                            item,
                            coroutineScope,
                            personalData,
                            model,
                            activity,
                            expanded,
                            longPressedIndex
                        ),
                        remember(dropdownPosition, longPressedIndex, expanded) {
                            // Remembered against the three states it receives, so long presses
                            // across recompositions go through the same handler instance.
                            DropdownLongPressHandler(dropdownPosition, longPressedIndex, expanded)
                        },
                        index,
                        isShowAdd = isEditing.value || expanded.value,
                        onOtherAddClick = NoOpAction,
                        onToTopClick = EmptyClickAction
                    )
                    // The divider is drawn over the bottom edge of the row and inset 24 dp on each
                    // side, the same inset as the header text.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = 24.dp),
                        color = RustColors.colorOf(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                }
                // Only the last personal row gets the add bar; with three recipes it appears under
                // index 2.
                if (index == personalData.value.size - 1) {
                    activity.PersonalAddBar(sheetToggle)
                }
            }
        } else {
            // Single placeholder item when there are no personal modes
            lazyListScope.itemsIndexed(listOf(1)) { _, _ ->
                CustomModeItemContent(activity, sheetToggle)()
            }
        }
    }
}
