/*
 * Draws one mode card for a device: a round icon on the left, the mode name and a minutes line on
 * the right and, for the mode whose chineseName equals the device's tipState, a white action bar
 * that can grow over the card. What it shows comes from state holders on DeviceAppVO (workState,
 * tipState, lockedState, outputState, counterState) and from the shared AppHelper device list, so
 * the card recomposes when they change. Local actionWidth and actionHeight drive animated sizes.
 * Tapping the left circle on an active, unlocked mode opens the bar, and each bar button, or
 * isShowLeftAction turning true, closes it by setting both back to zero. Most actions go out
 * through callbacks, but pause and activate are sent straight to
 * DeviceViewModel.INSTANTCE.sendCommand on a coroutine scope tied to the composition.
 */
package com.rallato.app.component

import android.content.res.Configuration
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch

/**
 * Renders the card for item. Throughout, the tip mode is the one where item.chineseName equals
 * currentDevice.tipState.value, so matching is by display name. An idle device is one that is not
 * running and whose workState is neither EXCEPTION nor ENDED. Clicks on the card go to onItemClick
 * and onItemLongClick. Taps on the left circle go to onItemLeftClick. The sort badge goes to
 * onSortClick. The bar's appointment and stop actions go to onShowAppoint and onShowConfirmDg.
 */
@Composable
fun NewModeItem(
    currentDevice: DeviceAppVO,
    item: DeviceModeClone,
    showText: String,
    showColor: Color,
    isEditing: Boolean,
    isSmartSort: Boolean,
    sortIcon: Int,
    isShowLeftAction: Boolean = false,
    isWorkingFront: Boolean,
    isUser: Boolean = true,
    currentMode: DeviceModeClone,
    onItemClick: (DeviceModeClone) -> Unit,
    onItemLongClick: () -> Unit,
    onItemLeftClick: (DeviceModeClone) -> Unit,
    onSortClick: (DeviceModeClone) -> Unit,
    onShowAppoint: () -> Unit,
    onShowConfirmDg: () -> Unit
) {
    // The screen width sets both the card width and the target width of the action bar.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The bar is closed when both values are 0.dp. Every path that changes them sets both
    // together.
    var actionHeight by remember { mutableStateOf(0.dp) }
    var actionWidth by remember { mutableStateOf(0.dp) }

    // Width animates over 200 ms and height over 300 ms, so on opening the bar reaches full width
    // before full height.
    val animatedActionWidth by animateDpAsState(
        targetValue = actionWidth,
        animationSpec = tween(durationMillis = 200, easing = LinearOutSlowInEasing)
    )

    val animatedActionHeight by animateDpAsState(
        targetValue = actionHeight,
        animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing)
    )

    // 当 isShowLeftAction 为 true 时，收起操作栏
    LaunchedEffect(isShowLeftAction) {
        // Only the change to true collapses the bar. A change back to false leaves the bar's size
        // as it is.
        if (isShowLeftAction) {
            actionHeight = 0.dp
            actionWidth = 0.dp
        }
    }

    // Sized so two cards fit side by side after 56dp of margins. For example, a 392dp screen gives
    // (392 - 56) / 2 = 168dp wide by 100dp tall.
    Box(
        modifier = Modifier
            .width((screenWidth - 56.dp) / 2)
            .height(100.dp)
            .background(
                if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) ThemeColors2.WhiteP80.color else ThemeColors2.WhiteP80.color,
                RoundedCornerShape(size = 24.dp)
            )
            .combinedClickable(
                onLongClick = {
                    // 长按事件
                    onItemLongClick()
                },
                onClick = { onItemClick(item) }
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Circle color. Outside editing, a user mode takes black when the device is idle and
            // BlackP20 otherwise, while a non-user mode prefers its package color. While editing,
            // any mode with a package name uses its package color, or black if that color is
            // empty.
            val circleBackgroundColor: Color = if (isEditing) {
                // orElse("") turns an absent package name into an empty one, so absent and empty
                // names both fall to the device-state colors below.
                val modePackageName = item.modePackageName.orElse("")
                if (modePackageName.isNotEmpty()) {
                    LogHelper.loge("item.modePackageBackgroundColor.get() ======== ${item.modePackageBackgroundColor.isPresent}")
                    // The package color is used only when it is present and non-empty. Otherwise
                    // the color is plain black, not the state-based color.
                    if (item.modePackageBackgroundColor.isPresent() && item.modePackageBackgroundColor.get().isNotEmpty()) {
                        val packageColor = item.modePackageBackgroundColor.get()
                        AppHelper.parseHexColor(packageColor)
                    } else {
                        Color.Black
                    }
                } else {
                    if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) Color.Black else ThemeColors2.BlackP20.color
                }
            } else {
                // User modes ignore the package color entirely when not editing.
                if (isUser) {
                    if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) Color.Black else ThemeColors2.BlackP20.color
                } else {
                    if (item.modePackageBackgroundColor.isPresent() && item.modePackageBackgroundColor.get().isNotEmpty()) {
                        val packageColor = item.modePackageBackgroundColor.get()
                        AppHelper.parseHexColor(packageColor)
                    } else {
                        if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) Color.Black else ThemeColors2.BlackP20.color
                    }
                }
            }
            // A 48dp circle. The clickable is built inside composed so that the
            // MutableInteractionSource can be remembered, and indication = null removes the
            // ripple.
            Box(
                modifier = Modifier
                    .background(circleBackgroundColor, CircleShape)
                    .size(48.dp)
                    .composed {
                        // 无点击波纹
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            // onItemLeftClick fires on every tap. The bar opens only for the tip
                            // mode, while workState is not UNUSED, EXCEPTION or ENDED and the
                            // device is not locked.
                            onItemLeftClick(item)
                            if (currentDevice.workState.value != DeviceStatus.UNUSED && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED && item.chineseName == currentDevice.tipState.value && !currentDevice.lockedState.value) {
                                actionHeight = 100.dp
                                // Division binds first, so 52.dp / 2 is 26dp. On a 392dp screen
                                // the target width is 366dp.
                                actionWidth = screenWidth - 52.dp / 2
                            }
                        }
                    }
            ) {
                // The animated ring marks the tip mode while the device runs, or while it sits in
                // EXCEPTION or ENDED.
                if (item.chineseName == currentDevice.tipState.value && (currentDevice.running || currentDevice.workState.value == DeviceStatus.EXCEPTION || currentDevice.workState.value == DeviceStatus.ENDED)) {
                    WorkingAnimateCircle(
                        48.dp,
                        2.dp,
                        showColor
                    )
                }

                // An idle device shows whiteIcon for every mode. Otherwise only the tip mode
                // switches to blackIcon. While isWorkingFront is true, non-tip icons are dimmed to
                // 40% alpha.
                AsyncImage(
                    model = if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) item.whiteIcon.get()!! else if (item.chineseName == currentDevice.tipState.value) item.blackIcon else item.whiteIcon.get()!!,
                    contentDescription = "",
                    modifier = Modifier
                        .size(22.dp)
                        .align(Alignment.Center)
                        .alpha(if (isWorkingFront && item.chineseName != currentDevice.tipState.value) 0.4f else 1f),
                    contentScale = ContentScale.Crop
                )

                // Overlays drawn on top of the tip mode's icon. At most one applies: the
                // reservation clock, the lock, or the paused start button.
                if (item.chineseName == currentDevice.tipState.value) {
                    // Lock and output text are read from AppHelper.deviceList at currentHomeIndex
                    // rather than from currentDevice.
                    if (currentDevice.workState.value == DeviceStatus.INRESERVATION && !AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value) {
                        // Removes characters in the U+4E00–U+9FA5 range and spaces, then splits on
                        // colons. For example, a labelled "12 : 05" becomes ["12", "05"].
                        val list = AppHelper.deviceList[AppHelper.currentHomeIndex].outputState.value
                            .replace(Regex("[\u4e00-\u9fa5]"), "")
                            .replace(" ", "")
                            .split(":")
                        LogHelper.loge("1111 atime ------------- $list   22222  ${AppHelper.deviceList[AppHelper.currentHomeIndex].outputState.value}")
                        // At least two parts are required. The first and last parts are used, so
                        // "1:2:3" gives 1 and 3.
                        if (list.size > 1) {
                            ClockView(
                                list.first().trim().toInt(),
                                list.last().toInt(),
                                48,
                                0.dp,
                                false,
                                true,
                                ThemeColors2.White.color,
                                ThemeColors2.Green64AD92.color,
                                {
                                    onItemLeftClick(item)
                                    // This check leaves out ENDED and the lock state. The
                                    // enclosing branch already requires INRESERVATION and an
                                    // unlocked device.
                                    if (currentDevice.workState.value != DeviceStatus.UNUSED && currentDevice.workState.value != DeviceStatus.EXCEPTION && item.chineseName == currentDevice.tipState.value) {
                                        actionHeight = 100.dp
                                        actionWidth = screenWidth - 52.dp / 2
                                    }
                                }
                            )
                        }
                    } else if (AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value) {
                        // When locked, a white disc with a lock icon covers the circle, but only
                        // during reservation or work.
                        if (currentDevice.workState.value == DeviceStatus.INRESERVATION || currentDevice.workState.value == DeviceStatus.WORKING) {
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .background(ThemeColors2.White.color, CircleShape)
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_lock),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(22.dp)
                                    .align(Alignment.Center)
                            )
                        }
                    } else if (currentDevice.workState.value == DeviceStatus.PAUSED) {
                        // When paused, a 44dp white disc takes taps and only calls
                        // onItemLeftClick. It does not open the action bar.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .background(ThemeColors2.White.color, CircleShape)
                                .align(Alignment.Center)
                                .composed {
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        enabled = true
                                    ) {
                                        onItemLeftClick(item)
                                    }
                                }
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_new_ani_start),
                            contentDescription = null,
                            modifier = Modifier
                                .size(38.dp)
                                .align(Alignment.Center)
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.width(10.dp))

            Column(
                modifier = Modifier.padding(end = 11.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is dimmed to 40% alpha under the same rule as the icon, so non-tip
                // modes fade together while isWorkingFront is true.
                Text(
                    text = item.chineseName,
                    color = if (isWorkingFront && item.chineseName != currentDevice.tipState.value) Color.Black.copy(alpha = 0.4f) else Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                // Only the tip mode shows live text. Other modes always show their predicted time.
                if (item.chineseName == currentDevice.tipState.value) {
                    // For an UNUSED device, the counter value is shown when
                    // userDeviceModeStatsList has entries and predictExecTime otherwise, each
                    // followed by "分钟". In any other state the caller's showText is shown.
                    val minutesText = if (currentDevice.workState.value == DeviceStatus.UNUSED) {
                        (if (AppHelper.userDeviceModeStatsList.isNotEmpty()) currentDevice.counterState.value.toString() else item.predictExecTime.toString()) + "分钟"
                    } else {
                        showText
                    }
                    // isWorkingFront takes precedence, with ENDED greyed to BlackP40. Otherwise a
                    // changed mode stat turns the text green. Otherwise the caller's showColor is
                    // used.
                    val minutesColor = if (isWorkingFront) {
                        if (currentDevice.workState.value == DeviceStatus.ENDED) ThemeColors2.BlackP40.color else showColor
                    } else if (item.modeStatsChanged.value) {
                        ThemeColors2.Green64AD92.color
                    } else {
                        showColor
                    }
                    Text(
                        text = minutesText,
                        color = minutesColor,
                        fontSize = 12.sp
                    )
                } else {
                    // Non-tip modes turn green when their stats have changed and grey otherwise.
                    Text(
                        text = "${item.predictExecTime}分钟",
                        color = (if (item.modeStatsChanged.value) ThemeColors2.Green64AD92 else ThemeColors2.BlackP40).color,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // The bar exists only for the tip mode. Its size state persists in this composable, so if
        // this mode becomes the tip mode again, the bar reappears at its last size.
        if (item.chineseName == currentDevice.tipState.value) {
            // Laid over the card from its start edge. At zero height and width nothing is visible.
            Box(
                modifier = Modifier
                    .width(animatedActionWidth)
                    .height(animatedActionHeight)
                    .background(ThemeColors2.White.color, RoundedCornerShape(24.dp))
                    .align(Alignment.CenterStart)
            ) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The cancel button only collapses the bar.
                    CircleButton(
                        centerColor = ThemeColors2.BlackP50.color,
                        buttonContent = ButtonContent.CANCEL,
                        onClickButton = {
                            actionHeight = 0.dp
                            actionWidth = 0.dp
                        }
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The middle button appears once the animated width is non-zero and the device
                    // is enabled. It stays during the closing animation until the width reaches
                    // zero.
                    if (animatedActionWidth != 0.dp && currentDevice.isEnabled) {
                        // Same parsing as the reservation clock, but taken from currentDevice. The
                        // parts are passed to the button as its time.
                        val timeList = currentDevice.outputState.value
                            .replace(Regex("[\u4e00-\u9fa5]"), "")
                            .replace(" ", "")
                            .split(":")
                        // Icon per state: WORKING shows pause, PAUSED shows start, INRESERVATION
                        // shows the appointment icon, and any other state falls back to pause.
                        val actionType = when (currentDevice.workState.value) {
                            DeviceStatus.WORKING -> ButtonContent.PAUSED
                            DeviceStatus.PAUSED -> ButtonContent.START
                            DeviceStatus.INRESERVATION -> ButtonContent.INVERTATION
                            else -> ButtonContent.PAUSED
                        }
                        // The bar collapses first. The action then follows workState as read at
                        // the moment of the click.
                        CircleButton(
                            centerColor = ThemeColors2.Blue66B9CE.color,
                            buttonContent = actionType,
                            time = timeList,
                            onClickButton = {
                                actionHeight = 0.dp
                                actionWidth = 0.dp
                                when (currentDevice.workState.value) {
                                    DeviceStatus.WORKING -> {
                                        // This scope comes from rememberCoroutineScope, so a
                                        // pending sendCommand call is cancelled if this card
                                        // leaves composition.
                                        scope.launch {
                                            DeviceViewModel.INSTANTCE.sendCommand(currentDevice.deviceId, "pause")
                                        }
                                    }
                                    DeviceStatus.PAUSED -> {
                                        scope.launch {
                                            DeviceViewModel.INSTANTCE.sendCommand(currentDevice.deviceId, "activate")
                                        }
                                    }
                                    // In EXCEPTION no command is sent. A toast asks the user to
                                    // handle the error first.
                                    DeviceStatus.EXCEPTION -> ToastHelper.showContextToast(context, "请先处理异常")
                                    // Reservation changes are left to the caller through
                                    // onShowAppoint.
                                    DeviceStatus.INRESERVATION -> {
                                        onShowAppoint()
                                    }
                                    else -> {}
                                }
                            }
                        )
                    }
                    Spacer(modifier = Modifier.width(6.dp))
                    // Stop sends no command here. It collapses the bar and leaves confirmation to
                    // the caller.
                    CircleButton(
                        centerColor = ThemeColors2.Black.color,
                        buttonContent = ButtonContent.STOP,
                        onClickButton = {
                            actionHeight = 0.dp
                            actionWidth = 0.dp
                            onShowConfirmDg()
                        }
                    )
                }
            }
        }

        // The sort badge appears only in manual editing. Its offset pushes it 5dp right and 5dp up
        // past the card's top-end corner.
        if (isEditing && !isSmartSort) {
            ShadowEditIcon(
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(5.dp, -(5.dp)),
                sortIcon,
                onClick = { onSortClick(item) }
            )
        }
    }
}
