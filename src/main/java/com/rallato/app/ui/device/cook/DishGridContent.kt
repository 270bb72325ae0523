/*
 * Builds the content of a lazy grid of dish modes, where each mode is a rounded card showing an
 * icon, a name and a duration. A long press starts drag reordering through the shared
 * ReorderableState, and a tap runs a DishModeClickAction that is given the mode list, temp list
 * and current-mode state holders. The selected card is the one whose chineseName equals the
 * current mode's. It gets a dark backdrop behind a transparent white layer. While the flag read
 * from isWorkingFront is true, every other card's icon and name are dimmed. The class implements
 * (LazyGridScope) -> Unit, so an instance can be supplied wherever a lazy grid content lambda is
 * expected.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.noRippleClickable
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress

/**
 * Holds the state holders and services every item needs; dishModeList, tempList and currentMode
 * are passed on as MutableState, so the click action receives writable holders rather than plain
 * values.
 */
class DishGridContent(
    private val dishModeList: MutableState<List<DeviceModeClone>>,
    private val state: ReorderableState<*>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val context: Context,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val tempList: MutableState<List<DeviceModeClone>>,
    private val isWorkingFront: MutableState<Boolean>,
) : (LazyGridScope) -> Unit {

    /**
     * Reads the mode list once and captures it in the key, content-type and item lambdas, so every
     * index the grid passes resolves against that same snapshot and never outruns count.
     */
    override fun invoke(lazyView: LazyGridScope): Unit {
        // The list is taken through the companion helper rather than from dishModeList.value
        // directly; changing this means the lambdas below could see a different list than the one
        // that set count.
        val list = DishModeActivity.Companion.forwardReadPickerSnapshot(dishModeList)
        // Key per position, built from the index and the item; Compose lazy grids require keys to
        // be unique across all items, so whatever DishModeItemKey returns must not collide.
        val keyProvider = object : (Int) -> Any {
            override fun invoke(index: Int): Any =
                DishModeItemKey.invoke(index, list[index])
        }
        // All items share the same (null) content type
        val contentTypeProvider = object : (Int) -> Any? {
            override fun invoke(index: Int): Any? {
                list[index]
                return null
            }
        }
        lazyView.items(
            count = list.size,
            key = keyProvider,
            contentType = contentTypeProvider,
            itemContent = { index ->
                val item = list[index]
                ReorderableItem(state, key = item.englishName) { isDragging ->
                    val targetAlpha = if (isDragging) {
                        // The card being dragged gets a fully opaque white background so it stands
                        // out while moving.
                        1.0f
                    } else {
                        // Selected card: alpha 0 makes the white layer invisible, so the dark
                        // backdrop below shows through. Any other card gets 0.6, so an unselected,
                        // undragged card sits at 60% white.
                        if (item.chineseName == DishModeActivity.Companion.forwardReadDeviceDetail(currentMode).chineseName) 0.0f else 0.6f
                    }
                    // Animating toward the target makes a change of selection or drag state fade
                    // instead of jumping between 0, 0.6 and 1.
                    val animatedAlpha = animateFloatAsState(targetValue = targetAlpha)
                    // Reorder detection comes first in the chain, so a long press anywhere on the
                    // 90dp card starts the drag.
                    val baseModifier = Modifier.detectReorderAfterLongPress(state)
                        .fillMaxWidth()
                        .height(90.dp)
                    // White layer using the animated alpha, with the same 24dp corner radius as
                    // the selected backdrop so their outlines match.
                    val clickModifier = baseModifier
                        .background(
                            color = Color.White.copy(alpha = animatedAlpha.value),
                            shape = RoundedCornerShape(24.dp)
                        )
                    // A new click action is created on each recomposition of the item, capturing
                    // this item and the current state holders.
                    val clickAction = DishModeClickAction(
                        context = context,
                        currentDevice = currentDevice,
                        coroutineScope = coroutineScope,
                        item = item,
                        model = model,
                        dishModeListDelegate = dishModeList,
                        tempListDelegate = tempList,
                        currentModeDelegate = currentMode
                    )
                    // A tap on the card calls the click action.
                    val finalClickable =
                        clickModifier.noRippleClickable { clickAction() }
                    Box(
                        modifier = finalClickable,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Selection is decided by comparing chineseName, so two modes with the
                        // same name would both be highlighted.
                        if (item.chineseName == DishModeActivity.Companion.forwardReadDeviceDetail(
                                currentMode
                            ).chineseName
                        ) {
                            // The backdrop is declared first inside the Box, so it is drawn
                            // beneath the icon and text row, with a faint 2dp white border.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center)
                                    .border(
                                        width = 2.dp,
                                        color = Color.White.copy(alpha = 0.2f),
                                        shape = RoundedCornerShape(24.dp)
                                    )
                                    .height(100.dp)
                                    .background(
                                        color = RustColors.comColor(JIColor.BlackBack3()),
                                        shape = RoundedCornerShape(24.dp)
                                    )
                            )
                        }
                        // Icon and text are inset 16dp from the start and 20dp from the top of the
                        // card.
                        Row(
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 20.dp
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // A 48dp circle with a very light black tint frames the icon.
                            Box(
                                modifier = Modifier
                                    .background(
                                        color = Color.Black.copy(alpha = 0.03f),
                                        shape = CircleShape
                                    )
                                    .then(Modifier.size(48.dp)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Coil loads the icon from item.blackIcon and centers it at 22dp
                                // inside the circle; the empty description gives it no spoken
                                // label.
                                AsyncImage(
                                    model = item.blackIcon,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(22.dp)
                                        .align(Alignment.Center)
                                        .alpha(
                                            if (DishModeActivity.Companion.forwardReadScanFlag(
                                                    isWorkingFront
                                                )
                                            ) {
                                                // With the flag on, only the selected mode's icon
                                                // stays fully opaque; for example, an unselected
                                                // card's icon drops to 0.4.
                                                if (item.chineseName == DishModeActivity.Companion.forwardReadDeviceDetail(
                                                        currentMode
                                                    ).chineseName
                                                ) 1.0f else 0.4f
                                            } else {
                                                // With the flag off, every icon is fully opaque
                                                // regardless of selection.
                                                1.0f
                                            }
                                        ),
                                    contentScale = ContentScale.Crop
                                )
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            Column(
                                modifier = Modifier.padding(end = 11.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The name is kept to one line and cut with an ellipsis, so long
                                // names cannot push the duration out of the 90dp card.
                                Text(
                                    text = item.chineseName,
                                    color = if (DishModeActivity.Companion.forwardReadScanFlag(isWorkingFront)) {
                                        // Same dimming rule as the icon: while the flag is on,
                                        // unselected names use 40% black.
                                        if (item.chineseName == DishModeActivity.Companion.forwardReadDeviceDetail(
                                                currentMode
                                            ).chineseName
                                        ) Color.Black else Color.Black.copy(alpha = 0.4f)
                                    } else {
                                        // With the flag off, every name is solid black.
                                        Color.Black
                                    },
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W500,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                // Shows defaultDuration followed by the minutes suffix, always in
                                // 40% black at 12sp, regardless of selection or flag.
                                Text(
                                    text = "${item.defaultDuration}分钟",
                                    color = Color.Black.copy(alpha = 0.4f),
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }
        )
    }

}
