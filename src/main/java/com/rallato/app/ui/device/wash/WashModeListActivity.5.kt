package com.rallato.app.ui.device.wash

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.component.AnimatedIcon
import com.rallato.app.component.BottomDialog
import com.rallato.app.component.CountdownTimer
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.TitleBar
import com.rallato.app.component.WorkingAnimateCornerBox
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.shakeEffect
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the wash-mode screen's composable. All screen state is hoisted to the caller and passed in
 * as MutableState, so this class keeps no state of its own.
 */
class WashModeListActivity {

    /**
     * Draws the wash-mode screen as layers in one Box: blurred background, mode list, header,
     * menu, dialogs, editing overlay and parameter panel. Later children draw on top of earlier
     * ones, so FullParamPanel is topmost.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun WashModeContent(
        currentDevice: DeviceAppVO,
        statusBarHeight: Dp,
        lazyListState: LazyListState,
        isShowConfirmDialog: MutableState<Boolean>,
        isShowAppoint: MutableState<Boolean>,
        isShowNotice: MutableState<Boolean>,
        context: Context,
        isKnownShow: MutableState<Boolean>,
        screenWidth: Float,
        swtichFunctionList: MutableState<*>,
        coroutineScope: CoroutineScope,
        noticeContent: MutableState<String>,
        model: DeviceViewModel,
        usermodeList: MutableState<*>,
        modelistData: MutableState<List<WashMode>>,
        modePackageData: MutableState<*>,
        sectionList: MutableState<*>,
        modeSwitchValue: MutableState<*>,
        isSmartSort: MutableState<Boolean>,
        isEditing: MutableState<Boolean>,
        currentMode: MutableState<WashMode>,
        showText: MutableState<String>,
        showColor: MutableState<Color>,
        isShowTopAction: MutableState<Boolean>,
        isFullParam: MutableState<Boolean>,
        preChangeModeId: MutableState<*>,
        preChangeModeStatus: MutableState<*>,
        openBottomSheet: MutableState<Boolean>,
        expandedKeys: MutableState<*>,
        currentUIStatus: MutableState<*>,
        sheetState: SheetState,
        settingList: MutableState<*>,
        menuItem: List<String>,
        isShowMenu: MutableState<Boolean>,
        shake: MutableState<Boolean>,
        vibrator: Vibrator,
        titleIcon: MutableState<Int>,
        selecMenuItem: MutableState<String>,
        isNeedOpenDevice: MutableState<Boolean>,
        menuIcon: List<Int>,
    ) {
        // The solid brown shows while backgroundUrl is loading or if it fails to load.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RustColors.colorOf(JIColor.BrownBackD6CDC8()))
        ) {
            // Clipping keeps the 40dp blur from spreading outside the screen bounds.
            AsyncImage(
                model = currentDevice.backgroundUrl,
                contentDescription = "背景图",
                modifier = Modifier
                    .fillMaxSize()
                    .blur(40.dp)
                    .clipToBounds(),
                contentScale = ContentScale.Crop
            )

            // The list starts below the status bar plus a 48dp header. For example, a 24dp status
            // bar gives 72dp of top padding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 48.dp + statusBarHeight),
                state = lazyListState
            ) {
                // An empty modelistData leaves the list blank with no placeholder.
                items(modelistData.value) { mode ->
                    Text(
                        text = mode.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .noRippleClickable {
                                // currentMode is set before the panel opens, so FullParamPanel's
                                // title, mode and modeId read the tapped mode.
                                currentMode.value = mode
                                isFullParam.value = true
                            }
                    )
                }
            }

            // Status bar background, shown once the list is scrolled
            Box(
                modifier = Modifier
                    .height(statusBarHeight)
                    .fillMaxWidth()
                    .graphicsLayer {
                        // Alpha is read inside the graphicsLayer block, so scrolling only redraws
                        // this layer and does not recompose. The layout keeps its size whether the
                        // bar shows or not.
                        alpha = if (lazyListState.canScrollBackward) 1f else 0f
                    }
                    .background(Color.White)
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight)
                    .background(Color.Transparent)
            ) {
                Box(
                    modifier = Modifier
                        .height(54.dp)
                        .fillMaxWidth()
                        .graphicsLayer {
                            // Same rule as the status bar strip: the 54dp white header backing
                            // appears once the list can scroll back up.
                            alpha = if (lazyListState.canScrollBackward) 1f else 0f
                        }
                        .background(Color.White)
                )

                // The title condition is the exact negation of the status-pill condition below, so
                // the device name and the pill never show together. The notice, guide and service
                // flags do not exclude ENDED, so they can still show beside the pill when ENDED.
                TitleBar(
                    0.dp,
                    if (!currentDevice.isRunning && currentDevice.deviceStatus.value != DeviceStatus.EXCEPTION && currentDevice.deviceStatus.value != DeviceStatus.ENDED) currentDevice.deviceName else "",
                    rightIcon = R.drawable.ic_menu,
                    showDivider = false,
                    showNotice = !currentDevice.isRunning && currentDevice.deviceStatus.value != DeviceStatus.EXCEPTION && currentDevice.headerNotice.value.isNotEmpty(),
                    showGuide = !currentDevice.isRunning && currentDevice.deviceStatus.value != DeviceStatus.EXCEPTION && currentDevice.guideLink.isNotEmpty(),
                    showService = !currentDevice.isRunning && currentDevice.deviceStatus.value != DeviceStatus.EXCEPTION && currentDevice.serviceLink.isNotEmpty(),
                    onBack = {
                        (context as? Activity)?.finish()
                    },
                    onRightClick = {
                        if (menuItem.isNotEmpty()) {
                            // An empty menuItem keeps the menu closed, because it would have
                            // nothing to list.
                            isShowMenu.value = true
                        }
                    },
                    modifier = Modifier.graphicsLayer {
                        // The title bar stays fully opaque while the backings behind it fade in
                        // and out.
                        alpha = 1f
                    }
                )

                // Status pill replaces the title while a program is active, after an exception or when finished
                if (currentDevice.isRunning || currentDevice.deviceStatus.value == DeviceStatus.EXCEPTION || currentDevice.deviceStatus.value == DeviceStatus.ENDED) {
                    // The pill fades out as the white header fades in, so the two are never
                    // visible at the same time.
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .graphicsLayer {
                                alpha = if (lazyListState.canScrollBackward) 0f else 1f
                            }
                            .noRippleClickable {
                                // Tapping the compact pill expands it into the full control row.
                                isShowTopAction.value = true
                            }
                    ) {
                        // isShowTopAction switches between the 240x48 control row and the compact
                        // animated pill.
                        if (isShowTopAction.value) {
                            Row(
                                modifier = Modifier
                                    .size(240.dp, 48.dp)
                                    .background(Color.Black, RoundedCornerShape(24.dp))
                                    .padding(start = 20.dp, end = 4.dp)
                                    .noRippleClickable {
                                        // Tapping the expanded row collapses it back to the
                                        // compact pill.
                                        isShowTopAction.value = false
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = currentDevice.statusText.value,
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.W500
                                )
                                // The spacer pushes the status controls to the right end of the
                                // row.
                                Spacer(modifier = Modifier.weight(1f))
                                // Only one control is shown: a countdown while reserved, nothing
                                // while locked, a pickup label when ENDED, and a pause/start
                                // toggle otherwise.
                                if (currentDevice.deviceStatus.value == DeviceStatus.INRESERVATION) {
                                    // Drop Chinese characters and spaces, then split the reservation time at ':'
                                    val parts = Regex("[\u4e00-\u9fa5]")
                                        .replace(currentDevice.reserveTimeText.value, "")
                                        .replace(" ", "")
                                        .split(":")
                                    // Fewer than two parts means no ':' was found, and no
                                    // countdown is drawn. For example, "02:30" gives hour 2 and
                                    // minute 30. With three parts such as "1:02:30", the middle
                                    // part is ignored.
                                    if (parts.size > 1) {
                                        // Only the first part is trimmed. Any non-digit left in
                                        // either part makes toInt throw during composition.
                                        val hour = parts.first().trim().toInt()
                                        val minute = parts.last().toInt()
                                        CountdownTimer(
                                            hour = hour,
                                            minute = minute,
                                            size = 40,
                                            isCountDown = true,
                                            backgroundColor = AppColors.Green64AD92.color,
                                            textColor = AppColors.White.color,
                                            onClick = {
                                                isShowAppoint.value = true
                                            }
                                        )
                                    }
                                } else if (currentDevice.isLocked) {
                                } else if (currentDevice.deviceStatus.value == DeviceStatus.ENDED) {
                                    Box(
                                        modifier = Modifier
                                            .size(72.dp, 32.dp)
                                            .background(AppColors.WhiteP20.color, CircleShape)
                                    ) {
                                        Text(
                                            text = "请取衣",
                                            modifier = Modifier.align(Alignment.Center),
                                            color = AppColors.White.color,
                                            fontSize = 12.sp
                                        )
                                    }
                                } else {
                                    Box(
                                        modifier = Modifier
                                            .size(40.dp)
                                            .background(AppColors.Blue66B9CE.color, CircleShape)
                                    ) {
                                        // The pause icon shows only while WORKING. Every other
                                        // status reaching this branch shows the start icon.
                                        AnimatedIcon(
                                            if (currentDevice.deviceStatus.value == DeviceStatus.WORKING) R.drawable.ic_newui_small_paused else R.drawable.ic_newui_small_start,
                                            Modifier
                                                .size(24.dp)
                                                .align(Alignment.Center)
                                                .shakeEffect(shake.value)
                                                .noRippleClickable {
                                                    // launch returns at once, so the click does not wait
                                                    // for switchPause to finish.
                                                    coroutineScope.launch {
                                                        model.switchPause(context, currentDevice)
                                                    }
                                                },
                                            600
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.width(10.dp))
                                // No stop button is shown once the program has ENDED.
                                if (currentDevice.deviceStatus.value != DeviceStatus.ENDED) {
                                    Box(
                                        modifier = Modifier
                                            .size(40.dp)
                                            .background(AppColors.WhiteP50.color, CircleShape)
                                    ) {
                                        Image(
                                            painter = painterResource(R.drawable.ic_newui_small_stop),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(20.dp)
                                                .align(Alignment.Center)
                                                .noRippleClickable {
                                                    // The stop icon only opens the confirmation sheet.
                                                    // The device is stopped from that sheet's confirm
                                                    // action.
                                                    isShowConfirmDialog.value = true
                                                },
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                }
                            }
                        } else {
                            // The corner animation runs only while the status is WORKING.
                            WorkingAnimateCornerBox(
                                118.dp,
                                40.dp,
                                color = showColor.value,
                                isWorking = currentDevice.deviceStatus.value == DeviceStatus.WORKING
                            )
                            // The icon and text are centered over the 118x40 animated box.
                            Row(modifier = Modifier.align(Alignment.Center)) {
                                Image(
                                    painter = painterResource(titleIcon.value),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp)
                                )
                                Text(
                                    text = showText.value,
                                    modifier = Modifier.padding(start = 4.dp),
                                    color = if (currentDevice.deviceStatus.value == DeviceStatus.ENDED) AppColors.BlackP40.color else showColor.value,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }

            RallatoMenu(isShowMenu.value, 20.dp, 80.dp, Modifier.align(Alignment.TopEnd)) {
                // menuIcon is indexed by menuItem's positions, so it must be at least as long as
                // menuItem or this throws IndexOutOfBoundsException.
                menuItem.forEachIndexed { index, item ->
                    Row(
                        modifier = Modifier.noRippleClickable {
                            // The selection is only recorded here. The menu closes in the same
                            // tap.
                            selecMenuItem.value = item
                            isShowMenu.value = false
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(menuIcon[index]),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Text(
                            text = item,
                            modifier = Modifier.padding(start = 4.dp)
                        )
                    }
                }
            }

            // Confirming this sheet is the only place in this screen that stops the device.
            BottomDialog(isShowConfirmDialog.value, { isShowConfirmDialog.value = false }) {
                Column {
                    Text(text = currentMode.value.name)
                    Row {
                        Text(
                            text = stringResource(android.R.string.cancel),
                            modifier = Modifier
                                .weight(1f)
                                .noRippleClickable {
                                    isShowConfirmDialog.value = false
                                }
                        )
                        Text(
                            text = stringResource(android.R.string.ok),
                            modifier = Modifier
                                .weight(1f)
                                .noRippleClickable {
                                    // The sheet closes before stopDevice is launched, so it closes
                                    // whatever the outcome of the stop.
                                    isShowConfirmDialog.value = false
                                    coroutineScope.launch {
                                        model.stopDevice(context, currentDevice)
                                    }
                                }
                        )
                    }
                }
            }

            // This sheet opens from the reservation countdown and only shows the reserve time
            // text.
            BottomDialog(isShowAppoint.value, { isShowAppoint.value = false }) {
                Column {
                    Text(text = currentDevice.reserveTimeText.value)
                    Text(
                        text = stringResource(android.R.string.ok),
                        modifier = Modifier.noRippleClickable {
                            isShowAppoint.value = false
                        }
                    )
                }
            }

            // The notice cannot be cancelled by outside touches. Dismiss, confirm and cancel all
            // just hide it.
            NoticeDialog(
                "温馨提醒",
                noticeContent.value,
                "我知道了",
                show = isShowNotice.value,
                cancelable = false,
                onDismiss = {
                    isShowNotice.value = false
                },
                onConfirm = {
                    isShowNotice.value = false
                },
                onCancel = {
                    isShowNotice.value = false
                }
            )

            // While editing, a full-screen layer sits over the list and header. A tap anywhere on
            // it ends editing.
            AnimatedVisibility(
                visible = isEditing.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .noRippleClickable {
                            isEditing.value = false
                        }
                )
            }

            // When the device is running, the panel title shows the live status text instead of
            // the chosen mode's name.
            FullParamPanel(
                visible = isFullParam.value,
                subtitle = fullParamTitle(),
                title = if (currentDevice.isRunning) currentDevice.statusText.value else currentMode.value.name,
                mode = currentMode.value,
                modeId = currentMode.value.id,
                modifier = Modifier.align(Alignment.BottomCenter),
                onDismiss = {
                    coroutineScope.launch {
                        // The panel is hidden from a coroutine launched on coroutineScope rather
                        // than directly in the callback.
                        isFullParam.value = false
                    }
                }
            )
        }
    }
}
