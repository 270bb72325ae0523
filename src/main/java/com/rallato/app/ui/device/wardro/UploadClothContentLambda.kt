/*
 * Draws a screen that shows grouped clothes, lets the user multi-select them, and saves them all
 * through the view model. Every piece of state comes in from outside as MutableState holders, so
 * the composable only reads and writes those holders and recomposes when they change. Reads in the
 * top bar, list, bottom bar and menu drive what is shown. The click handlers write flags such as
 * the multi-check mode, the selected count, the menu visibility and the notice flags. The save
 * path sets the loading flag, runs the save in the given coroutine scope, then clears the flag and
 * finishes the activity.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.SectionData2
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every state holder and dependency the screen needs and exposes them through a composable
 * invoke, so an instance is called like a composable function. Reading a holder's value inside
 * invoke subscribes that part of the UI to recomposition.
 */
class UploadClothContentLambda(
    private val isShowMenuDelegate: MutableState<Boolean>,
    // Shared, reassignable holder of the loading state
    private val isLoading: Ref.ObjectRef<MutableState<Boolean>>,
    private val statusBarHeight: Dp,
    private val isMultiCheckDelegate: MutableState<Boolean>,
    private val selectedCountDelegate: MutableIntState,
    private val isShowSaveNoticeDelegate: MutableState<Boolean>,
    private val groupedPhotosDelegate: MutableState<MutableMap<String, List<ClothItem>>>,
    private val screenWidth: Dp,
    private val activity: UploadClothActivity,
    private val context: Context,
    private val tabs: List<BottomBarModel>,
    private val currentRouteDelegate: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val sectionListDelegate: MutableState<SnapshotStateList<SectionData2>>,
    private val wardroListDelegate: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val sheetTitleDelegate: MutableState<String>,
    private val openBottomSheetDelegate: MutableState<Boolean>,
    private val menuItem: List<String>,
    private val selecMenuItemDelegate: MutableState<String>,
    private val isShowNoticeDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The full-screen Box stacks its children in order, so the bottom bars, the loading
        // overlay and the menu drawn after the Column sit on top of it. A tap that reaches this
        // Box hides the menu.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable {
                    isShowMenuDelegate.value = false
                },
        ) {
            // Stacks a spacer of statusBarHeight, a 48dp top bar and the list, which takes the
            // remaining height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
            ) {
                Spacer(modifier = Modifier.height(statusBarHeight))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                ) {
                    // In multi-check mode this leaves the mode and resets the selected count to 0.
                    // Otherwise it does not navigate back; it only sets the save-notice flag,
                    // leaving the response to whoever observes that flag.
                    IconButton(
                        onClick = {
                            if (isMultiCheckDelegate.value) {
                                isMultiCheckDelegate.value = false
                                selectedCountDelegate.intValue = 0
                            } else {
                                isShowSaveNoticeDelegate.value = true
                            }
                        },
                        modifier = Modifier.align(Alignment.CenterStart),
                    ) {
                        // The icon follows the same mode flag as the click handler, so it shows
                        // Close exactly when a tap would leave multi-check mode.
                        Icon(
                            imageVector = if (isMultiCheckDelegate.value) Icons.Filled.Close else Icons.Filled.ArrowBack,
                            contentDescription = "返回",
                        )
                    }
                    Row(
                        modifier = Modifier.align(Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // In multi-check mode the title shows the selected count, otherwise the
                        // total clothes across all groups. It is capped at 200dp wide and one
                        // line, and is ellipsized past that.
                        Text(
                            text = if (isMultiCheckDelegate.value) "已选${selectedCountDelegate.intValue}件衣物" else "共${groupedPhotosDelegate.value.values.flatten().size}件衣物",
                            modifier = Modifier.widthIn(0.dp, 200.dp),
                            color = RustColors.toComposeColor(JIColor.BlackDesc60()),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 24.dp),
                    ) {
                        // flatten() removes one nesting level, so size is the number of clothes
                        // across all groups. For example, groups with 2 clothes and 1 give 3. The
                        // same value drives both the label and the toggle below.
                        val size = groupedPhotosDelegate.value.values.flatten().size
                        // In multi-check mode the top-right slot shows a select-all toggle;
                        // otherwise it shows an edit icon.
                        if (isMultiCheckDelegate.value) {
                            // The label and the action both compare the count with size. With size
                            // 3 and a count of 3, a tap sets 0; with a count of 1, a tap sets 3.
                            // This handler changes only the count.
                            Text(
                                text = if (selectedCountDelegate.intValue == size) "取消全选" else "全选",
                                modifier = Modifier.clickable {
                                    isShowMenuDelegate.value = false
                                    selectedCountDelegate.intValue = if (selectedCountDelegate.intValue == size) 0 else size
                                },
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                            )
                        } else {
                            // Tapping the edit icon enters multi-check mode. Tint Unspecified
                            // draws the drawable in its own colors.
                            Icon(
                                painter = painterResource(R.drawable.ic_cloak_edit),
                                contentDescription = "多选",
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable {
                                        isMultiCheckDelegate.value = true
                                    },
                                tint = Color.Unspecified,
                            )
                        }
                    }
                }
                // weight(1f) gives the list all Column height left after the spacer and top bar.
                // pointerInput keyed on Unit keeps one gesture detector across recompositions, and
                // a long press anywhere in this area turns on multi-check mode.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(RustColors.toComposeColor(JIColor.BlackBack3()))
                        .pointerInput(Unit) {
                            detectTapGestures(onLongPress = {
                                isMultiCheckDelegate.value = true
                            })
                        },
                ) {
                    // Each group emits its header item before its rows of three, so section order
                    // follows the map's iteration order.
                    LazyColumn(modifier = Modifier.fillMaxSize(), content = ClothGroupedListContent(groupedPhotosDelegate,
                        screenWidth.value, isMultiCheckDelegate, activity, context, isShowMenuDelegate, selectedCountDelegate))
                }
            }
            // Bottom bar: tab actions while multi-selecting, otherwise the count and the save button
            if (isMultiCheckDelegate.value) {
                // The 77dp tab bar is aligned to the bottom of the outer Box, so it overlays the
                // lower part of the list rather than shrinking it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .height(77.dp)
                        .align(Alignment.BottomCenter),
                ) {
                    // Each tab tap hides the menu, makes that tab's route current, copies its name
                    // into the sheet title and raises the open-sheet flag. The route comparison
                    // picks the tab's selected or unselected icon.
                    tabs.forEach { tab ->
                        BottomNavigationItem(
                            selected = currentRouteDelegate.value == tab.route,
                            onClick = {
                                isShowMenuDelegate.value = false
                                currentRouteDelegate.value = tab.route
                                sheetTitleDelegate.value = tab.name
                                openBottomSheetDelegate.value = true
                            },
                            icon = {
                                Icon(
                                    painter = painterResource(
                                        if (currentRouteDelegate.value == tab.route) tab.selectedId else tab.unSelectedId,
                                    ),
                                    contentDescription = tab.name,
                                    tint = Color.Unspecified,
                                )
                            },
                            label = {
                                Text(
                                    text = tab.name,
                                    fontSize = 12.sp,
                                )
                            },
                        )
                    }
                }
            } else {
                // Outside multi-check mode an 80dp bar replaces the tabs, with the total count on
                // the left and the save action on the right.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .height(80.dp)
                        .align(Alignment.BottomCenter),
                ) {
                    Text(
                        text = "${groupedPhotosDelegate.value.values.flatten().size}件衣物",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 20.dp),
                        color = RustColors.toComposeColor(JIColor.BlackDesc60()),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                    Text(
                        text = "保存",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 20.dp)
                            .noRippleClickable {
                                // isLoading is read through element on every tap, so the holder it
                                // currently points to is used. A tap while a save is running
                                // returns here and does not start a second save.
                                if (isLoading.element.value) {
                                    return@noRippleClickable
                                }
                                // Setting the flag before launching the coroutine makes a second
                                // tap in the same frame return at the guard above.
                                isLoading.element.value = true
                                // The coroutine runs the save, then clears the loading flag and
                                // finishes the activity, in that order, so the flag is cleared
                                // only after saveClothes returns.
                                coroutineScope.launch {
                                    // Gets the grouped map flattened one level, so it receives the
                                    // clothes of all groups as a single list.
                                    model.saveClothes(groupedPhotosDelegate.value.values.flatten().map { ClothItem.toWardrobeClothParam(it) })
                                    isLoading.element.value = false
                                    activity.finish()
                                }
                            },
                        color = RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }
            // The overlay is composed only while the loading flag is true and is given an empty
            // callback.
            if (isLoading.element.value) {
                LoadingHelper(isLoading.element.value, {})
            }
            // The menu's visibility follows isShowMenuDelegate. It is placed at the bottom end of
            // the outer Box with offsets of 20dp and -40dp.
            RallatoMenu(
                isShowMenuDelegate.value,
                20.dp,
                (-40).dp,
                Modifier.align(Alignment.BottomEnd),
                false,
            ) {
                // Choosing an item stores it as the selected item, hides the menu and raises the
                // notice flag, leaving any follow-up to code that observes these holders.
                menuItem.forEach { item ->
                    DropdownMenuItem(
                        onClick = {
                            selecMenuItemDelegate.value = item
                            isShowMenuDelegate.value = false
                            isShowNoticeDelegate.value = true
                        },
                    ) {
                        Text(text = item)
                    }
                }
            }
        }
    }
}
