/*
 * Builds the item list for a lazy column of mode cards from up to two groups of mode stats. invoke
 * adds a description item, then the cards of group 0 through ModeItemContent, then a fixed item
 * from DishDetailLambdas, then the cards of group 1 through ModeItemSecondContent. Group 0 cards
 * get a working switch wired to ParamToggleHandler, or status text while the device runs. Group 1
 * switches have no effect. The MutableState flags are not read here; they are only handed on to
 * ParamToggleHandler.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Implements the function type (LazyListScope) -> Unit, so an instance can be passed where a lazy
 * list's content lambda is expected, and invoke runs with that list's scope.
 */
class ModeListContent(
    private val modeStasList: List<List<UserDeviceModeStatsClone>>,
    private val modeDesc: String,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val onParam: () -> Unit,
    private val model: DeviceViewModel,
    private val currentModeId: String,
    private val showTime: MutableState<Int>,
    private val isShowReset: MutableState<Boolean>,
    private val isParamChanged: MutableState<Boolean>,
    private val firstBottomImgId: MutableState<Int>
) : (LazyListScope) -> Unit {
    /**
     * Items are added in a fixed order. For example, [[a, b], [c]] gives the description, a, b,
     * the lambda_2 item and c, which is five items. [[]] gives the description, lambda_1 and
     * lambda_2. An empty outer list gives only the description and lambda_2.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(content = ModeDescItem(this.modeDesc))
        LogHelper.loge("======modeStasList = " + this.modeStasList.getOrNull(0)?.size)
        // The size check comes first so that get(0) never runs on an empty outer list. The
        // lambda_1 item is added only when group 0 exists but has no entries.
        if (this.modeStasList.size > 0 && this.modeStasList.get(0).size == 0) {
            lazyColumn.item(content = DishDetailLambdas.lambda_1)
        }
        if (this.modeStasList.size > 0) {
            val items = this.modeStasList.get(0)
            // The element argument is ignored. Each item builds a new ModeItemContent and calls it
            // with the item scope and the index, and the card reads the element back through that
            // index.
            lazyColumn.itemsIndexed(items) { i, _ ->
                ModeItemContent(items, currentDevice, coroutineScope, modeStasList, onParam, model, currentModeId, showTime, isShowReset, isParamChanged, firstBottomImgId)(this, i)
            }
        }
        lazyColumn.item(content = DishDetailLambdas.lambda_2)
        // With fewer than two groups the list ends after the lambda_2 item. Groups after index 1
        // are never shown.
        if (this.modeStasList.size <= 1) {
            return
        }
        val second = this.modeStasList.get(1)
        lazyColumn.itemsIndexed(second) { i, _ -> ModeItemSecondContent(second)(this, i) }
    }

    /**
     * Keeps both its own group (items) and the full modeStasList, because the whole list is passed
     * on to ParamToggleHandler along with the shared state flags.
     */
    class ModeItemContent(
        private val items: List<UserDeviceModeStatsClone>,
        private val currentDevice: DeviceAppVO,
        private val coroutineScope: CoroutineScope,
        private val modeStasList: List<List<UserDeviceModeStatsClone>>,
        private val onParam: () -> Unit,
        private val model: DeviceViewModel,
        private val currentModeId: String,
        private val showTime: MutableState<Int>,
        private val isShowReset: MutableState<Boolean>,
        private val isParamChanged: MutableState<Boolean>,
        private val firstBottomImgId: MutableState<Int>
    ) {
        @Composable
        operator fun invoke(itemScope: LazyItemScope, i: Int) {
            // The index comes from itemsIndexed over this same list, so it is within range for the
            // list that was passed in.
            val mode = this.items.get(i)
            // The column stacks the card and the 12dp spacer below it.
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                // Alpha 0.8 lets 20% of the background show through the card. Group 1 cards use
                // opaque white instead. Corners are rounded by 16dp on the 80dp-high card.
                Box(
                    modifier = Modifier.fillMaxWidth().height(80.dp)
                        .background(Color.White.copy(alpha = 0.8f), RoundedCornerShape(16.dp))
                ) {
                    Text(
                        mode.name,
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500
                    )
                    // widthIn caps the description at 200dp. Together with maxLines 1 and the
                    // ellipsis, a long description stays on a single line under the name.
                    Text(
                        mode.explanatoryCopy,
                        modifier = Modifier.padding(start = 20.dp, bottom = 20.dp).widthIn(1.dp, 200.dp)
                            .align(Alignment.BottomStart),
                        color = ThemeColors.toColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // While the device runs, other modes only show their state as text instead of
                    // a switch
                    if (currentDevice.running && !mode.runningMark) {
                        // The status text depends only on mode.isCheked, so it follows the same
                        // state the switch would show.
                        Text(
                            if (mode.isCheked.value) "已开启" else "未开启",
                            modifier = Modifier.padding(end = 20.dp).align(Alignment.CenterEnd),
                            color = ThemeColors.toColor(JIColor.BlackTip20()),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400
                        )
                    } else {
                        // Changes go through ParamToggleHandler, which receives the device, scope,
                        // view model and every shared flag it may update.
                        Switch(
                            mode.isCheked.value,
                            ParamToggleHandler(
                                mode, currentDevice, coroutineScope, modeStasList, onParam, model,
                                currentModeId, showTime, isShowReset, isParamChanged, firstBottomImgId
                            ),
                            modifier = Modifier.padding(end = 20.dp).align(Alignment.CenterEnd)
                        )
                    }
                }
                // The spacer is added after every card, the last one included, so the gap before
                // the next section is also 12dp.
                Spacer(Modifier.height(12.dp))
            }
        }
    }

    /**
     * Needs only the group's list, because its switch never calls into the view model or device.
     */
    class ModeItemSecondContent(private val items: List<UserDeviceModeStatsClone>) {
        @Composable
        operator fun invoke(itemScope: LazyItemScope, i: Int) {
            val mode = this.items.get(i)
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                // Card box with an opaque white background, the same size as group 0 cards, so
                // both sections line up.
                Box(
                    modifier = Modifier.fillMaxWidth().height(80.dp)
                        .background(Color.White, RoundedCornerShape(16.dp))
                ) {
                    Text(
                        mode.name,
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500
                    )
                    // Unlike group 0, this description has no width cap and no line limit.
                    Text(
                        mode.explanatoryCopy,
                        modifier = Modifier.padding(start = 20.dp, bottom = 20.dp).align(Alignment.BottomStart),
                        color = ThemeColors.toColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                    // The switch shows mode.isCheked, but its callback is NoOpBooleanCallback, so
                    // toggling here never runs ParamToggleHandler.
                    Switch(
                        mode.isCheked.value,
                        NoOpBooleanCallback,
                        modifier = Modifier.padding(end = 20.dp).align(Alignment.CenterEnd)
                    )
                }
                // Keeps the same 12dp gap between cards as group 0.
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
