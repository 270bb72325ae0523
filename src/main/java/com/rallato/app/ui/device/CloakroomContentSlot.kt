/*
 * Draws the cloakroom screen as one composable slot: a status-bar spacer, a 48dp top bar, a
 * pinch-zoomable photo list and, in multi-select mode only, a row of bottom tabs. All screen state
 * comes in through the constructor, mostly as MutableState holders shared with the caller, so
 * reading them inside invoke subscribes the layout to recomposition, and writes made by the action
 * objects redraw it. Clicks and gestures are handled by separate callable classes, several of
 * which are remembered so they survive recomposition.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.model.CloakroomTab
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppTheme
import com.rallato.app.viewmodel.ProgramViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the caller's state holders by reference, so invoke must run inside composition and reads
 * their current values on every pass; flipping isMultiCheck changes the title, the top-right
 * actions and the bottom bar together.
 */
class CloakroomContentSlot(
    private val statusBarHeight: Dp,
    private val accumulatedScale: MutableState<Float>,
    private val columns: MutableState<Int>,
    private val isMultiCheck: MutableState<Boolean>,
    private val activity: CloakroomActivity,
    private val dirty: Int,
    private val photoList: List<PhotoItem>,
    private val model: ProgramViewModel,
    private val openBottomSheet: MutableState<Boolean>,
    private val groupedPhotos: Map<String, List<PhotoItem>>,
    private val screenWidth: Float,
    private val animatedColumns: State<Int>,
    private val tabs: List<CloakroomTab>,
    private val currentRoute: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val sectionList: MutableState<*>,
    private val sheetTitle: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // The outer Box fills the screen, while the Column stacks the bars and the grid from top
        // to bottom on a white background.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
                // StatusBar
                Spacer(modifier = Modifier.height(statusBarHeight))

                // TopBar
                Box(modifier = Modifier.fillMaxWidth().height(48.dp)) {
                    // 返回按钮
                    val backPressHandler = remember(isMultiCheck, activity) {
                        BackPressHandler(activity, isMultiCheck)
                    }
                    IconButton(
                        onClick = backPressHandler,
                        modifier = Modifier.align(Alignment.CenterStart)
                    ) {
                        BackIconContent(isMultiCheck)
                    }

                    // Multi-select takes priority over the filter sheet; for example, with 3
                    // photos in multi-select the title reads "已选择3件衣物", and with the sheet open
                    // and a wardrobe list of 12 it reads "筛选出12件衣物". An absent list counts as 0.
                    val title = if (isMultiCheck.value) {
                        "已选择" + photoList.size + "件衣物"
                    } else if (openBottomSheet.value) {
                        "筛选出" + (if (model.currentData().user.wardrobe_clothes_list.isPresent)
                            model.currentData().user.wardrobe_clothes_list.get().size else 0) + "件衣物"
                    } else {
                        "全部衣物"
                    }
                    Text(
                        text = title,
                        modifier = Modifier.widthIn(min = 0.dp, max = 200.dp).align(Alignment.Center),
                        color = AppTheme.getColor(JIColor.BlackDesc60()),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // In multi-select mode the edit and filter icons are replaced by a single
                    // select-all label, padded 24dp in from the right edge.
                    Row(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 24.dp)) {
                        if (isMultiCheck.value) {
                            Text(
                                text = "全选",
                                modifier = Modifier.clickable(onClick = NoOpAction),
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500
                            )
                        } else {
                            val enableMultiCheck = remember(isMultiCheck) {
                                EnableMultiCheckAction(isMultiCheck)
                            }
                            // Clicking this switches on multi-select through the remembered
                            // action. Tint Unspecified draws the drawable in its own colours.
                            Icon(
                                painter = painterResource(R.drawable.ic_cloak_edit),
                                contentDescription = "多选",
                                modifier = Modifier.size(24.dp).clickable(onClick = enableMultiCheck),
                                tint = Color.Unspecified
                            )

                            Spacer(modifier = Modifier.width(24.dp))

                            // Keyed on the openBottomSheet holder, so the filter icon keeps the
                            // same toggle instance across recompositions.
                            val toggleBottomSheet = remember(openBottomSheet) {
                                ToggleBottomSheetAction(openBottomSheet)
                            }
                            Icon(
                                painter = painterResource(R.drawable.ic_cloak_filter),
                                contentDescription = "筛选",
                                modifier = Modifier.size(24.dp).clickable(onClick = toggleBottomSheet),
                                tint = Color.Unspecified
                            )
                        }
                    }
                }

                // Pinch gestures change the number of grid columns
                val zoomGesture = remember(accumulatedScale, columns) {
                    ZoomGestureDetector(accumulatedScale, columns)
                }
                // weight(1.0F) gives the grid all the height left over after the bars, which keeps
                // the multi-select tab row pinned to the bottom. pointerInput with the key Unit
                // starts the gesture block once and never restarts it, so the detector installed
                // on first composition keeps running even if the remember keys later produce a new
                // one.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0F)
                        .background(AppTheme.getColor(JIColor.BlackBack3()))
                        .pointerInput(Unit, zoomGesture)
                ) {
                    // Cells
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        content = GroupItemsContent(groupedPhotos, columns, screenWidth, animatedColumns)
                    )
                }

                // The tab row takes up 77dp only while multi-select is on; outside that mode the
                // grid grows to fill the freed space.
                if (isMultiCheck.value) {
                    Row(modifier = Modifier.fillMaxWidth().height(77.dp)) {
                        for (tab in tabs) {
                            // A tab is selected when currentRoute matches its route. Each
                            // recomposition builds a new TabClickAction that carries the scope and
                            // the state holders it may update.
                            BottomNavigationItem(
                                selected = currentRoute.value == tab.route,
                                onClick = TabClickAction(
                                    coroutineScope,
                                    tab,
                                    sectionList,
                                    model,
                                    sheetTitle,
                                    currentRoute,
                                    openBottomSheet
                                ),
                                icon = { CloakroomTabIcon(tab, currentRoute) },
                                label = { CloakroomTabLabel(tab) }
                            )
                        }
                    }
                }
            }
        }
    }
}
