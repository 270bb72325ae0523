/*
 * Builds the content of a fridge detail lazy list: a header, a function row, a section title and a
 * two-column grid of compartment cards. The caller passes in state holders. The cards read
 * fridgeWareHouseList and each compartment's statusText and temperature while composing, so
 * changes to those values recompose the grid. Tapping a card writes the chosen compartment to
 * currentHouse and then sets isBottomVisible, handing the selection back to whoever owns those
 * states.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.helper.Constans
import com.rallato.app.model.Device2
import com.rallato.app.model.FridgeDetailState
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds everything the list needs as constructor values; because it is a Function1<LazyListScope,
 * Unit>, an instance can be passed directly where a LazyColumn content lambda is expected, and
 * invoke then runs inside that scope.
 */
internal class FridgeLazyColumnContent(
    private val statusBarHeight: Float,
    private val currentDevice: Device2,
    private val context: Context,
    private val activity: FridgeDetailActivity,
    private val isShowIceWaterTips: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val offsetX: MutableState<Float>,
    private val listState: LazyListState,
    private val fridgeFunctionList: MutableState<List<FridgeDetailState>>,
    private val model: DeviceViewModel,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val fridgeWareHouseList: MutableState<List<FridgeDetailState>>,
    private val screenWidth: Float,
    private val currentHouse: MutableState<FridgeDetailState>,
    private val isBottomVisible: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    /**
     * Emits four list items in a fixed order: header, function row, title and the compartment
     * grid; the whole grid is a single item, so it is composed as one unit rather than lazily row
     * by row.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            DeviceHeaderItem(
                statusBarHeight = statusBarHeight,
                currentDevice = currentDevice,
                context = context,
                activity = activity,
                isShowIceWaterTips = isShowIceWaterTips,
                coroutineScope = coroutineScope
            )
        }
        lazyColumn.item {
            FridgeOffsetItem(
                offsetX = offsetX,
                listState = listState,
                fridgeFunctionList = fridgeFunctionList,
                context = context,
                coroutineScope = coroutineScope,
                activity = activity,
                model = model,
                noticeContent = noticeContent,
                isShowNotice = isShowNotice
            )
        }
        lazyColumn.item {
            WareHouseTitleItem()
        }
        lazyColumn.item {
            Column(
                modifier = Modifier.padding(start = 8.dp),
            ) {
                // Two compartments per row
                fridgeWareHouseList.value.chunked(2).forEach { list: List<FridgeDetailState> ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                            .padding(bottom = 6.dp)
                    ) {
                        // Each card is ((screenWidth - 34) / 2) dp wide and 160 dp tall, so a
                        // screenWidth of 390 gives 178 dp cards; with five compartments,
                        // chunked(2) yields rows of two, two and one.
                        list.forEach { house: FridgeDetailState ->
                            Box(
                                modifier = Modifier
                                    .size(((screenWidth - 34) / 2).dp, 160.dp)
                                    .padding(end = 10.dp, bottom = 6.dp)
                                    .background(
                                        color = ThemeColors.colorOf(JIColor.WhiteText50()),
                                        shape = RoundedCornerShape(36.dp)
                                    )
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // The tapped compartment is stored first, and the
                                        // visibility flag is set inside a launched coroutine, so
                                        // it is written only after currentHouse already holds this
                                        // house.
                                        currentHouse.value = house
                                        coroutineScope.launch {
                                            isBottomVisible.value = true
                                        }
                                    }
                            ) {
                                Text(
                                    text = house.name,
                                    modifier = Modifier.padding(start = 22.dp, top = 22.dp),
                                    fontSize = 20.sp
                                )
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(top = 20.dp, end = 20.dp)
                                ) {
                                    // imageUrl is loaded asynchronously into a fixed 40 by 40 dp
                                    // slot pinned to the top-right corner, so the card layout does
                                    // not shift while the image arrives.
                                    AsyncImage(
                                        model = house.imageUrl,
                                        contentDescription = "舱室位置图",
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .size(40.dp, 40.dp)
                                    )
                                }
                                // The strip gets the 20%-alpha 0xFF38C6CB tint only when the name
                                // lacks 变温, the status lacks 假日 and the status is non-empty; in
                                // every other case it uses the same WhiteText50 color as the card
                                // body.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(78.dp)
                                        .align(Alignment.BottomCenter)
                                        .padding(12.dp)
                                        .background(
                                            color = if (!house.name.contains("变温") &&
                                                !house.statusText.value.contains("假日") &&
                                                house.statusText.value.isNotEmpty()
                                            ) Color(0xFF38C6CB).copy(alpha = 0.2f)
                                            else ThemeColors.colorOf(JIColor.WhiteText50()),
                                            shape = RoundedCornerShape(27.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 16.dp)
                                    ) {
                                        // With status "S" and temperature 4 this reads "S (4" plus
                                        // TEMP_UNIT plus ")"; with an empty status the parentheses
                                        // are dropped, leaving a leading space before "4" and the
                                        // unit.
                                        Text(
                                            text = house.statusText.value + " ${if (house.statusText.value.isNotEmpty()) "(" else ""}${house.temperature.value}${Constans.TEMP_UNIT}${if (house.statusText.value.isNotEmpty()) ")" else ""}",
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.W400
                                        )
                                        Icon(
                                            painter = painterResource(R.drawable.icon_setting_right),
                                            contentDescription = "箭头",
                                            modifier = Modifier.size(18.dp)
                                        )
                                    }
                                }
                            }
                            // Only a row holding a single card, as when the compartment count is
                            // odd, gets a weighted spacer 170 dp high to fill the rest of the row;
                            // a full row gets none.
                            if (list.size < 2) {
                                Spacer(
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(170.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
