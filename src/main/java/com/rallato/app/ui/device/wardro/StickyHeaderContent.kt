/*
 * Draws the pinned header for one filter group, cate, as a 60dp grey bar holding a horizontally
 * scrolling row of label chips, a fade and a right arrow. A tap on the bar runs
 * LoadChildFilterList with the group map, the selection list and the bottom-sheet flag. Each chip
 * runs ToggleChildItem with the filter state, view model, coroutine scope and activity. The chips
 * are read from childFilterMap under cate, so a change to that snapshot map or to a label's
 * isChecked state recomposes the header.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.sp
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R
import com.rallato.app.component.noRippleClickable
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class StickyHeaderContent(
    private val filterSelectItemList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val cate: String,
    private val openBottomSheet: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>
) {
    @Composable
    fun invoke(stickyHeader: LazyItemScope) {
        // The key is the four captured objects, so the handler is rebuilt only when one of them is
        // replaced.
        val onClick = remember(filterSelectItemList, childFilterMap, cate, openBottomSheet) {
            LoadChildFilterList(childFilterMap, cate, filterSelectItemList, openBottomSheet)
        }
        // Children draw in order: chips, then the fade box, then the arrow, so the fade paints
        // over chips near the right edge. The fade's startX and endX are in pixels, not dp, and
        // the gradient clamps. At density 3 the fade box is 180px wide: transparent at its left
        // edge, fully grey from 60px on.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(ThemeColors2.BlackF2F2F2.color)
                .noRippleClickable(onClick = onClick)
        ) {
            // The 40dp end padding keeps the last chip clear of the 38dp-wide arrow box. A cate
            // missing from childFilterMap leaves the row empty. Checked chips are white on black
            // and unchecked chips are black on white.
            LazyRow(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .padding(end = 40.dp),
                content = {
                    // One chip per label of this group; tapping a chip toggles it and reloads the group.
                    itemsIndexed(childFilterMap[cate].orEmpty()) { index, item ->
                        Text(item.name, fontSize = 12.sp, color = if (item.isChecked.value) Color.White else Color.Black,
                            modifier = Modifier.padding(start = 12.dp).background(if (item.isChecked.value) Color.Black else Color.White, RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 4.dp)
                                .noRippleClickable(onClick = ToggleChildItem(item, childFilterMap, cate, index, coroutineScope, model, activity, filterMap)))
                    }
                }
            )
            // Fades the row out towards the arrow on the right edge
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
                    .background(
                        Brush.horizontalGradient(
                            listOf(ThemeColors2.BlackF2F2F2.color, Color.Transparent),
                            startX = 60f,
                            endX = 0f
                        )
                    )
            )
            // The icon is sized 38x18dp with 20dp end padding inside that size, so the 18dp glyph
            // ends 20dp from the header's right edge.
            Icon(
                painter = painterResource(R.drawable.arrow_right),
                contentDescription = "icon",
                modifier = Modifier
                    .size(38.dp, 18.dp)
                    .align(Alignment.CenterEnd)
                    .padding(end = 20.dp)
            )
        }
    }
}
