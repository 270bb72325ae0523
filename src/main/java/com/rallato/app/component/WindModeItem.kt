/*
 * Draws one wind-mode tile for a device and decides, from the device's shared state, how the tile
 * looks and what a tap does. A tile counts as the current mode when its item code equals
 * currentDevice.errorState, and it claims that role on first composition if its item is chosen. A
 * tap either goes to onItemTopClick or opens a white overlay with stop and cancel buttons. The
 * overlay's size comes from actionWidth and actionHeight, which animate as they change, so setting
 * both to 0.dp hides the panel. Stop collapses the panel and then calls onShowConfirmDg.
 */
package com.rallato.app.component

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.theme.ThemeColors2

@Composable
fun WindModeItem(
    currentDevice: DeviceAppVO,
    item: DeviceFuncItemClone,
    showColor: Color,
    isRotating: Boolean = false,
    isShowLeftAction: Boolean = false,
    onItemTopClick: (DeviceFuncItemClone) -> Unit,
    onShowConfirmDg: () -> Unit,
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val context = LocalContext.current

    val scope = rememberCoroutineScope()

    // Drives rememberRotatingAngle below, and the effect keyed on device state sets it, so the
    // icon spins only while the parent passes isRotating and this tile is the current mode.
    val isItemRotation = remember { mutableStateOf(false) }
    val actionHeight = remember { mutableStateOf(0.dp) }
    val actionWidth = remember { mutableStateOf(0.dp) }

    // Width animates over 200 ms and height over 300 ms, so the panel reaches its full width
    // before its full height when it opens.
    val width by animateDpAsState(
        targetValue = actionWidth.value,
        animationSpec = tween(
            durationMillis = 200, easing = LinearOutSlowInEasing
        )
    )
    val height by animateDpAsState(
        targetValue = actionHeight.value,
        animationSpec = tween(
            durationMillis = 300, easing = LinearOutSlowInEasing
        )
    )
    // The angle returned here is applied as the main icon's rotationZ; 3000 is passed as-is to
    // rememberRotatingAngle.
    val imageRotation = rememberRotatingAngle(isItemRotation.value, 3000)

    // When the parent shows its left action, this tile's panel collapses. Nothing happens when the
    // flag turns false.
    LaunchedEffect(isShowLeftAction) {
        if (isShowLeftAction) {
            actionHeight.value = 0.dp
            actionWidth.value = 0.dp
        }
    }

    // Keyed on Unit, so it runs once each time the tile enters composition: a tile whose item is
    // chosen writes its code into the device's shared errorState, and every tile compares against
    // that value.
    LaunchedEffect(Unit) {
        if (item.isChoose.value) {
            currentDevice.errorState.value = item.code
        }
    }

    // Re-runs whenever workState, errorState or isRotating changes, although the body reads only
    // the last two, and sets the spin flag again each time.
    LaunchedEffect(
        currentDevice.workState.value, currentDevice.errorState.value, isRotating
    ) {
        if (isRotating && item.code == currentDevice.errorState.value) {
            isItemRotation.value = true
        } else {
            isItemRotation.value = false
        }
    }

    // Nothing happens in CLEANMODE, or when the device is running, this tile is not the current
    // mode and tipState equals the fixed text. For example, with workState WORKING, errorState
    // equal to item.code and the device unlocked, the panel grows to 100 by 120 dp. If the device
    // is locked, onItemTopClick runs instead. If workState is UNUSED, EXCEPTION or ENDED, or the
    // tile is not current, the tap also goes to onItemTopClick.
    val onClick = {
        if (currentDevice.workState.value != DeviceStatus.CLEANMODE) {
            if (currentDevice.running && currentDevice.errorState.value != item.code
                && currentDevice.tipState.value == "高温清洁"
            ) {
                //在工作中且点击非当前模式什么都不干
            } else {
                if (currentDevice.workState.value != DeviceStatus.UNUSED && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED && currentDevice.errorState.value == item.code) {
                    if (currentDevice.lockedState.value) {
                        onItemTopClick(item)
                    } else {
                        actionHeight.value = 120.dp
                        actionWidth.value = 100.dp
                    }
                } else {
                    onItemTopClick(item)
                }
            }
        }
    }

    // Same decision as onClick, attached to the inner 48 dp circle so that a tap on the icon gives
    // the same result as a tap on the tile.
    val onClickSecond = {
        if (currentDevice.workState.value != DeviceStatus.CLEANMODE) {
            if (currentDevice.running && currentDevice.errorState.value != item.code
                && currentDevice.tipState.value == "高温清洁"
            ) {
                //在工作中且点击非当前模式什么都不干
            } else {
                if (currentDevice.workState.value != DeviceStatus.UNUSED && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED && currentDevice.errorState.value == item.code) {
                    if (currentDevice.lockedState.value) {
                        onItemTopClick(item)
                    } else {
                        actionHeight.value = 120.dp
                        actionWidth.value = 100.dp
                    }
                } else {
                    onItemTopClick(item)
                }
            }
        }
    }

    // Indication and interactionSource are null, so taps on this tile show no ripple or pressed
    // feedback.
    Box(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = null,
                onClick = onClick
            )
    ) {
        Column(
            modifier = Modifier
                .width(100.dp)
                .height(120.dp)
                .background(Color.White.copy(alpha = 0.5f), RoundedCornerShape(24.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // Circle colour: for the current tile, Black while the device is idle (not running and
            // not in EXCEPTION or ENDED), otherwise BlackP20. Tiles that are not current are
            // always Black.
            Box(
                modifier = Modifier
                    .background(
                        if (currentDevice.errorState.value == item.code) if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) Color.Black else ThemeColors2.BlackP20.color else Color.Black,
                        CircleShape
                    )
                    .height(48.dp)
                    .width(48.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        indication = null,
                        interactionSource = null,
                        onClick = onClickSecond
                    )
            ) {
                // The ring appears around the current tile while the device runs or sits in
                // EXCEPTION or ENDED, but isAniStart is true only in WORKING. In EXCEPTION the
                // ring is drawn without animation.
                if (currentDevice.errorState.value == item.code && (currentDevice.running || currentDevice.workState.value == DeviceStatus.EXCEPTION || currentDevice.workState.value == DeviceStatus.ENDED)) {
                    WorkingAnimateCircle(
                        size = 48.dp,
                        borderWidth = 2.dp,
                        color = showColor,
                        isAniStart = currentDevice.workState.value == DeviceStatus.WORKING
                    )
                }
                // While the device is idle, every tile uses the white icon. Otherwise only the
                // current tile switches to the black icon. The pngEndfix48 suffix is added to
                // whichever path is chosen.
                AsyncImage(
                    model = (if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) item.whiteIcon else if (currentDevice.errorState.value == item.code) item.blackIcon else item.whiteIcon) + AppHelper.pngEndfix48,
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .graphicsLayer(rotationZ = imageRotation)
                        .align(Alignment.Center)
                )
                // The sub-icon follows the same white or black rule but has no rotation, so only
                // the main icon spins on top of it.
                AsyncImage(
                    model = (if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) item.whiteSubIcon else if (currentDevice.errorState.value == item.code) item.blackSubIcon else item.whiteSubIcon) + AppHelper.pngEndfix48,
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .align(Alignment.Center)
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = item.name,
                fontWeight = FontWeight.Medium
            )
        }
        // The overlay exists only on the current tile and is centred over the 100 by 120 dp card.
        // At its 0.dp starting size it covers nothing until onClick enlarges it.
        if (currentDevice.errorState.value == item.code) {
            Box(
                modifier = Modifier
                    .width(width)
                    .height(height)
                    .background(ThemeColors2.White.color, RoundedCornerShape(24.dp))
                    .align(Alignment.Center)
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                ) {
                    // Collapses the panel first, then hands off to the parent's confirmation
                    // dialog. The stop itself is left to that dialog.
                    CircleButton(
                        centerColor = ThemeColors2.BlackP50.color,
                        buttonContent = ButtonContent.STOP,
                        onClickButton = {
                            actionHeight.value = 0.dp
                            actionWidth.value = 0.dp
                            onShowConfirmDg()
                        }
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Only collapses the panel, and no callback reaches the parent.
                    CircleButton(
                        centerColor = ThemeColors2.Black.color,
                        buttonContent = ButtonContent.CANCEL,
                        onClickButton = {
                            actionHeight.value = 0.dp
                            actionWidth.value = 0.dp
                        }
                    )
                }
            }
        }
    }
}
