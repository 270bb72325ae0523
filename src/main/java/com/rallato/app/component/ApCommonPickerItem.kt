/*
 * Draws one row of a wheel-style picker inside a lazy list and treats the row just below the first
 * visible item as the selected one. Rendering that row also writes its item into the shared
 * currentValueDelegate state. The same position test gives that row full opacity, medium weight
 * and selectedFontSize. Every other row gets 0.3 alpha, light weight and 14 sp.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.PickerKV

class ApCommonPickerItem(
    private val listState: LazyListState,
    private val extendedList: List<PickerKV>,
    private val modifier: Modifier,
    private val selectedFontSize: TextUnit,
    private val currentValueDelegate: MutableState<PickerKV>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The selected row is the first visible index plus one, so with firstVisibleItemIndex 4
        // only index 5 updates the shared value. The size check guards only this write: the Text
        // below indexes extendedList directly, and each label must be non-null.
        if (index == listState.firstVisibleItemIndex + 1 && index < extendedList.size) {
            currentValueDelegate.value = extendedList[index]
        }
        // This 6 dp spacer sits above the 46 dp text, so each item takes 52 dp in the list.
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = extendedList[index].label!!,
            modifier = modifier
                .alpha(if (index == listState.firstVisibleItemIndex + 1) 1f else 0.3f)
                .height(46.dp), // 明确每个项目的高度为46.dp
            style = TextStyle(
                fontWeight = if (index == listState.firstVisibleItemIndex + 1) FontWeight.Medium else FontWeight.Light, // 如果需要加粗，可以设置FontWeight.Bold
                fontSize = if (index == listState.firstVisibleItemIndex + 1) selectedFontSize else 14.sp, // 如果需要不同的字体大小，可以调整
                letterSpacing = 0.02.sp,
                textAlign = TextAlign.Center
            ),
        )
    }
}
