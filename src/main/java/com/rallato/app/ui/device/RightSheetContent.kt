/*
 * Draws a full-size white mode-picking panel: a 48 dp header with a close icon and a centered
 * title, above a list whose items come from CookModeListActivity.ModeListContentBuilder. The
 * MutableState parameters are handed on to that builder, and the panel itself keeps no state. Both
 * close paths call onValueChange(false) and then clear rightSheetVisible.
 */
package com.rallato.app.ui.device

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Needs an AnimatedVisibilityScope receiver, as given inside AnimatedVisibility content, though
 * the body uses nothing from it.
 */
@Composable
internal fun AnimatedVisibilityScope.RightSheetContent(
    onValueChange: (Boolean) -> Unit,
    rightSheetVisible: MutableState<Boolean>,
    nestedScrollConnection: NestedScrollConnection,
    listState: LazyListState,
    allModeList: MutableState<Any?>,
    chooseModeIndex: MutableState<Any?>,
    modeOneTemp: MutableState<Any?>,
    firstStageTempPickerData: MutableState<Any?>,
    modeOneTime: MutableState<Any?>,
    firstStageTimePickerData: MutableState<Any?>,
    modeNameOne: MutableState<Any?>,
    modeIdOne: MutableState<Any?>,
    modeTwoTemp: MutableState<Any?>,
    secondStageTempPickerData: MutableState<Any?>,
    modeTwoTime: MutableState<Any?>,
    secondStageTimePickerData: MutableState<Any?>,
    modeNameTwo: MutableState<Any?>,
    modeIdTwo: MutableState<Any?>,
    isShowNotice: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Composed first, so the Column composed after it is drawn above it within the Box.
        Row(
            modifier = Modifier
                .height(48.dp)
                .padding(end = 16.dp)
                .fillMaxWidth()
                .clickable {
                    onValueChange(false)
                    rightSheetVisible.value = false
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon's own click handler takes its taps, so the row's clickable does not also
            // fire; both run the same two steps.
            IconButton(
                onClick = {
                    onValueChange(false)
                    rightSheetVisible.value = false
                }
            ) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
            // fillMaxWidth here takes only the width left after the icon, so the title centers in
            // that space rather than across the whole row.
            Text(
                "\u9009\u62e9\u6a21\u5f0f",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
        Column {
            // Leaves room for the header row drawn on top in the Box
            Spacer(Modifier.height(48.dp))
            // The nested scroll modifier lets nestedScrollConnection see each drag before the list
            // scrolls, and the shared listState lets callers read the position.
            LazyColumn(
                modifier = Modifier.nestedScroll(nestedScrollConnection),
                state = listState,
                content = CookModeListActivity.ModeListContentBuilder(
                    allModeList,
                    onValueChange,
                    rightSheetVisible,
                    chooseModeIndex,
                    modeOneTemp,
                    firstStageTempPickerData,
                    modeOneTime,
                    firstStageTimePickerData,
                    modeNameOne,
                    modeIdOne,
                    modeTwoTemp,
                    secondStageTempPickerData,
                    modeTwoTime,
                    secondStageTimePickerData,
                    modeNameTwo,
                    modeIdTwo,
                    isShowNotice,
                ),
            )
        }
    }
}
