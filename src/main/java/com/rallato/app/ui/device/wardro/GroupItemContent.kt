/*
 * Draws one row of the cloakroom photo grid as a lazy list item: the caller passes rows already
 * split up, and invoke picks one by index. Each cell is a square sized from the screen width and
 * the animated column count and scaled by animatedScale. Each cell shows a thumbnail that loads
 * asynchronously and fades with alphaAnim. Clicks go to ItemClickAction and long presses to
 * LongPressMultiCheckAction, and in multi-check mode a check badge covers each cell's corner. A
 * short row is padded with blank cells from the activity up to the columns count.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.model.ClothItem
import com.rallato.app.ui.theme.ThemeColors2

/**
 * The shared states are read during composition, so a change to the columns, scale, alpha or
 * multi-check state recomposes the rows that read it.
 */
class GroupItemContent(private val items: List<List<ClothItem>>, private val activity: CloakroomActivity, private val screenWidth: Float, private val animatedColumns: State<Float>, private val animatedScale: State<Float>, private val columns: MutableState<Int>, private val isMultiCheck: MutableState<Boolean>, private val alphaAnim: State<Float>,
    private val context : Context, private val isShowMenu : MutableState<Boolean>, private val isScaling : MutableState<Boolean>, private val selectedClothCount:MutableState<Int>) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val rowItems = items[index]
        // Both fade specs are null, so when rows are added, removed or moved only their placement
        // animates.
        val rowModifier = with(itemScope) { Modifier.fillMaxWidth().background(ThemeColors2.BlackF2F2F2.color).animateItem(fadeInSpec = null, fadeOutSpec = null) }
        Row(modifier = rowModifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        val count = rowItems.size
        for (position in 0 until count) {
            val clothItem = rowItems[position]
            val modifierCompanion = Modifier
            val cellBackground = modifierCompanion.padding(vertical = 1.dp).background(ThemeColors2.BlackF7F7F7.color)
            // Cells are separated by 2dp spacers, so n columns lose (n - 1) * 2 dp to gaps; toInt
            // truncates the column count while it animates.
            val gap = ((animatedColumns.value.toInt() - 1) * 2).dp
            // Example: screenWidth 360 and animatedColumns 3.0 give a 4dp gap and a square cell of
            // (360 - 4) / 3 ≈ 118.7dp, which is then drawn at animatedScale.
            val cellModifier = cellBackground.size((screenWidth.dp - gap) / animatedColumns.value.toInt()).aspectRatio(1.0f)
                .graphicsLayer(scaleX = animatedScale.value, scaleY = animatedScale.value)
            Box(modifier = cellModifier, contentAlignment = Alignment.TopStart) {
            val thumbUrl: String
            // An item shown with its cut-out (displayType 0) loads aiImageUrl. Any other item
            // loads from imageUrl.
            if (clothItem.displayType == 0L) {
                thumbUrl = clothItem.aiImageUrl
            } else {
                thumbUrl = clothItem.imageUrl
            }
            val imageModifier = with(itemScope) { modifierCompanion.fillMaxSize().alpha(alphaAnim.value)
                .graphicsLayer(scaleX = animatedScale.value, scaleY = animatedScale.value).animateItem(fadeInSpec = null, fadeOutSpec = null) }
            // Long-press action is remembered while the column and multi-check states are unchanged
            val longClickAction = remember(columns, isMultiCheck) { LongPressMultiCheckAction(columns, isMultiCheck) }
            AsyncImage(model = thumbUrl, contentDescription = null, modifier = imageModifier.combinedClickable(onLongClick = longClickAction, onClick = ItemClickAction(clothItem, activity, context, isShowMenu, isScaling, isMultiCheck, selectedClothCount)), contentScale = ContentScale.Crop)
            // The badge shows only in multi-check mode; its icon follows clothItem.isChecked, and
            // a 34dp box with 10dp end and bottom padding is pinned to the bottom end corner.
            if (CloakroomActivity.readFlagStateFetch(isMultiCheck)) {
                val painter = painterResource(if (clothItem.isChecked) R.drawable.ic_cloth_checked else R.drawable.ic_cloth_uncheck)
                val badgeModifier = modifierCompanion.size(34.dp).align(Alignment.BottomEnd)
                val badgePadding = 10f
                val bottomPadding = badgePadding.dp
                Image(painter, "", badgeModifier.padding(end = badgePadding.dp, bottom = bottomPadding))
            }
            }
            // No spacer follows the last column, which matches the gap count used in the size
            // formula.
            if (position < CloakroomActivity.readIntStateWrapper(columns) - 1) {
                Spacer(modifierCompanion.width(2.dp))
            }
        }
        // Pads the row with empty cells
        val emptyCells = CloakroomActivity.readIntStateWrapper(columns) - rowItems.size % CloakroomActivity.readIntStateWrapper(columns)
        // A full row leaves a remainder of 0 and gets no empty cells.
        if (emptyCells < CloakroomActivity.readIntStateWrapper(columns))
        // Example: with 4 columns and 3 items, emptyCells is 4 - 3 % 4 = 1, so emptyCloth draws
        // one blank cell, and a spacer follows it because 0 < 3.
        for (emptyIndex in 0 until emptyCells) {
                activity.emptyCloth(screenWidth.dp, animatedColumns.value, animatedScale.value)
                if (emptyIndex < CloakroomActivity.readIntStateWrapper(columns) - 1) {
                    Spacer(Modifier.width(2.dp))
                }
        }
        }
    }
}
