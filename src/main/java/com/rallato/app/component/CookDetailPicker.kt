/*
 * A wheel-style picker that shows PickerKV labels in a 110dp-tall scrolling column and treats the
 * row just below the first visible one as the selection, drawing it larger, bolder and fully
 * opaque. Blank entries are added at both ends so the first and last real items can reach that
 * slot. While rows compose, the emphasized row is stored in remembered state. Each time scrolling
 * starts or stops, that value goes to onSelect and the list is realigned to a whole item.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import kotlinx.coroutines.launch

@Composable
fun CookDetailPicker(
    modifier: Modifier = Modifier,
    list: List<PickerKV>,
    firstIndex: Int,
    unIndexItemColorAlpha: Float = 0.3f,
    onSelect: (value: PickerKV) -> Unit
) {
    // Starting at firstIndex works because the leading blank shifts every real item down by one.
    // For example, with firstIndex 2 the top visible row is list[1] and the emphasized row below
    // it is list[2].
    val listState = rememberLazyListState(firstIndex, 0)

    val coroutineScope = rememberCoroutineScope()

    // Blank entries at both ends so the selected item sits one row below the first visible one
    val mutaList = list.toMutableList()
    mutaList.add(0, PickerKVFactory.createPickerKV())
    // After the first insert, mutaList has list.size + 1 entries, so this index appends at the
    // end.
    mutaList.add(list.size + 1, PickerKVFactory.createPickerKV())

    // An empty list, or a firstIndex outside list's bounds, makes this lookup throw on first
    // composition.
    var currentValue by remember { mutableStateOf(list[firstIndex]) }

    // The key is a Boolean, so the effect runs on first composition and again whenever scrolling
    // starts or stops.
    LaunchedEffect(!listState.isScrollInProgress) {
        coroutineScope.launch {
            onSelect(currentValue)
            // Scrolling to the current first visible index resets its pixel offset to zero, so a
            // partly scrolled row snaps into line.
            listState.scrollToItem(listState.firstVisibleItemIndex)
        }
    }
    Box(modifier = Modifier
        .height(110.dp)) {
        LazyColumn(
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(mutaList.size) { index ->
                if ((index == listState.firstVisibleItemIndex + 1) && (index < mutaList.size)) {
                    currentValue = mutaList[index]
                }
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                )
                Text(
                    text = mutaList[index].label, modifier = modifier
                        .alpha(if (index == listState.firstVisibleItemIndex + 1) 1f else unIndexItemColorAlpha)
                        .height(36.dp),
                    style = TextStyle(
                        textAlign = TextAlign.Center,
                        fontWeight = if (index == listState.firstVisibleItemIndex + 1) FontWeight.Medium else FontWeight.Light,
                        letterSpacing = 0.02.em,
                        fontSize = if (index == listState.firstVisibleItemIndex + 1) 18.sp else 14.sp
                    )
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {

        }
    }
}
