/*
 * Builds the cards of a reorderable grid of dish modes from the shared mode list. Drag state comes
 * from the reorderable grid state, and taps go to DishModeItemClick together with the device, view
 * model and shared states. The selected mode, matched by name, gets a highlight. While
 * isWorkingFront is true, every other mode is dimmed. The MutableState fields are shared with the
 * caller, so changes to them redraw the cards.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import com.rallato.app.component.ClickableCard
import com.rallato.app.model.Device
import com.rallato.app.model.ModeItem
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyGridState
import org.burnoutcrew.reorderable.reorderable

/**
 * Grid content for the dish mode list: every mode is a reorderable card that
 * selects the mode when tapped.
 */
class DishModeGridBuilder(
    private val dishModeList: MutableState<List<ModeItem>>,
    private val state: ReorderableLazyGridState,
    private val currentMode: MutableState<ModeItem>,
    private val context: Context,
    private val currentDevice: Device?,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val tempList: MutableState<List<ModeItem>?>,
    private val isWorkingFront: MutableState<Boolean>,
) : (androidx.compose.foundation.lazy.grid.LazyGridScope) -> Unit {

    /**
     * The class implements a function type over LazyGridScope, so an instance can be passed
     * straight in as grid content, and each call adds one item per mode.
     */
    override fun invoke(lazyGridScope: androidx.compose.foundation.lazy.grid.LazyGridScope) {
        // Reads the list once so that the count, the key lambda and every itemContent index the
        // same snapshot. Reading .value here also makes the grid content follow later changes to
        // dishModeList.
        val list = dishModeList.value
        with(lazyGridScope) {
            // Items are keyed by ModeItem.key rather than by position, and ReorderableItem below
            // uses the same key. The keys must be unique, because lazy grids reject duplicate keys
            // and drag tracking relies on them.
            items(
                count = list.size,
                key = { index -> list[index].key },
                itemContent = { index ->
                    val item = list[index]
                    ReorderableItem(reorderableState = state, key = item.key) { isDragging ->
                        // Background alpha of the card: opaque while dragged, transparent when selected
                        val elevation = animateFloatAsState(
                            targetValue = if (isDragging) 1f else if (item.name == currentMode.value.name) 0f else 0.6f
                        )
                        // The outer card handles drag and tap. Its white fill uses the animated
                        // alpha. For example, an unselected card at rest animates to 0.6 white and
                        // rises to 1.0 while it is dragged.
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier
                                .reorderable(state)
                                .fillMaxWidth()
                                .height(90.dp)
                                .background(Color.White.copy(alpha = elevation.value), RoundedCornerShape(24.dp))
                                .ClickableCard(
                                    onClick = {
                                        DishModeItemClick(
                                            context = context,
                                            device = currentDevice,
                                            coroutineScope = coroutineScope,
                                            mode = item,
                                            model = model,
                                            dishModeList = dishModeList,
                                            tempList = tempList,
                                            currentMode = currentMode,
                                        )
                                    },
                                )
                        ) {
                            // Highlight for the currently selected mode
                            if (currentMode.value.name == item.name) {
                                // This highlight is drawn before the Row, so it sits behind the
                                // icon and text. The selected card's own white fill animates to
                                // alpha 0, which leaves this darker themed background visible.
                                // Selection is compared by name, not by key, so two modes with the
                                // same name would both be highlighted.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .align(Alignment.Center)
                                        .border(
                                            2.dp,
                                            Color.White.copy(alpha = 0.2f),
                                            RoundedCornerShape(24.dp)
                                        )
                                        .height(100.dp)
                                        .background(
                                            ThemeColors.color(JIColor.BlackBack3()),
                                            RoundedCornerShape(24.dp)
                                        )
                                )
                            }
                            // The content row is offset 16dp from the start and 20dp from the top,
                            // inside the card's fixed 90dp height.
                            Row(
                                modifier = Modifier.padding(start = 16.dp, top = 20.dp),
                            ) {
                                // A 48dp circle with a faint black tint serves as the icon
                                // backdrop, and the image is centred in it at 22dp.
                                Box(
                                    modifier = Modifier
                                        .background(
                                            color = Color.Black.copy(0.03f),
                                            shape = CircleShape
                                        )
                                        .size(48.dp)
                                ) {
                                    // Loads the mode's image from item.imageUrl through Coil.
                                    // ContentScale.Crop fills the 22dp square, cutting off any
                                    // overflow.
                                    AsyncImage(
                                        model = item.imageUrl,
                                        modifier = Modifier
                                            .size(22.dp)
                                            .align(Alignment.Center)
                                            .run {
                                                // While the device is working, every mode except the
                                                // current one is drawn at 0.4 alpha, and the current
                                                // mode stays fully opaque. The same condition dims
                                                // the name text below.
                                                if (isWorkingFront.value && item.name != currentMode.value.name
                                                ) alpha(0.4f) else alpha(
                                                    1f
                                                )
                                            },
                                        contentDescription = "",
                                        contentScale = ContentScale.Crop
                                    )
                                }

                                Spacer(modifier = Modifier.width(10.dp))
                                // The end padding keeps the name from running to the card's edge
                                // before the ellipsis applies.
                                Column(modifier = Modifier.padding(end = 11.dp)) {
                                    // The name is limited to one line and ends in an ellipsis when
                                    // too long. Its colour follows the same working-state dimming
                                    // rule as the icon.
                                    Text(
                                        item.name,
                                        fontSize = 16.sp,
                                        maxLines = 1,
                                        color = if (isWorkingFront.value && item.name != currentMode.value.name
                                        ) Color.Black.copy(alpha = 0.4f) else Color.Black,
                                        fontWeight = FontWeight.W500,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Spacer(modifier = Modifier.height(2.dp))
                                    // The duration is item.minutes followed by a unit suffix,
                                    // always drawn at 0.4 black whatever the working state.
                                    Text(
                                        "${item.minutes}分钟",
                                        color = Color.Black.copy(alpha = 0.4f),
                                        fontSize = 12.sp,
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}
