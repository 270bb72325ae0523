/*
 * Builds the contents of a lazy column that shows clothing photos grouped by category. For each
 * entry of the grouped map, it adds a title item, then rows of up to three thumbnails. Each
 * thumbnail loads its image with Coil, turns on multi-select on long press, and passes taps to
 * CategoryItemClickAction along with the same shared states. While multi-select is on, a check
 * icon replaces the category and wardrobe labels. One last item is added after all groups.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Implements a function type over LazyListScope, so an instance can be passed directly as a
 * LazyColumn content block; the constructor's mutable states are read while emitting items and are
 * also handed to the click action.
 */
class ClothGroupedListContent(
    private val groupedPhotos: MutableState<MutableMap<String, List<ClothItem>>>,
    private val screenWidth: Float,
    private val isMultiCheck: MutableState<Boolean>,
    private val activity: UploadClothActivity,
    private val context: Context,
    private val isShowMenu: MutableState<Boolean>,
    private val selectedCount: MutableIntState
) : (LazyListScope) -> Unit {
    /**
     * Emits items in order: each category's title comes before its rows, and the single trailing
     * item comes after every category.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // Categories appear in the iteration order of the map returned by readGroupedMap, so the
        // on-screen group order follows that map.
        UploadClothActivity.readGroupedMap(groupedPhotos).forEach { (cate, photoList) ->
            lazyColumn.item(content = categoryTitleContent(cate = cate))

            // 以 3 个为一行，分组
            val rows = photoList.chunked(3)  // 每次取3个元素

            // chunked(3) leaves the last row shorter when the count is not a multiple of three;
            // for example, 7 items become rows of 3, 3 and 1.
            lazyColumn.items(rows) { rowItems ->
                // 使用 Row 横向排列
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(1.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Every box has weight(1f), so its width is an equal share of the row across
                    // however many items the row holds, while the height stays at screenWidth / 3
                    // dp (for example, 360 gives 120 dp).
                    rowItems.forEach { clothItem ->
                        Box(
                            modifier = Modifier
                                .padding(vertical = 0.5.dp)
                                .size((screenWidth / 3).dp)
                                .weight(1f)
                        ) {
                            // A displayType of 0L shows aiImageUrl, and any other value shows
                            // imageUrl; in both cases AppHelper.pngEndfix100 is appended to form
                            // the request string.
                            AsyncImage(
                                model = (if (clothItem.displayType == 0L) clothItem.aiImageUrl else clothItem.imageUrl) + AppHelper.pngEndfix100,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .combinedClickable(
                                        onClick = CategoryItemClickAction(clothItem, cate, activity, context, isShowMenu, isMultiCheck, selectedCount, groupedPhotos),
                                        // 触发长按动作，进入多选模式
                                        onLongClick = {
                                            if (!UploadClothActivity.readSaveFlag(isMultiCheck)) { //非多选模式
                                                // Long press only switches multi-select on; it
                                                // neither marks the pressed item nor switches the
                                                // mode off, and a long press while the mode is
                                                // already on does nothing.
                                                isMultiCheck.value = true
                                            }
                                        }),
                                contentScale = ContentScale.Crop
                            )
                            // 多选图标
                            if (UploadClothActivity.readSaveFlag(isMultiCheck)) {
                                // The icon reflects clothItem.isChecked as it is at composition
                                // time; the tap action is what changes checked items and
                                // selectedCount.
                                Image(
                                    painter = painterResource(
                                        id = if (clothItem.isChecked) {
                                            // Drawable shown for an item that is checked.
                                            R.drawable.ic_cloth_checked
                                        } else {
                                            // Drawable shown for an item that is not checked.
                                            R.drawable.ic_cloth_uncheck
                                        }
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(34.dp)
                                        .align(Alignment.BottomEnd)
                                        .padding(end = 10.dp, bottom = 10.dp)
                                )
                            } else {
                                // Labels are left out for the category whose key equals this
                                // literal, so its thumbnails show only the image.
                                if (cate != "识别中") {
                                    // This wrapper, padded by 4 dp and full width, positions the
                                    // two labels: the category label sits at the top start and the
                                    // wardrobe label at the top end.
                                    Box(
                                        modifier = Modifier
                                            .padding(4.dp)
                                            .fillMaxWidth()

                                    ) {
                                        //这里展示图片标签
                                        Box(
                                            modifier = Modifier
                                                .height(24.dp)
                                                .background(
                                                    RustColors.toComposeColor(JIColor.BlackDesc40()),
                                                    RoundedCornerShape(12.dp)
                                                )
                                        ) {
                                            // Shows the item's primary classification on a
                                            // translucent dark pill that is 24 dp tall.
                                            Text(
                                                text = clothItem.primaryClassify.desc,
                                                color = Color.White,
                                                fontSize = 10.sp,
                                                modifier = Modifier
                                                    .padding(horizontal = 8.dp)
                                                    .align(Alignment.Center)
                                            )
                                        }
                                        // The wardrobe label appears only when the item's wardrobe
                                        // description differs from this literal.
                                        if (clothItem.wardrobe.desc != "我的衣橱") {
                                            // Aligned TopEnd, so when both labels show they sit at
                                            // opposite top corners of the thumbnail.
                                            Box(
                                                modifier = Modifier
                                                    .height(24.dp)
                                                    .align(Alignment.TopEnd)
                                                    .background(
                                                        RustColors.toComposeColor(JIColor.RedErrorTextFF6885D()),
                                                        RoundedCornerShape(12.dp)
                                                    )
                                            ) {
                                                // Same text style as the category label; only the
                                                // pill colour differs.
                                                Text(
                                                    text = clothItem.wardrobe.desc,
                                                    color = Color.White,
                                                    fontSize = 10.sp,
                                                    modifier = Modifier
                                                        .padding(horizontal = 8.dp)
                                                        .align(Alignment.Center)
                                                )
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Appended once, after all category groups, regardless of how many groups there are,
        // including when the map is empty.
        lazyColumn.item(content = UploadClothSingletons.lambda_1)
    }
}
