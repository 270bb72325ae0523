/*
 * Draws a scrolling wheel picker: the caller's list is padded with blank placeholder rows at both
 * ends, shown in a fixed-height LazyColumn, and the row at firstVisibleItemIndex + centerIndex is
 * treated as the selection. That center row is written into currentValue while rows compose. When
 * scrolling stops, onSelect gets currentValue and the list snaps to its first visible item.
 * Changing switchValue after the first 500 ms resets the selection to the first entry and scrolls
 * back to the top.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.ui.theme.gradientBrush
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CommonPicker(
    showLine: Int = 3,
    modifier: Modifier = Modifier,
    centerIndex: Int = 1,
    list: List<PickerKV>,
    firstIndex: Int,
    switchValue: Int = 0,
    onSelect: (PickerKV) -> Unit
) {
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = firstIndex)
    val scope = rememberCoroutineScope()
    // 首尾填充占位项
    val items = list.toMutableList().apply {
        if (centerIndex > 1){
            add(index = 0, element = PickerKVFactory.createPickerKV())
            add(index = 1, element = PickerKVFactory.createPickerKV())
            add(index = list.size + 2, element = PickerKVFactory.createPickerKV())
            add(index = list.size +3, element = PickerKVFactory.createPickerKV())
        } else {
            add(index = 0, element = PickerKVFactory.createPickerKV())
            add(index = list.size + 1, element = PickerKVFactory.createPickerKV())
        }
    }

    // Starts from list[firstIndex], so an empty list or an out-of-range firstIndex throws here.
    var currentValue by remember { mutableStateOf(list[firstIndex]) }//获取中间选中内容
    // True only when the first row is fully at the top, with no partial scroll offset.
    val isAtTop by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex == 0 &&
                    listState.firstVisibleItemScrollOffset == 0
        }
    }
    // Keeps the switchValue effect from resetting the selection on the initial launch; it clears
    // after 500 ms.
    var isFirst by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        delay(500)
        isFirst = false
    }
    // Runs again on each new switchValue. Once isFirst is false it sets currentValue to list[0],
    // then animates the list to row 0.
    LaunchedEffect(switchValue) {
        if (list.isNotEmpty() && !isFirst) {
            currentValue = list[0]
            delay(200)
            listState.animateScrollToItem(index = 0)
        }
    }

    SideEffect { }

    // Keyed on the scrolling flag, so it runs when a scroll starts or ends, and also on first
    // composition, when the flag is false. That means onSelect fires once right away with the
    // initial value.
    LaunchedEffect(listState.isScrollInProgress) {
        if (!listState.isScrollInProgress) {
            scope.launch {
                onSelect(currentValue)
                // Scrolling to firstVisibleItemIndex snaps away any partial offset, so a row sits
                // exactly in the center slot.
                listState.animateScrollToItem(index = listState.firstVisibleItemIndex)
            }

        }
    }
    var hasScrolled by remember { mutableStateOf(false) }
    // 自定义 NestedScrollConnection
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // 如果顶部可见，不允许向上滑动
                if (isAtTop && available.y > 0f) {
                    return available
                }
                // 否则允许正常滑动
                return super.onPreScroll(available, source)
            }
        }
    }
    // The box is 46 dp tall for each visible line.
    Box(
        modifier = Modifier
            .height(46.dp * showLine)
            .then(modifier)
    ) {
        LazyColumn(
            modifier = Modifier.nestedScroll(nestedScrollConnection),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            items(items.size) { info ->
                if (info == centerIndex + listState.firstVisibleItemIndex && info < items.size) {
                    currentValue = items[info]
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = items[info].label,
                    modifier = modifier
                        .alpha(if (info == listState.firstVisibleItemIndex + centerIndex) 1f else 0.4f)
                        .height(46.dp),
                    color = if (showLine > 3) (if (info == listState.firstVisibleItemIndex + centerIndex) {
                        ThemeColors.colorOf(JIColor.GreenButton64AD92())
                    }else{ThemeColors.colorOf(JIColor.BlackDesc40())}) else Color.Black,
                    style = TextStyle(
                        fontSize = if (showLine > 3){
                            if (info == listState.firstVisibleItemIndex + centerIndex) 17.sp else 14.sp
                        }else{
                            if (info == listState.firstVisibleItemIndex + centerIndex) 20.sp else 14.sp
                        },
                        fontWeight = if (info == listState.firstVisibleItemIndex + centerIndex) FontWeight.Medium else FontWeight.Light,
                        letterSpacing = 0.02.em,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }

        // Added after the list, so this gradient strip is drawn over the rows, starting at the
        // box's top-start corner.
        Spacer(
            modifier = modifier
                .background(brush = gradientBrush)
                .height(60.dp)
                .width(120.dp)
        )
    }
}
