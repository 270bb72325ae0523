/*
 * Supplies the body of a lazy list as a function of LazyListScope, adding four items in a fixed
 * order: a header, a function list, a 20dp gap and a two-column grid of warehouse cards. The
 * header and function list are drawn by FridgeHeaderItemContent and FridgeListItemContent, each
 * built from the shared states and then invoked on the item scope. The grid reads
 * fridgeWareHouseList and each card's modeName and temperature states, so changes to those states
 * recompose the cards. A tap on a card hands that card's model, the activity, the scope,
 * currentHouse and isBottomVisible to GridItemClickHandler. No state value is assigned in this
 * class itself.
 */
package com.rallato.app.ui.device.ice

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.rallato.app.R
import com.rallato.app.helper.Constans
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.model.FunctionClone
import com.rallato.app.ui.device.ice.FridgeDetailActivity.FridgeListItemContent
import com.rallato.app.ui.device.ice.FridgeDetailActivity.GridItemClickHandler
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Most parameters are passed unchanged to the header, function-list or click-handler constructors.
 * screenWidth is a plain Float that is turned into dp only in the card-width calculation, and
 * statusBarHeight reaches only the header.
 */
class LazyColumnContent(
    private val statusBarHeight: Dp,
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val activity: FridgeDetailActivity,
    private val isShowIceWaterTips: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val offsetX: MutableState<Float>,
    private val listState: LazyListState,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val model: DeviceViewModel,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val fridgeWareHouseList: MutableState<SnapshotStateList<FridgeWarehouseModel>>,
    private val screenWidth: Float,
    private val currentHouse: MutableState<FridgeWarehouseModel>,
    private val isBottomVisible: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    /**
     * Each item call adds one lazy item with no key, so items are identified by position and the
     * call order here is the on-screen order.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // A new header object is built on each composition of this item and immediately invoked
        // with the item scope as its receiver.
        lazyListScope.item {
            //header
            FridgeHeaderItemContent(
                statusBarHeight,
                currentDevice,
                context,
                activity,
                isShowIceWaterTips,
                scope,
            )(this)
        }
        // Follows the same build-then-invoke pattern as the header, and also receives the view
        // model, noticeContent and isShowNotice.
        lazyListScope.item {
            FridgeListItemContent(
                offsetX,
                listState,
                fridgeFunctionList,
                context,
                scope,
                activity,
                model,
                noticeContent,
                isShowNotice,
            )(this)
        }
        // Fixed 20dp vertical gap between the function list and the warehouse grid.
        lazyListScope.item {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
            )
        }
        // The whole grid is one lazy item, so all cards are composed together rather than row by
        // row; the Column's 8dp start padding adds to each row's 12dp horizontal padding.
        lazyListScope.item {
            /// @behavior 渲染分区数据
            Column(modifier = Modifier.padding(start = 8.dp)) {
                // chunked(2) splits the list into rows of at most two, e.g. five warehouses give
                // [a,b], [c,d], [e]; an empty list gives no rows and an empty Column.
                fridgeWareHouseList.value.chunked(2).forEach { rowList ->
                    /// @behavior 每行最多两列
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                            .padding(bottom = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each card is sized before it is padded, so with screenWidth 360 the card
                        // slot is (360-34)/2 = 163dp by 160dp, and the rounded background and
                        // click area cover only the 153dp by 154dp left after the 10dp end and 6dp
                        // bottom padding. The interaction source is remembered by its position in
                        // the loop, and indication is null, so a tap shows no ripple.
                        rowList.forEach { warehouseItem ->
                            val interactionSource =
                                remember { MutableInteractionSource() }
                            /// @behavior 渲染每个分区的窗口
                            Box(
                                modifier = Modifier
                                    .size(
                                        width = ((screenWidth - 34).dp) / 2,
                                        height = 160.dp
                                    )
                                    .padding(end = 10.dp, bottom = 6.dp)
                                    .background(
                                        RustColors.color(JIColor.WhiteText50()),
                                        RoundedCornerShape(
                                            36.dp
                                        )
                                    )
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = GridItemClickHandler(
                                            warehouseItem,
                                            activity,
                                            scope,
                                            currentHouse,
                                            isBottomVisible,
                                        )
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The warehouse name sits at the card's top-left, inset 22dp from
                                // both edges.
                                Text(
                                    text = warehouseItem.name,
                                    fontSize = 20.sp,
                                    modifier = Modifier.padding(
                                        start = 22.dp,
                                        top = 22.dp
                                    )
                                )
                                // A box pinned to the card's top-right corner with 20dp insets,
                                // holding the icon.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(
                                            top = 20.dp,
                                            end = 20.dp
                                        ),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Coil loads whatever brightIcon holds into a fixed 40dp
                                    // square.
                                    coil3.compose.AsyncImage(
                                        model = warehouseItem.brightIcon,
                                        contentDescription = "舱室位置图",
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .size(
                                                width = 40.dp,
                                                height = 40.dp
                                            ),
                                    )
                                }
                                // The bottom band is 78dp tall but padded 12dp before its
                                // background, so the visible tinted pill is 54dp tall. It turns
                                // teal at 20% alpha only when the name lacks "变温", modeName lacks
                                // "假日" and modeName is not empty; any other case, including an
                                // empty modeName, uses the same white as the card.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(78.dp)
                                        .align(Alignment.BottomCenter)
                                        .padding(12.dp)
                                        .background(
                                            if (!warehouseItem.name
                                                    .contains("变温")
                                                && !warehouseItem.modeName
                                                    .value.contains("假日")
                                                && warehouseItem.modeName
                                                    .value.isNotEmpty()
                                            )
                                                Color(0xFF38C6CB).copy(alpha = 0.2f)
                                            else RustColors.color(JIColor.WhiteText50()),
                                            RoundedCornerShape(
                                                27.dp
                                            )
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The mode text and the arrow sit left-aligned in a row with
                                    // 16dp side padding.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                horizontal = 16.dp
                                            ),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // With modeName "A" and temperature 4 this gives "A (4" +
                                        // TEMP_UNIT + ")"; with an empty modeName the parentheses
                                        // are dropped and the text is a single space followed by 4
                                        // and the unit.
                                        Text(
                                            text = warehouseItem.modeName.value
                                                    + " " + (if (warehouseItem.modeName
                                                    .value.isNotEmpty()
                                            ) "(" else "") + warehouseItem.temperature.value
                                                    + Constans.TEMP_UNIT
                                                    + (if (warehouseItem.modeName
                                                    .value.isNotEmpty()
                                            ) ")" else ""), // 正常文本
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.W400
                                        )
                                        // The arrow has no weight or spacer before it, so it sits
                                        // directly after the text rather than at the row's end.
                                        Icon(
                                            painter = painterResource(R.drawable.icon_setting_right),
                                            contentDescription = "箭头",
                                            modifier = Modifier.size(
                                                18.dp
                                            ),
                                        )
                                    }
                                }
                            }
                            // This check runs inside the per-card loop, so only a row with one
                            // card gets a spacer after it, and two-card rows never do.
                            if (rowList.size < 2) {
                                // weight(1f) fills the row width the lone card leaves unused.
                                // Because the spacer is 170dp tall against the card's 160dp, a
                                // one-card row is 10dp taller than a two-card row.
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
