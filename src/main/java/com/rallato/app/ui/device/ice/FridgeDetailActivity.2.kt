package com.rallato.app.ui.device.ice

import android.os.Bundle
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp

import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.viewmodel.DeviceViewModel

import d.j

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FridgeDetailActivity : NoFontScaleActivity() {
    /**
     * The default reads AppHelper.deviceList at construction, so that list must hold an entry at
     * currentHomeIndex before this activity is created.
     */
    var currentDeviceId: String = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set
    private var statusCode = DeviceStatus.UNUSED.code()
    var deviceState: MutableState<FridgeWarehouseModel> =
        mutableStateOf(FridgeWarehouseModel.CONVERTER.init())
        private set

    val resultLauncher = registerForActivityResult(j()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is absent, and toString() turns that into the
        // text "null", so the next line checks for that text as well as for an empty id.
        currentDeviceId = (intent.getStringExtra("deviceId")).toString()
        if (currentDeviceId.isEmpty() || currentDeviceId == "null") currentDeviceId =
            AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        // A missing "status" extra falls back to 0.
        statusCode = intent.getIntExtra("status", 0)
        LogHelper.loge("status = $statusCode")
        window.decorView.systemUiVisibility = 1280
        // The OR keeps the flags set on the line above and adds dark status-bar icons on top of
        // them.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent { FridgeContent() }
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
    @Composable
    fun FridgeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val deviceList = AppHelper.deviceList
        // firstOrNull gives null when no device has this id, and indexOf(null) then gives -1.
        val deviceIndex = deviceList.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == currentDeviceId })
        // Any index of 0 or below maps to 0. For example, an id that is not found gives -1, so the
        // first device is shown.
        val currentDevice = AppHelper.deviceList[if (deviceIndex <= 0) 0 else deviceIndex]
        val activeUidHolder = remember { mutableStateOf(mutableStateListOf<String>()) }
        val pendingActionState = remember { mutableStateOf(mutableStateListOf<() -> Unit>()) }
        val tempDeviceState = remember { mutableStateOf(FridgeWarehouseModel.CONVERTER.init()) }
        val density = LocalDensity.current.density
        val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))
        val overlayAlpha = Color.White.copy(alpha = 0.2f)
        val isTimingDialogShown = remember { mutableStateOf(false) }
        val imagePreviewOffset = remember { mutableStateOf(Rect(Offset.Zero, Offset.Zero)) }
        val isShowPreViewImage = remember { mutableStateOf(false) }
        val isRefreshing = remember { mutableStateOf(false) }
        val search = remember { mutableStateOf("") }
        val lifecycleOwner = LocalLifecycleOwner.current
        // The observer is remembered, so it keeps the currentDevice and scope from the first
        // composition, and every recomposition hands the same instance to addObserver.
        val lifecycleEventObserver = remember {
            FridgeLifecycleObserver(
                currentDevice,
                scope,
                isShowPreViewImage,
                model,
                this@FridgeDetailActivity,
                activeUidHolder
            )
        }
        val systemUiController = s5.d_2.e()
        val useDarkIcons = true
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
            systemUiController.c(Color.Transparent, useDarkIcons)
        }

        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        val swipeDragEnabled = remember { mutableStateOf(true) }
        val isBottomVisible = remember { mutableStateOf(false) }
        val showBottomSheetAction = ScaffoldToggleAction(scope, scaffoldState)
        val previousProgress = remember { mutableStateOf(0f) }
        val direction = remember { mutableStateOf("Static") }
        val startExitAnimation = remember { mutableStateOf(false) }

        // Hiding the sheet is delayed by 300 ms so the exit animation can play first. Resetting
        // the flag lets the next exit start the effect again.
        if (startExitAnimation.value)
            LaunchedEffect(startExitAnimation.value) {
                delay(300)
                isBottomVisible.value = false
                startExitAnimation.value = false
            }

        val bottomSheetState = scaffoldState.bottomSheetState
        LaunchedEffect(scaffoldState.bottomSheetState) {
            snapshotFlow { scaffoldState.bottomSheetState.progress }.collect { newValue ->
                if (newValue > previousProgress.value)
                    direction.value = "Expanding"
                else if (newValue < previousProgress.value)
                    direction.value = "Collapsing"
                previousProgress.value = newValue
            }
        }
        LaunchedEffect(bottomSheetState) {
            if (bottomSheetState.currentValue != BottomSheetValue.Expanded && isBottomVisible.value) {
                // The active user's own uid is sent to stopHold as the device id, with an empty
                // string when that device is absent. Other uids are passed through unchanged.
                activeUidHolder.value.forEach { uid ->
                    model.stopHold(
                        if (uid == AppHelper.activeUser?.uid) currentDevice.deviceObj0?.deviceId.orEmpty()
                        else uid
                    )
                }
                pendingActionState.value.forEach { it() }
                // The queue is cleared after it runs, so each pending action runs once.
                pendingActionState.value.clear()
            }
        }
        LaunchedEffect(isBottomVisible.value) {
            // This only collapses the sheet when it is not already collapsed, so collapse() is
            // never called on a sheet that is already closed.
            if (!isBottomVisible.value && scaffoldState.bottomSheetState.currentValue != BottomSheetValue.Collapsed)
                scaffoldState.bottomSheetState.collapse()
        }

        // ---------- 状态变量 ----------
        val listState = rememberLazyListState()
        val scrollCancelAnim = remember { mutableStateOf(0f) }
        // The second control point's y of 1.4 is above 1, so the eased value overshoots the target
        // before it settles.
        val springAnim = CubicBezierEasing(.2f, .8f, .2f, 1.4f)
        LaunchedEffect(Unit) {
            scope.launch {
                snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
                    if (index == 0) return@collect
                    listState.scrollToItem(0)
                }
            }
            scope.launch {
                val animOffset = Animatable(scrollCancelAnim.value)
                // Each time scrolling stops, the first item's pixel offset becomes the target. An
                // offset of 120 animates from 0 to about 120, briefly going past it. collectLatest
                // cancels a running animation when a new target arrives, and distinctUntilChanged
                // skips a repeated offset.
                snapshotFlow { listState.isScrollInProgress }
                    .filter { moving -> !moving }                       // 只挑出“刚进入静止”
                    .map { listState.firstVisibleItemScrollOffset }     // 取当前静止像素
                    .distinctUntilChanged()                             // 同一值不再触发
                    .collectLatest { target ->                          // ← 每次都会响应
                        animOffset.snapTo(0f)
                        animOffset.animateTo(
                            targetValue = target.toFloat(),
                            animationSpec = tween(
                                durationMillis = 400,
                                easing = springAnim
                            )
                        ) {
                            scrollCancelAnim.value = value
                        }
                    }
            }
        }

        // ---------- UI ----------

        BottomSheetScaffold(
            modifier = Modifier.e(),
            scaffoldState = scaffoldState,
            sheetBackgroundColor = Color.White.copy(alpha = 0f),
            sheetElevation = 0.dp,
            sheetPeekHeight = 0.dp,
            sheetGesturesEnabled = swipeDragEnabled.value,
            sheetContent = {
                FridgeSheetContent(
                    isBottomVisible,
                    scaffoldState,
                    previousProgress,
                    showBottomSheetAction,
                    swipeDragEnabled,
                    startExitAnimation,
                    tempDeviceState
                )
            },
            content = {
                FridgeRefreshContent(
                    currentDevice,
                    isRefreshing,
                    statusBarHeight,
                    context,
                    isShowPreViewImage,
                    scope,
                    scrollCancelAnim,
                    listState,
                    activeUidHolder,
                    model,
                    search,
                    pendingActionState,
                    screenWidthDp,
                    tempDeviceState,
                    isBottomVisible
                )
            }
        )
    }
}
