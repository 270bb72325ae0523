/*
 * Builds the fridge detail screen in Compose: a bottom sheet of ice-water content sits over a
 * scrolling list with a header, a dismissible tip card, the device name with status icons, and a
 * function panel. A single toggle lambda, launched on the composition's coroutine scope, expands
 * or collapses the sheet. That lambda is handed to the sheet content along with the shared
 * visibility, progress and scroll state holders. The device fields shown come from currentDevice,
 * while getDeviceId and finish come from the activity. Taps leave the screen, open a web view, or
 * send function switches through the view model.
 */
package com.rallato.app.ui.device

import android.content.Intent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.component.FaultNoticeCard
import com.rallato.app.component.PlaceholderImage
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.model.Device2
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FridgeDetailActivity : AbstractDeviceControlActivity() {

    /**
     * Composes the whole screen from the passed device and view model, and pads the top of the
     * list by statusBarHeight so the header clears the status bar.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun FridgeContent(
        currentDevice: Device2,
        model: DeviceViewModel,
        statusBarHeight: Dp
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val scaffoldState = rememberBottomSheetScaffoldState()

        // These holders are passed to IceWaterContent as MutableState objects rather than plain
        // values, so the callee receives the writable holder instead of a snapshot.
        val isBottomVisible = remember { mutableStateOf(true) }
        val previousProgress = remember { mutableStateOf(0f) }
        val bottomSheetScrollEnabled = remember { mutableStateOf(true) }
        val startExitAnimation by remember { mutableStateOf(false) }
        val currentHouse by remember { mutableStateOf(0) }
        // This flag is held only by remember, so it resets to true if the composable leaves the
        // composition and comes back.
        var isShowIceWaterTips by remember { mutableStateOf(true) }
        val offsetX by remember { mutableStateOf(0f) }

        // collapse and expand are suspend functions, so they must run in a coroutine. An expanded
        // sheet collapses, and any other state expands.
        val sheetToggle: () -> Unit = {
            coroutineScope.launch {
                if (scaffoldState.bottomSheetState.isExpanded) {
                    scaffoldState.bottomSheetState.collapse()
                } else {
                    scaffoldState.bottomSheetState.expand()
                }
            }
        }

        // The sheet content fades in over 700 ms and out over 600 ms whenever isBottomVisible
        // changes.
        BottomSheetScaffold(
            sheetContent = {
                AnimatedVisibility(
                    visible = isBottomVisible.value,
                    enter = fadeIn(tween(700)),
                    exit = fadeOut(tween(600))
                ) {
                    IceWaterContent(
                        this@FridgeDetailActivity,
                        scaffoldState,
                        sheetToggle,
                        previousProgress,
                        bottomSheetScrollEnabled,
                        isBottomVisible,
                        startExitAnimation,
                        currentHouse
                    )
                }
            },
            scaffoldState = scaffoldState
        ) {
            LazyColumn {
                item {
                    Spacer(Modifier.height(statusBarHeight))
                    PlaceholderImage(
                        0f,
                        "",
                        resId = R.drawable.ic_menu,
                        isClean = false,
                        onClose = {
                            if (currentDevice.backToMainOnClose) {
                                // MainActivity is started only when the device asks to return to
                                // main on close. finish runs in both cases.
                                context.startActivity(Intent(context, MainActivity::class.java))
                            }
                            finish()
                        },
                        onSettings = {
                            AppHelper.asyncDownloadShareImg(context, getDeviceId())
                            context.startActivity(
                                Intent(context, RallatoWebview::class.java)
                                    .putExtra("url", HostConfig.host + "more-setting?deviceId=" + getDeviceId())
                            )
                        }
                    )
                    Spacer(Modifier.height(20.dp))
                    if (isShowIceWaterTips) {
                        // A null tips value counts as empty. The card shows only when the local
                        // flag is still true and the tip text is non-empty.
                        if ((currentDevice.iceWaterInfo.tips ?: "").isNotEmpty()) {
                            FaultNoticeCard(
                                currentDevice.iceWaterInfo.tips ?: "",
                                "",
                                "我知道了",
                                R.drawable.ic_steam,
                                {
                                    // The card is hidden locally at once, before the server call
                                    // to close the tip is launched, so the user does not wait on
                                    // the network.
                                    isShowIceWaterTips = false
                                    coroutineScope.launch {
                                        DeviceViewModel.INSTANTCE.closeIceWaterTips(currentDevice.iceWaterInfo.tipsId)
                                    }
                                }
                            )
                        }
                    }
                    Spacer(Modifier.height(30.dp))
                    // SpaceBetween pushes the name to the left edge and the status icons to the
                    // right edge. The name is limited to one line with an ellipsis, so a long name
                    // does not wrap.
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            currentDevice.displayName,
                            Modifier.padding(horizontal = 24.dp),
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Light,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // Status icons: ice box full / water shortage
                        Row(
                            Modifier
                                .padding(end = 20.dp, bottom = 10.dp)
                                .align(Alignment.Bottom)
                        ) {
                            // Each icon appears only when its tip text is non-empty. The two
                            // checks are independent, so zero, one or both icons can show.
                            if (currentDevice.iceFullTip.value.isNotEmpty()) {
                                AsyncImage(
                                    "https://static.example/static_file/20240821/png/ice_box_full.png",
                                    "",
                                    Modifier.size(16.dp)
                                )
                            }
                            if (currentDevice.waterShortageTip.value.isNotEmpty()) {
                                // The 10 dp gap is added only together with the water icon. If
                                // only that icon shows, it still gets a 10 dp gap on its left.
                                Spacer(Modifier.width(10.dp))
                                Image(
                                    painterResource(R.drawable.ic_steam_tank),
                                    "冰箱缺水",
                                    Modifier.size(16.dp)
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                }
                item {
                    // The lambda form of offset reads offsetX during layout. The float is rounded
                    // to whole pixels, so 12.6f moves the panel 13 px.
                    Box(Modifier.offset { IntOffset(offsetX.roundToInt(), 0) }) {
                        DishFunctionPanel(currentDevice) { item ->
                            coroutineScope.launch {
                                // The third argument is true only when the item's current status
                                // value equals 1L. Any other value passes false.
                                model.switchFunction(getDeviceId(), item.id, item.status.value == 1L)
                            }
                            // Re-enable the button shortly after the switch request
                            coroutineScope.launch {
                                delay(500L)
                                // The isButtonEnabled entry for this item's id is set to true, so
                                // the button is re-enabled by id rather than by position in the
                                // panel.
                                AppHelper.isButtonEnabled[item.id] = true
                            }
                        }
                    }
                }
            }
        }
    }
}
