/*
 * Draws one mode card of a device's function grid: an icon circle, the mode name and a time line,
 * plus a pill-shaped action bar that slides open over the card. The device's tipState picks the
 * current mode, and only that card gets the working ring, the clock or lock or resume overlays,
 * and the action bar. The bar's size lives in two remembered Dp states that animate through
 * animateDpAsState. Tapping the icon circle sets them to their open sizes, and every bar button or
 * a true isShowLeftAction sets them back to zero. The bar's buttons pause or resume through
 * DeviceViewModel, or hand off to the caller's appointment and stop-confirm callbacks.
 */
package com.rallato.app.component

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch

@Composable
fun NewHoodModeItem(
    currentDevice: DeviceAppVO,
    item: DeviceFuncItemClone,
    showText: String,
    showColor: Color,
    isShowLeftAction: Boolean = false,
    isWorkingFront: Boolean,
    isUser: Boolean = true,
    onItemClick: (DeviceFuncItemClone) -> Unit,
    onItemLeftClick: (DeviceFuncItemClone) -> Unit,
    onShowAppoint: () -> Unit,
    onShowConfirmDg: () -> Unit,
) {

    // Screen width in dp sizes both the card, which takes half of what is left after 56dp, and the
    // open width of the action bar.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    val context = LocalContext.current

    // This scope belongs to the composition, so commands launched from the bar's buttons are
    // cancelled if the card leaves it.
    val coroutineScope = rememberCoroutineScope()

    // Target height of the action bar; 0.dp means closed and 100.dp, the card's full height, means
    // open.
    val actionHeight = remember {
        mutableStateOf(0.dp)
    }

    // Follows actionHeight over 300ms; the bar's Box reads this value rather than the target, so
    // it grows and shrinks smoothly.
    val actionHeightAnim by animateDpAsState(
        targetValue = actionHeight.value,
        animationSpec = tween(300, easing = LinearOutSlowInEasing),
    )

    // Target width of the action bar; it changes together with actionHeight and is reset to 0.dp
    // whenever the bar closes.
    val actionWidth = remember {
        mutableStateOf(0.dp)
    }

    // The width animates faster than the height (200ms against 300ms). The middle button checks
    // this animated value, not the target, so that button disappears while the bar is still
    // closing.
    val actionWidthAnim by animateDpAsState(
        targetValue = actionWidth.value,
        animationSpec = tween(200, easing = LinearOutSlowInEasing),
    )

    // Collapses an open bar when the caller raises isShowLeftAction. It reruns only when the flag
    // changes, and a change back to false leaves the bar as it is.
    LaunchedEffect(isShowLeftAction) {
        if (isShowLeftAction) {
            actionHeight.value = 0.dp
            actionWidth.value = 0.dp
        } 
    }

    // The outer card. Content is aligned to the start so that the action bar, which grows from
    // zero width, opens from the left edge.
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier
            .width((screenWidth - 56.dp) / 2)
            .height(100.dp)
            .background(
                shape = RoundedCornerShape(24.dp),
                color = if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) {
                    ThemeColors.WhiteP80.color
                } else {
                    ThemeColors.WhiteP80.color
                }
            )
            .clickable {
                onItemClick(item)
            }
    ) {


        Row(
            modifier = Modifier
                .padding(start = 16.dp),
        ) {
            // A 48dp icon circle. It is solid black while the device is idle and translucent black
            // once it is running, has ended or is in exception; it also carries the per-state
            // overlays below.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(
                        color = if (isUser) {
                            if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) {
                                Color.Black
                            } else {
                                ThemeColors.BlackP20.color
                            }
                        } else {
                            if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) {
                                Color.Black
                            } else {
                                ThemeColors.BlackP20.color
                            }
                        },
                        shape = CircleShape,
                    )
                    .size(48.dp)
                    .clickable {
                        onItemLeftClick(item)
                        if (currentDevice.workState.value != DeviceStatus.UNUSED && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED && item.name == currentDevice.tipState.value && !currentDevice.lockedState.value) {
                            actionHeight.value = 100.dp
                            actionWidth.value = screenWidth - 52.dp / 2
                        }
                    },
            ) {

                // The animated ring marks the current mode only while the device is active:
                // running, or held in EXCEPTION or ENDED.
                if (item.name == currentDevice.tipState.value && (currentDevice.running || currentDevice.workState.value == DeviceStatus.EXCEPTION || currentDevice.workState.value == DeviceStatus.ENDED)) {
                    WorkingAnimateCircle(
                        size = 48.dp, borderWidth = 2.dp, color = showColor
                    )
                }

                // When idle, every card shows the white icon. Once active, the current mode
                // switches to the black icon over the translucent circle, and the other cards keep
                // the white one.
                AsyncImage(
                    model = if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) {
                        item.whiteIcon
                    } else {
                        if (item.name == currentDevice.tipState.value) item.blackIcon else item.whiteIcon
                    },
                    contentDescription = "", // decorative element
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(22.dp)
                        .align(Alignment.Center)
                        .alpha(if (isWorkingFront && item.name != currentDevice.tipState.value) 0.4f else 1f)
                )

                // The overlays apply only to the current mode. Lock and reservation time are read
                // from the home device list entry at AppHelper.currentHomeIndex, not from
                // currentDevice.
                if (item.name == currentDevice.tipState.value) {
                    if (currentDevice.workState.value == DeviceStatus.INRESERVATION && !AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value) {

                        // 去掉中文和空格后按 ":" 拆分出时、分
                        val timeParts = AppHelper.deviceList[AppHelper.currentHomeIndex].outputState.value.replace(
                            "[\u4e00-\u9fa5]".toRegex(), ""
                        ).replace(" ", "").split(":")
                        LogHelper.loge(
                            "1111 atime ------------- " + timeParts + "   22222  " + (AppHelper.deviceList[AppHelper.currentHomeIndex].outputState.value)
                        )

                        // With fewer than two parts no clock is drawn. Both parts must be digits,
                        // because Integer.parseInt throws on anything else.
                        if (timeParts.size > 1) {
                            // The clock covers the icon and takes over its click. Its own open
                            // condition skips the ENDED and lock checks that the circle's click
                            // applies.
                            ClockView(
                                hours = Integer.parseInt(timeParts.first().trim()),
                                minutes = Integer.parseInt(timeParts.last()),
                                clockDiameter = 48,
                                0.dp, false, true,
                                bgColor = ThemeColors.White.color,
                                lineColor = ThemeColors.Green64AD92.color,
                                onClick = {
                                    onItemLeftClick(item)
                                    if (currentDevice.workState.value != DeviceStatus.UNUSED && currentDevice.workState.value != DeviceStatus.EXCEPTION && item.name == currentDevice.tipState.value) {
                                        actionHeight.value = 100.dp
                                        actionWidth.value = screenWidth - 52.dp / 2
                                    }
                                },
                            )
                        }
                    } else if (AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value) {

                        if (currentDevice.workState.value == DeviceStatus.INRESERVATION || currentDevice.workState.value == DeviceStatus.WORKING) {
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .background(
                                        color = ThemeColors.White.color, shape = CircleShape
                                    ),
                            ) {
                            }

                            Image(
                                painter = painterResource(
                                    id = R.drawable.ic_lock
                                ),
                                contentDescription = null, // decorative element
                                modifier = Modifier
                                    .size(22.dp)
                                    .align(Alignment.Center)
                            )
                        }

                    } else if (currentDevice.workState.value == DeviceStatus.PAUSED) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .background(
                                    color = ThemeColors.White.color, shape = CircleShape
                                )
                                .align(Alignment.Center)
                                .clickable {
                                    onItemLeftClick(item)
                                },
                        ) {
                        }

                        Image(
                            painter = painterResource(
                                id = R.drawable.ic_new_ani_start
                            ),
                            contentDescription = null, // decorative element
                            modifier = Modifier
                                .size(38.dp)
                                .align(Alignment.Center)
                        )
                    } else {

                    }
                }
            }

            Spacer(
                modifier = Modifier
                    .width(10.dp)
            )

            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(end = 11.dp),
            ) {

                Text(
                    text = item.name, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    color = if (isWorkingFront && item.name != currentDevice.tipState.value) Color.Black.copy(
                        alpha = 0.4f
                    ) else Color.Black,
                    fontWeight = FontWeight.W500
                )

                Spacer(modifier = Modifier.height(2.dp))

                // The current mode shows either its minute count or the caller's status text.
                // Other cards always show the predicted run time in grey.
                if(item.name == currentDevice.tipState.value){
                    Text(
                        text = if (currentDevice.workState.value == DeviceStatus.UNUSED) (coroutineScope.run {
                            if (AppHelper.userDeviceModeStatsList.isNotEmpty()) {
                                currentDevice.run {
                                    this.counterState.value
                                }.toInt().toString()
                            } else {
                                item.predictExecTime.toString()
                            }
                        } + "分钟") else showText,
                        fontSize = 12.sp,
                        color = if (isWorkingFront && currentDevice.workState.value == DeviceStatus.ENDED) ThemeColors.BlackP40.color else showColor
                    )
                }else{
                    Text(
                        text = item.predictExecTime.toString() + "分钟",
                        fontSize = 12.sp,
                        color = ThemeColors.BlackP40.color
                    )
                }

            }
        }

        // The action bar is composed only on the current mode's card. It stays invisible at 0.dp,
        // and its size is driven by the animated values.
        if(item.name == currentDevice.tipState.value){
            Box(
                modifier = Modifier
                    .width(actionWidthAnim)
                    .height(actionHeightAnim)
                    .background(
                        color = ThemeColors.White.color, shape = RoundedCornerShape(24.dp)
                    )
                    .align(Alignment.CenterStart)
            ) {

                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                ) {
                    // The cancel button only closes the bar.
                    CircleButton(
                        centerColor = ThemeColors.BlackP50.color,
                        buttonContent = ButtonContent.CANCEL,
                        onClickButton = {
                            actionHeight.value = 0.dp
                            actionWidth.value = 0.dp
                        },
                    )

                    Spacer(
                        modifier = Modifier
                            .width(6.dp)
                    )

                    // The middle button is shown only while the bar has some width and the
                    // device's isEnabled flag is false.
                    if (actionWidthAnim != 0.dp && !currentDevice.isEnabled) {
                        CircleButton(
                                centerColor = ThemeColors.Blue66B9CE.color,
                                buttonContent = when (currentDevice.workState.value) {
                                    DeviceStatus.WORKING -> ButtonContent.PAUSED

                                    DeviceStatus.PAUSED -> ButtonContent.START

                                    DeviceStatus.INRESERVATION -> ButtonContent.INVERTATION

                                    else -> {
                                        ButtonContent.PAUSED
                                    }
                                },
                                time = (currentDevice.outputState.value.replace(
                                    "[\u4e00-\u9fa5]".toRegex(), ""
                                ).replace(" ", "").split(":")),
                            onClickButton = {
                                actionHeight.value = 0.dp
                                actionWidth.value = 0.dp

                                when (currentDevice.workState.value) {
                                    DeviceStatus.WORKING -> {
                                        // The pause command is sent in the composition scope, so
                                        // the click handler does not block. Working then becomes
                                        // paused only when the device reports back.
                                        coroutineScope.launch {
                                            DeviceViewModel.INSTANTCE.sendCommand(currentDevice.deviceId, "pause")
                                        }
                                    }

                                    DeviceStatus.PAUSED -> {
                                        coroutineScope.launch {
                                            DeviceViewModel.INSTANTCE.sendCommand(currentDevice.deviceId, "activate")
                                        }
                                    }

                                    // A reservation is not changed here; the caller's appointment
                                    // dialog handles it.
                                    DeviceStatus.INRESERVATION -> {
                                        onShowAppoint()
                                    }

                                    // While the icon can show pause for an exception state,
                                    // tapping it only shows a toast.
                                    DeviceStatus.EXCEPTION -> {
                                        ToastHelper.showContextToast(context, "请先处理异常")
                                    }

                                    else -> {

                                    }
                                }
                            }
                        )
                    }

                    Spacer(
                        modifier = Modifier
                            .width(6.dp)
                    )

                    // The stop button closes the bar first and leaves the stop itself to the
                    // caller's confirmation dialog.
                    CircleButton(
                        centerColor = ThemeColors.Black.color,
                        buttonContent = ButtonContent.STOP,
                        onClickButton = {
                            actionHeight.value = 0.dp
                            actionWidth.value = 0.dp
                            onShowConfirmDg()
                        },
                    )

                }
            }
        }
    }
}

/**
 * Maps each action-bar button to its drawable resource, which CircleButton paints at 24dp.
 */
enum class ButtonContent(val icon: Int) {
    CANCEL(R.drawable.ic_new_close), PAUSED(R.drawable.ic_newui_small_paused), START(R.drawable.ic_newui_small_start),
    INVERTATION(R.drawable.ic_newui_small_appoint), STOP(R.drawable.ic_newui_small_stop)
}

/** A round action button of the mode card's bar; the reservation button shows [time] ("hh", "mm") when given. */
@Composable
fun CircleButton(centerColor: Color, buttonContent: ButtonContent, time: List<String> = emptyList(), onClickButton: () -> Unit) {
    // The tap is handled without a ripple. The 48dp size matches the icon circle, so three buttons
    // and two 6dp spacers fit within the 100dp-high bar.
    Box(
        modifier = Modifier.size(48.dp).background(centerColor, CircleShape).noRippleClickable(onClick = onClickButton),
        contentAlignment = Alignment.Center
    ) {
        // Only a reservation button with at least two time parts shows text, built from the first
        // and last parts. So "08:30" shows as "08:30", while an input of ["1","2","3"] would show
        // "1:3".
        if (buttonContent == ButtonContent.INVERTATION && time.size > 1) {
            Text(text = time.first() + ":" + time.last(), color = Color.White, fontSize = 12.sp)
        } else {
            Image(painter = painterResource(buttonContent.icon), contentDescription = null, modifier = Modifier.size(24.dp))
        }
    }
}
