/*
 * Draws one row of a photo grid from items[index], with up to three clothing photos as square
 * tiles. A tap on a tile opens a detail screen, or in multi-select mode toggles the tile's check
 * and the shared selected count. A lazy list calls invoke once per row index, and the constructor
 * holds the grid data and the shared state. A long press turns isMultiCheck on through
 * MultiCheckToggle, a tap goes to PhotoItemClick, and the corner check icon goes to
 * PhotoCheckToggle. Rows with fewer than three photos are padded with placeholders from the
 * activity.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.component.noRippleClickable
import com.rallato.app.model.ClothItem

class ListItemContent(
    private val items: List<List<ClothItem>>,
    private val activity: CloakFilterResultActivity,
    private val screenWidth: Dp,
    private val isMultiCheck: MutableState<Boolean>,
    private val context: Context,
    private val selectedCount: MutableIntState
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Each inner list is drawn as one row, and an index outside items throws.
        val list = items[index]
        Row(modifier = Modifier.fillMaxWidth()) {
            // Each tile is (screenWidth - 4.dp) / 3 square, where the 4dp is the two 2dp spacers;
            // at a 360dp screen width a tile is about 118.7dp.
            list.forEachIndexed { i, photo ->
                Box(
                    modifier = Modifier
                        .padding(vertical = 1.dp)
                        .size((screenWidth - 4.dp) / 3)
                        .weight(1f)
                ) {
                    // Long press switches to multi-select mode
                    val onLongClick = remember(isMultiCheck) { MultiCheckToggle(isMultiCheck) }
                    // A displayType of 0 shows aiImageUrl and any other value shows imageUrl. A
                    // new PhotoItemClick is built on each composition, while the long-press
                    // handler is remembered per isMultiCheck object.
                    AsyncImage(
                        model = if (photo.displayType == 0L) photo.aiImageUrl else photo.imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .combinedClickable(
                                onLongClick = onLongClick,
                                onClick = PhotoItemClick(photo, activity, context, isMultiCheck, selectedCount)
                            ),
                        contentScale = ContentScale.Crop
                    )
                    // The check icon appears only in multi-select mode, and tapping it flips
                    // photo.isChecked without touching selectedCount.
                    if (isMultiCheck.value) {
                        Image(
                            painter = painterResource(
                                if (photo.isChecked) R.drawable.ic_cloth_checked else R.drawable.ic_cloth_uncheck
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .size(34.dp)
                                .align(Alignment.BottomEnd)
                                .padding(end = 10.dp, bottom = 10.dp)
                                .noRippleClickable(onClick = PhotoCheckToggle(photo))
                        )
                    }
                }
                // Spacers go only after the first two slots. With two photos the row is photo,
                // spacer, photo, spacer, then one placeholder from the loop below with no spacer
                // after it.
                if (i < 2) {
                    Spacer(Modifier.width(2.dp))
                }
            }
            // Placeholder cells after the photos
            for (i in 0 until 3) {
                // Placeholders fill the row up to three cells.
                if (i >= list.size) {
                    activity.emptyCloth(screenWidth)
                    // The same i < 2 rule lets photos and placeholders together share the two
                    // gaps.
                    if (i < 2) {
                        Spacer(Modifier.width(2.dp))
                    }
                }
            }
        }
    }
}
