/*
 * Builds a wardrobe screen in Compose from state holders that the activity passes in. The screen
 * has a header, then either a grouped list of clothes or an empty-state panel, then a bottom
 * action area, a loading overlay, a popup menu and an image picker host. All click and gesture
 * behaviour sits in separate action objects that receive the same MutableState instances. When
 * those objects change a state, the reads of its value here recompose the screen.
 * isMultiCheckDelegate switches the layout between browsing and selection mode. groupedPhotos,
 * columnsDelegate and selectedClothCountDelegate decide which controls look enabled and which
 * labels appear.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.SectionData
import com.rallato.app.component.SectionData2
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.imgpicker.view.ImagePickerHost
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the cloakroom screen: top bar, grouped clothes list and the bottom actions.
 */
class CloakroomActivityContentLambda(
    private val isShowMenuDelegate: MutableState<Boolean>,
    private val activity: CloakroomActivity,
    private val isShowPickerDelegate: MutableState<Boolean>,
    private val statusBarHeight: Dp,
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    private val isMultiCheckDelegate: MutableState<Boolean>,
    private val selectedClothCountDelegate: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val isShowAllLabelDelegate: MutableState<Boolean>,
    private val isShowAllChildLabelDelegate: MutableState<Boolean>,
    private val sectionListDelegate: MutableState<SnapshotStateList<SectionData2>>,
    private val wardroListDelegate: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val tabs: List<BottomBarModel>,
    private val sheetTitleDelegate: MutableState<String>,
    private val openBottomSheetDelegate: MutableState<Boolean>,
    private val columnsDelegate: MutableState<Int>,
    private val filterListDelegate: MutableState<SnapshotStateList<SectionData>>,
    private val alphasDelegate: MutableState<Float>,
    private val isScalingDelegate: MutableState<Boolean>,
    private val accumulatedScaleDelegate: MutableState<Float>,
    private val scaleHandledDelegate: MutableState<Boolean>,
    private val photoListDelegate: MutableState<SnapshotStateList<ClothItem>>,
    private val isLargeDelegate: MutableState<Boolean>,
    private val isSmallDelegate: MutableState<Boolean>,
    private val screenWidth: Float,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val currentRouteDelegate: MutableState<String>,
    private val menuItem: List<String>,
    private val selecMenuItemDelegate: MutableState<Int>,
    private val isShowNoticeDelegate: MutableState<Boolean>,
) {

    // As an operator invoke, an instance is called like a composable lambda. It keeps no state of
    // its own beyond the references given to its constructor, so every value shown comes from
    // those holders.
    @Composable
    operator fun invoke() {
        // Children of this root Box stack in declaration order: content column, bottom area,
        // loading overlay, menu, picker host. Later ones draw above earlier ones. A tap that no
        // child consumes reaches DismissMenuAction. That action is remembered per state holder, so
        // the same callback instance survives recompositions.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable(onClick = remember(isShowMenuDelegate) { DismissMenuAction(isShowMenuDelegate) })
        ) {
            // The header sits at the top of this column, and the content area below it takes the
            // remaining height through weight(1f).
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
            ) {
                // This pushes the header down by the status bar height measured by the caller, so
                // the back button and title do not sit under the system bar.
                Spacer(modifier = Modifier.height(statusBarHeight))
                // The three header children share one 48dp Box and are placed by alignment (start,
                // center, end) rather than in a Row. The centred title can therefore overlap the
                // side controls unless its width stays capped.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                ) {
                    // Unlike the remembered callbacks further down, this handler is constructed
                    // anew on every recomposition. It receives the grouped photos and both
                    // selection states along with the activity.
                    IconButton(
                        onClick = BackHandlerAction(groupedPhotos, activity, isMultiCheckDelegate, selectedClothCountDelegate),
                        modifier = Modifier.align(Alignment.CenterStart)
                    ) {
                        // BackIconContent gets the multi-check flag so the icon can depend on the
                        // mode. It is an object that is created and invoked at once inside the
                        // button's content lambda.
                        BackIconContent(isMultiCheckDelegate)()
                    }
                    Row(
                        modifier = Modifier.align(Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // In selection mode the title joins two escaped text fragments around the
                        // selected count, for example count 3 gives first fragment + "3" + second
                        // fragment, and is drawn in the muted colour. Otherwise it shows
                        // activity.wardroName in black. widthIn caps it at 200dp, and one line
                        // with ellipsis keeps it inside the header.
                        Text(
                            text = if (isMultiCheckDelegate.value) {
                                "\u5df2\u9009\u62e9" + selectedClothCountDelegate.value + "\u4ef6\u8863\u7269"
                            } else {
                                // wardroName is a state on the activity, so renaming the wardrobe
                                // there recomposes this text.
                                activity.wardroName.value
                            },
                            modifier = Modifier
                                .widthIn(0.dp, 200.dp)
                                .noRippleClickable(
                                    onClick = CloakroomTitleClick(
                                        coroutineScope,
                                        isMultiCheckDelegate,
                                        isShowAllLabelDelegate,
                                        isShowAllChildLabelDelegate,
                                        sectionListDelegate,
                                        wardroListDelegate,
                                        model,
                                        tabs,
                                        sheetTitleDelegate,
                                        openBottomSheetDelegate
                                    )
                                ),
                            color = if (isMultiCheckDelegate.value) RustColors.toComposeColor(JIColor.BlackDesc60()) else Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The expand arrow next to the title appears only outside selection mode.
                        // The title click handler is still attached in both modes and receives
                        // isMultiCheckDelegate itself.
                        if (!isMultiCheckDelegate.value) {
                            Spacer(modifier = Modifier.width(4.dp))
                            Image(
                                painter = painterResource(R.drawable.ic_expand),
                                contentDescription = "\u8863\u67dc\u9009\u62e9",
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    }
                    // Right-hand controls, inset 24dp from the end. Their content switches
                    // entirely on the selection mode.
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 24.dp)
                    ) {
                        // The total cloth count is computed by flattening every group. For
                        // example, groups of 3 and 5 items give size 8.
                        if (isMultiCheckDelegate.value) {
                            // This list is rebuilt on every recomposition in selection mode, and
                            // only its size is used afterwards.
                            val allPhotos = ArrayList<Any?>()
                            for (group in groupedPhotos) {
                                allPhotos.addAll(group.second)
                            }
                            val size = allPhotos.size
                            // The label compares the selected count with the total. With size 8, a
                            // count of 8 shows the first escaped label and any other count shows
                            // the second, so the same control toggles between both states.
                            Text(
                                text = if (selectedClothCountDelegate.value == size) "\u53d6\u6d88\u5168\u9009" else "\u5168\u9009",
                                modifier = Modifier.clickable(
                                    onClick = remember(selectedClothCountDelegate, size, groupedPhotos, isShowMenuDelegate) {
                                        // Keys include size, so a new ToggleSelectAllAction is
                                        // made whenever the total changes. Without that key, the
                                        // remembered action would keep comparing against a stale
                                        // total.
                                        ToggleSelectAllAction(size, groupedPhotos, selectedClothCountDelegate, isShowMenuDelegate)
                                    }
                                ),
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500
                            )
                        } else {
                            // This icon leads into selection mode. Its tint uses the drawable's
                            // own colours only while groups exist and fewer than 8 columns are
                            // shown, and grey otherwise. For example, 8 columns gives grey even
                            // with photos present. The click handler is attached either way and
                            // receives groupedPhotos and columnsDelegate itself.
                            Icon(
                                painter = painterResource(R.drawable.ic_cloak_edit),
                                contentDescription = "\u591a\u9009",
                                modifier = Modifier
                                    .size(24.dp)
                                    .noRippleClickable(
                                        onClick = remember(groupedPhotos, columnsDelegate, isMultiCheckDelegate) {
                                            EnableMultiCheckAction(groupedPhotos, columnsDelegate, isMultiCheckDelegate)
                                        }
                                    ),
                                tint = if (!groupedPhotos.isEmpty() && columnsDelegate.value < 8) Color.Unspecified else Color.Gray
                            )
                            // The 24dp gap keeps the edit and filter icons apart, matching the end
                            // padding of the row.
                            Spacer(modifier = Modifier.width(24.dp))
                            // The filter icon uses the same grey-out rule as the edit icon.
                            // LoadFiltersAction gets the view model, coroutine scope, filter list
                            // and bottom-sheet title and visibility states, so filter data and the
                            // sheet are driven from there. It is rebuilt each recomposition.
                            Icon(
                                painter = painterResource(R.drawable.ic_cloak_filter),
                                contentDescription = "\u7b5b\u9009",
                                modifier = Modifier
                                    .size(24.dp)
                                    .noRippleClickable(
                                        onClick = LoadFiltersAction(
                                            groupedPhotos,
                                            coroutineScope,
                                            columnsDelegate,
                                            model,
                                            activity,
                                            filterListDelegate,
                                            sheetTitleDelegate,
                                            openBottomSheetDelegate
                                        )
                                    ),
                                tint = if (!groupedPhotos.isEmpty() && columnsDelegate.value < 8) Color.Unspecified else Color.Gray
                            )
                        }
                    }
                }
                // The list and its pinch handling exist only while at least one group is present.
                // Otherwise the empty-state panel below replaces them.
                if (!groupedPhotos.isEmpty()) {
                    // The list's alpha tweens toward alphasDelegate over 500ms, so any code that
                    // writes alphasDelegate fades the whole list instead of switching it abruptly.
                    val alphaState = animateFloatAsState(
                        targetValue = alphasDelegate.value,
                        animationSpec = tween(durationMillis = 500),
                        label = ""
                    )
                    // pointerInput is keyed on Unit, so the gesture handler made on first
                    // composition keeps running until this Box leaves composition. It still sees
                    // current values because it holds the MutableState objects, not snapshots of
                    // them.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1.0f)
                            .background(RustColors.toComposeColor(JIColor.BlackBack3()))
                            .pointerInput(
                                Unit,
                                PinchGestureLauncher(
                                    activity,
                                    alphasDelegate,
                                    isScalingDelegate,
                                    accumulatedScaleDelegate,
                                    scaleHandledDelegate,
                                    columnsDelegate,
                                    photoListDelegate,
                                    groupedPhotos,
                                    isLargeDelegate,
                                    isSmallDelegate,
                                    isMultiCheckDelegate
                                )
                            )
                    ) {
                        // The transition follows the integer column count, and its spec is used by
                        // the scale animation below.
                        val transition = updateTransition(targetState = columnsDelegate.value, label = "Columns Transition")
                        // The scale target is 1f for every column count; only the transition spec drives it.
                        val scaleState = transition.animateFloat(
                            transitionSpec = { AlphaTweenSpec.INSTANCE(this) },
                            label = "Animated Scale"
                        ) { 1.0f }
                        // ResetAlphaAction runs when the column animation settles and receives
                        // alphasDelegate. Remembering it keeps one listener instance per alpha
                        // state.
                        val finishedListener = remember(alphasDelegate) { ResetAlphaAction(alphasDelegate) }
                        // The column count animates as a float over 300ms. For example, a change
                        // from 3 to 4 passes through values such as 3.4 before settling, and
                        // GroupedPhotosContent receives this state to size items during the
                        // change.
                        val animatedColumnsState = animateFloatAsState(
                            targetValue = columnsDelegate.value.toFloat(),
                            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                            label = "",
                            finishedListener = finishedListener
                        )
                        // Scrolling is switched off while isScalingDelegate is true, so a pinch in
                        // progress is not taken over as a list scroll.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .alpha(alphaState.value),
                            userScrollEnabled = !isScalingDelegate.value,
                            content = GroupedPhotosContent(
                                groupedPhotos,
                                animatedColumnsState,
                                activity,
                                screenWidth,
                                scaleState,
                                columnsDelegate,
                                isMultiCheckDelegate,
                                alphaState,
                                context,
                                isShowMenuDelegate,
                                isScalingDelegate,
                                selectedClothCountDelegate
                            )
                        )
                    }
                } else {
                    // The empty-state panel fills the content area and is centred horizontally
                    // below a 60dp top gap.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(60.dp))
                        // The illustration is fetched remotely by Coil, so it shows only once the
                        // image loads.
                        AsyncImage(
                            model = "https://cdn.example/static_file/20241025/png/filter-empty.png",
                            contentDescription = "",
                            modifier = Modifier.size(240.dp)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "\u73b0\u8863\u67dc\u5185\u7a7a\u8361\u8361\uff0c\u5e76\u65e0\u8863\u7269",
                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // This button and the add icon in browsing mode share
                        // PermissionRequestAction. Both entry points go through the same
                        // permission launcher and picker flag.
                        MainButton(
                            modifier = Modifier.width(180.dp),
                            name = "\u5f55\u5165\u8863\u7269",
                            height = 56.dp,
                            roundCorner = 28.dp,
                            onClick = PermissionRequestAction(activity, permissionLauncher, context, isShowPickerDelegate)
                        )
                        Spacer(modifier = Modifier.height(32.dp))
                        // The link-style text opens content through OpenArticleAction, which is
                        // given only the context.
                        Text(
                            text = "\u5982\u4f55\u5feb\u901f\u5f55\u5165",
                            modifier = Modifier.noRippleClickable(onClick = OpenArticleAction(context)),
                            color = RustColors.toComposeColor(JIColor.GreenText8BBEAB()),
                            fontSize = 14.sp
                        )
                    }
                }
            }
            // The bottom area depends on the mode. Selection mode shows a 77dp tab bar of actions,
            // and browsing shows the add button. Both align to the bottom of the root Box, drawn
            // over the list.
            if (isMultiCheckDelegate.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .height(77.dp)
                        .align(Alignment.BottomCenter)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .height(77.dp)
                    ) {
                        // One BottomNavigationItem is created per tab. An item counts as selected
                        // when currentRouteDelegate equals its route, and each click handler gets
                        // that tab plus the bottom-sheet and label states.
                        for (item in tabs) {
                            BottomNavigationItem(
                                selected = currentRouteDelegate.value == item.route,
                                onClick = CloakroomTabClick(
                                    item,
                                    coroutineScope,
                                    isShowMenuDelegate,
                                    sectionListDelegate,
                                    wardroListDelegate,
                                    model,
                                    isShowAllLabelDelegate,
                                    isShowAllChildLabelDelegate,
                                    sheetTitleDelegate,
                                    currentRouteDelegate,
                                    openBottomSheetDelegate
                                ),
                                icon = { TabChipContent(item, currentRouteDelegate, selectedClothCountDelegate) },
                                label = { TabLabelContent(item, selectedClothCountDelegate) }
                            )
                        }
                    }
                    // Overlay over the tab bar while no cloth is selected.
                    if (selectedClothCountDelegate.value == 0) {
                        // Because this Box is declared after the tab row and fills the same area,
                        // it receives the taps, sending them to EmptyTabAction instead of the
                        // tabs.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .noRippleClickable(onClick = EmptyTabAction)
                        )
                    }
                }
            } else {
                // The 102dp row holds only the add button, centred by SpaceEvenly within 20dp side
                // padding.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(102.dp)
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_add),
                        contentDescription = "",
                        modifier = Modifier
                            .size(56.dp)
                            .noRippleClickable(
                                onClick = PermissionRequestAction(activity, permissionLauncher, context, isShowPickerDelegate)
                            )
                    )
                }
            }
            // The loading overlay is composed only while activity.loadingState is true, so the
            // value passed in is always true at this point.
            if (activity.loadingState.value) {
                LoadingHelper(activity.loadingState.value, EmptyAction)
            }
            // The menu's visibility follows isShowMenuDelegate, and it is aligned to the bottom
            // end of the root Box. Its item content receives the menu scope as receiver, together
            // with the menu labels, selected-index state and notice flag.
            RallatoMenu(
                isShowMenuDelegate.value,
                20.dp,
                -(40.dp),
                Modifier.align(Alignment.BottomEnd),
                false
            ) {
                RallatoMenuContent(menuItem, selecMenuItemDelegate, isShowMenuDelegate, isShowNoticeDelegate, groupedPhotos)(this)
            }
            // The picker's visibility is read into a local first. The result handler is rebuilt
            // each recomposition with the activity, scope and context, while the dismiss handler
            // is remembered per picker state.
            val isShowPicker = isShowPickerDelegate.value
            val pickerResult = ImageListHandler(activity, coroutineScope, context, isShowPickerDelegate)
            ImagePickerHost(
                isShowPicker,
                pickerResult,
                remember(isShowPickerDelegate) { PickerDismissHandler(isShowPickerDelegate) }
            )
        }
    }
}
