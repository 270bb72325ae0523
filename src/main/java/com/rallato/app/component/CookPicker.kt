/*
 * Draws a vertical wheel picker that pads the list with a blank row at each end, so the row just
 * below the first visible one is the centered choice. When scrolling stops, the list snaps to a
 * whole row, the centered item is read, and onSelect fires only if its value differs from the last
 * one reported.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV

import kotlinx.coroutines.launch

/**
 * 垂直滚动选择器，停止滚动后居中的项为选中项
 **/
@Composable
fun CookPicker(
    modifier: Modifier = Modifier,
    list: List<PickerKV>,
    firstIndex: Int,
    unIndexItemColorAlpha: Float = 0.3f,
    onSelect: (PickerKV) -> Unit,
) {
    val listState = rememberLazyListState(firstIndex)

    val coroutineScope = rememberCoroutineScope()
    // Rebuilt on every recomposition. Example: [A,B,C] becomes [blank,A,B,C,blank], so a first
    // visible index of 1 centers mutaList[2] = B = list[1].
    val mutaList = list.toMutableList().apply {
        // 开始位置增加一个空元素
        this.add(0, PickerKVFactory.createPickerKV())
        // 结束位置增加一个空元素
        this.add(list.size + 1, PickerKVFactory.createPickerKV())
    }
    // firstIndex must be a valid index into list, or this lookup throws.
    var currentValue by remember { mutableStateOf(list[firstIndex]) }

    // Seeded with the initial value, so the starting item is not reported through onSelect.
    val lastSelectedValue = remember { mutableStateOf(currentValue.value) }
    //滚动的焦点位置
    val fitststateIndex = remember {
        // Wrapped in derivedStateOf so readers recompose only when the top row index changes, not
        // on every scroll pixel.
        derivedStateOf { listState.firstVisibleItemIndex }
    }
    LaunchedEffect(firstIndex) {
        listState.scrollToItem(firstIndex)
    }
    // The key flips both when scrolling starts and when it stops, so this block runs on each
    // change of the scrolling flag.
    LaunchedEffect(!listState.isScrollInProgress) {
        coroutineScope.launch {
            // Snaps a partly scrolled top row into full view before the centered row is read.
            listState.animateScrollToItem(listState.firstVisibleItemIndex)
            val nextFocusContentIndex = fitststateIndex.value + 1
            // The +1 skips the leading blank, mapping the top row to the centered item.
            if (nextFocusContentIndex >= 0 && nextFocusContentIndex < mutaList.size) {
                currentValue = mutaList[nextFocusContentIndex]
                if (currentValue.value != lastSelectedValue.value) {//发生了变化
                    onSelect(currentValue)
                    lastSelectedValue.value = currentValue.value
                }
            }
        }
    }
    // 110dp fits about three 37dp rows, so the middle one is centered.
    Box(
        modifier = Modifier
            .height(110.dp),
        contentAlignment = Alignment.TopStart,
    ) {

        LazyColumn(
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(mutaList.size) { index ->

                if (index == fitststateIndex.value + 1) {
                    if (index < mutaList.size) {
                        // Keeps currentValue following the centered row while scrolling is still
                        // in progress.
                        currentValue = mutaList[index]
                    }
                }
                Spacer(
                    modifier = Modifier.height(1.dp)
                )
                Text(
                    modifier = modifier
                        .alpha(if (index == fitststateIndex.value + 1) 1f else unIndexItemColorAlpha)
                        .height((1 * 36).dp),
                    text = mutaList[index].label,
                    style = TextStyle(
                        fontSize = (if (index == fitststateIndex.value + 1) 18 else 14).sp,
                        textAlign = TextAlign.Center,
                        letterSpacing = 0.0000001.sp,
                        fontWeight = if (index == fitststateIndex.value + 1) {
                            FontWeight.Medium
                        } else {
                            FontWeight.Light
                        },
                    ),
                )

            }
        }
    }

}
