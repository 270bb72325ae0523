/*
 * Draws the mode-picking side sheet as a Box that stacks a fixed 48dp header with a close control
 * over a scrolling list of modes. The caller owns every state holder, and this class hands most of
 * them unchanged to ModeListLazyContent, which builds the list items. Closing from the header
 * calls onValueChange(false) and then clears rightSheetVisible. Scrolling passes through the
 * supplied TopNestedScrollConnection, and the scroll position lives in the caller's listState.
 */
package com.rallato.app.ui.device.cook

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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.PickerKV

/**
 * Every MutableState belongs to the caller and is only forwarded here, so a write made through one
 * shows up wherever the caller reads that same state.
 */
class RightSheetContent(
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val dirty: Int,
    private val nestedScrollConnection: TopNestedScrollConnection,
    private val listState: LazyListState,
    private val allModeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val chooseModeIndex: MutableState<Int>,
    private val modeOneTemp: MutableState<String>,
    private val firstStageTempPickerData: MutableState<List<PickerKV>>,
    private val modeOneTime: MutableState<String>,
    private val firstStageTimePickerData: MutableState<List<PickerKV>>,
    private val modeNameOne: MutableState<String>,
    private val modeIdOne: MutableState<String>,
    private val modeTwoTemp: MutableState<String>,
    private val secondStageTempPickerData: MutableState<List<PickerKV>>,
    private val modeTwoTime: MutableState<String>,
    private val secondStageTimePickerData: MutableState<List<PickerKV>>,
    private val modeNameTwo: MutableState<String>,
    private val modeIdTwo: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>
) {
    /**
     * Called with function syntax from composable code, passing the enclosing
     * AnimatedVisibilityScope.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Box draws its children on top of one another, so the header Row and the Column share the
        // top area, and the white background hides whatever lies behind the sheet.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxSize()
                .background(Color.White)
        ) {
            // Header row: tapping anywhere on it closes the sheet
            Row(
                modifier = Modifier
                    .height(48.dp)
                    .padding(end = 16.dp)
                    .fillMaxWidth()
                    .clickable {
                        // The callback runs while rightSheetVisible is still true and only then is
                        // the flag cleared, so the caller learns of the close before the sheet
                        // hides.
                        this@RightSheetContent.onValueChange(false)
                        this@RightSheetContent.rightSheetVisible.value = false
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon button repeats the row's close action because its own click handler
                // takes taps on the icon, and the row's clickable never receives them.
                IconButton(
                    onClick = {
                        this@RightSheetContent.onValueChange(false)
                        this@RightSheetContent.rightSheetVisible.value = false
                    }
                ) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
                // The title fills the width left after the icon and centers itself in that space,
                // and a single line keeps it within the 48dp row.
                Text(
                    text = "\u9009\u62e9\u6a21\u5f0f",
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
            Column {
                // This spacer is the same 48dp as the header, so the first list item starts just
                // below the header instead of under it.
                Spacer(modifier = Modifier.height(48.dp))
                // Scroll deltas reach nestedScrollConnection before the list uses them, and the
                // item content comes from a ModeListLazyContent that is rebuilt from the same
                // state holders on every recomposition.
                LazyColumn(
                    modifier = Modifier.nestedScroll(this@RightSheetContent.nestedScrollConnection),
                    state = this@RightSheetContent.listState,
                    content = ModeListLazyContent(
                        allModeList = this@RightSheetContent.allModeList,
                        onValueChange = this@RightSheetContent.onValueChange,
                        rightSheetVisible = this@RightSheetContent.rightSheetVisible,
                        chooseModeIndex = this@RightSheetContent.chooseModeIndex,
                        modeOneTemp = this@RightSheetContent.modeOneTemp,
                        firstStageTempPickerData = this@RightSheetContent.firstStageTempPickerData,
                        modeOneTime = this@RightSheetContent.modeOneTime,
                        firstStageTimePickerData = this@RightSheetContent.firstStageTimePickerData,
                        modeNameOne = this@RightSheetContent.modeNameOne,
                        modeIdOne = this@RightSheetContent.modeIdOne,
                        modeTwoTemp = this@RightSheetContent.modeTwoTemp,
                        secondStageTempPickerData = this@RightSheetContent.secondStageTempPickerData,
                        modeTwoTime = this@RightSheetContent.modeTwoTime,
                        secondStageTimePickerData = this@RightSheetContent.secondStageTimePickerData,
                        modeNameTwo = this@RightSheetContent.modeNameTwo,
                        modeIdTwo = this@RightSheetContent.modeIdTwo,
                        isShowNotice = this@RightSheetContent.isShowNotice
                    )
                )
            }
        }
    }
}
