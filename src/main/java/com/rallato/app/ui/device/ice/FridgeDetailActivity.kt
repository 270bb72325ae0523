/*
 * Shows one fridge device's detail screen in Compose. onCreate resolves which device to show from
 * the launching intent, then FridgeContent builds a bottom-sheet scaffold: the main content comes
 * from FridgeContentLambda, and a hidden sheet shows one FridgeWarehouseModel. A grid click
 * (GridItemClickHandler) stores that model and raises isBottomVisible, and FridgeSheetContent then
 * composes the sheet and expands it. Once startExitAnimation is set, a 300 ms delay drops the flag
 * and the sheet collapses. All screen state lives in remembered MutableState holders passed down
 * by reference, plus the activity's public deviceState.
 */
package com.rallato.app.ui.device.ice

import android.os.Bundle
import android.view.View

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.Text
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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FridgeDetailActivity : NoFontScaleActivity() {
    /**
     * The initializer indexes AppHelper.deviceList at currentHomeIndex when the activity is
     * constructed, so that list must already hold an entry at that index. onCreate may replace
     * this value with the intent extra.
     */
    var currentDeviceId: String = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set
    val deviceId get() = currentDeviceId
    /**
     * Starts as DeviceStatus.UNUSED.code but onCreate always overwrites it with the "status"
     * extra.
     */
    private var statusCode = DeviceStatus.UNUSED.code
    /**
     * The setter is private, but the value inside the MutableState is written from outside by
     * GridItemClickHandler with the clicked model.
     */
    var deviceState: MutableState<FridgeWarehouseModel> =
        mutableStateOf(FridgeWarehouseModel.CONVERTER.init())
        private set

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. The result callback is empty, so any returned result is ignored.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toString() on a null extra yields the text "null", which is why the next check tests for
        // that literal as well as for empty.
        currentDeviceId = (intent.getStringExtra("deviceId")).toString()
        // Falls back to the home device, so a missing extra shows the same device as the field's
        // initial value.
        if (currentDeviceId.isEmpty() || currentDeviceId == "null") currentDeviceId =
            AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        // An absent extra gives 0, not the UNUSED default.
        statusCode = intent.getIntExtra("status", 0)
        LogHelper.loge("status = $statusCode")
        // The first assignment replaces whatever flags were set with a fixed value. The OR then
        // adds the light-status-bar flag so status bar icons draw dark.
        window.decorView.systemUiVisibility = 1280
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Must run after currentDeviceId is settled, because FridgeContent reads it during
        // composition.
        setContent { FridgeContent() }
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
    @Composable
    fun FridgeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val deviceList = AppHelper.deviceList
        // If no device matches, firstOrNull gives null and indexOf(null) gives -1.
        val deviceIndex = deviceList.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == currentDeviceId })
        // Both -1 and 0 map to index 0. For example, an unknown id or a match at position 0 both
        // show deviceList[0], while a match at 3 shows deviceList[3].
        val currentDevice = AppHelper.deviceList[if (deviceIndex <= 0) 0 else deviceIndex]
        // Wrapping a SnapshotStateList in a MutableState lets holders either mutate the list in
        // place or swap in a whole new list. Both changes trigger recomposition of readers.
        val activeUidHolder = remember { mutableStateOf(mutableStateListOf<FunctionClone>()) }
        val pendingActionState = remember { mutableStateOf(mutableStateListOf<FridgeWarehouseModel>()) }
        // Holds the model shown in the sheet. The same holder goes to the sheet as currentHouse
        // and to the main content, where GridItemClickHandler writes it.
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
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful composition. The observer is remembered, so the
        // same instance is passed to addObserver each time.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
        }

        // Starts collapsed, and with a peek height of 0 the sheet is fully hidden until it is
        // expanded.
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        // Feeds both sheetGesturesEnabled and the sheet's bottomSheetScrollEnabled, so one flag
        // governs dragging in both places.
        val swipeDragEnabled = remember { mutableStateOf(true) }
        val isBottomVisible = remember { mutableStateOf(false) }
        val showBottomSheetAction = ScaffoldToggleAction(scope, scaffoldState)
        val previousProgress = remember { mutableStateOf(0f) }
        val direction = remember { mutableStateOf("Static") }
        val startExitAnimation = remember { mutableStateOf(false) }

        // Closing is two-phase: the flag keeps the sheet content composed for 300 ms, then clears
        // isBottomVisible, which removes the content and triggers the collapse effect below.
        if (startExitAnimation.value)
            LaunchedEffect(startExitAnimation.value) {
                delay(300)
                isBottomVisible.value = false
                startExitAnimation.value = false
            }

        val bottomSheetState = scaffoldState.bottomSheetState
        LaunchedEffect(scaffoldState.bottomSheetState) {
            // Compares each progress value with the previous one. A rise sets "Expanding", a drop
            // sets "Collapsing", and an equal value leaves direction unchanged. previousProgress
            // is updated afterwards so the next comparison uses it.
            snapshotFlow { scaffoldState.bottomSheetState.progress }.collect { newValue ->
                if (newValue > previousProgress.value)
                    direction.value = "Expanding"
                else if (newValue < previousProgress.value)
                    direction.value = "Collapsing"
                previousProgress.value = newValue
            }
        }
        // Keyed on the sheet state object, so the job starts once and restarts only if a new state
        // instance is created.
        LaunchedEffect(bottomSheetState) {
            ObserveSheetStateJob(bottomSheetState, scope, isBottomVisible, activeUidHolder, pendingActionState, model,
                this@FridgeDetailActivity, currentDevice).run()
        }
        LaunchedEffect(isBottomVisible.value) {
            // The guard avoids calling collapse() when the sheet is already collapsed. This
            // happens, for example, on the first composition when the flag starts false.
            if (!isBottomVisible.value && scaffoldState.bottomSheetState.currentValue != BottomSheetValue.Collapsed)
                scaffoldState.bottomSheetState.collapse()
        }

        // ---------- 状态变量 ----------
        val listState = rememberLazyListState()
        val scrollCancelAnim = remember { mutableStateOf(0f) }
        // The second y control point is 1.4, above 1, so the eased value can pass its target
        // before settling.
        val springAnim = CubicBezierEasing(.2f, .8f, .2f, 1.4f)
        LaunchedEffect(Unit) {
            // These jobs run in the composition's coroutine scope rather than the effect's own
            // scope.
            scope.launch {
                // Pins the row to its first item: whenever the first visible index becomes
                // nonzero, for example 2, it scrolls straight back to 0.
                snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
                    if (index == 0) return@collect
                    listState.scrollToItem(0)
                }
            }
            scope.launch {
                // Created once and reused across stops, so snapTo and animateTo act on the same
                // animation value.
                val animOffset = Animatable(scrollCancelAnim.value)
                // Each time scrolling comes to rest, the pixel offset of the first visible item is
                // taken. An unchanged offset is skipped. collectLatest cancels a running animation
                // when a new offset arrives. The first emission happens at rest with offset 0,
                // which animates 0 to 0.
                snapshotFlow { listState.isScrollInProgress }
                    .filter { moving -> !moving }                       // 只挑出“刚进入静止”
                    .map { listState.firstVisibleItemScrollOffset }     // 取当前静止像素
                    .distinctUntilChanged()                             // 同一值不再触发
                    .collectLatest { target ->                          // ← 每次都会响应
                        animOffset.snapTo(0f)
                        // Always restarts from 0. For example, stopping at offset 60 animates 0 to
                        // 60 over 400 ms, briefly overshooting because of the easing, and mirrors
                        // each frame into scrollCancelAnim.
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
            modifier = Modifier.fillMaxSize(),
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
                FridgeContentLambda(
                    currentDevice,
                    isRefreshing,
                    statusBarHeight,
                    context,
                    this@FridgeDetailActivity,
                    isShowPreViewImage,
                    scope,
                    scrollCancelAnim,
                    listState,
                    activeUidHolder,
                    model,
                    search,
                    pendingActionState,
                    screenWidthDp.value,
                    tempDeviceState,
                    isBottomVisible
                )(it)
            }
        )
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun FridgeSheetContent(
        isBottomVisible: MutableState<Boolean>,
        scaffoldState: BottomSheetScaffoldState,
        previousProgress: MutableState<Float>,
        onToggle: () -> Unit,
        swipeDragEnabled: MutableState<Boolean>,
        startExitAnimation: MutableState<Boolean>,
        currentHouse: MutableState<FridgeWarehouseModel>
    ) {
        // Expands only on the rising edge. Collapsing is handled by the effect in FridgeContent
        // when the flag goes false.
        LaunchedEffect(isBottomVisible.value) {
            if (isBottomVisible.value) scaffoldState.bottomSheetState.expand()
        }
        // Reading progress here makes the sheet content recompose as the sheet moves. oldPregress
        // is the value last stored by the progress collector in FridgeContent.
        if (isBottomVisible.value) FridgeHouseContent(
            onToggle = onToggle,
            bottomSheetScrollEnabled = swipeDragEnabled.value,
            onValueChange = {},
            deviceId = deviceId,
            currentFridgeHouse = currentHouse,
            onClose = StartExitAnimationAction(isBottomVisible, startExitAnimation),
            bottomSheetState = scaffoldState.bottomSheetState,
            currentFraction = scaffoldState.bottomSheetState.progress,
            oldPregress = previousProgress.value,
            fridgeHouse = currentHouse.value
        )
    }

    /**
     * A class with a composable invoke(LazyItemScope) so it can be passed where lazy item content
     * is expected. It renders a horizontal row of function chips bound to the shared list holder.
     */
    class FridgeListItemContent(
        private val offsetXDelegate: MutableState<Float>,
        private val listState: LazyListState,
        private val fridgeFunctionListDelegate: MutableState<SnapshotStateList<FunctionClone>>,
        private val context: android.content.Context,
        private val coroutineScope: kotlinx.coroutines.CoroutineScope,
        private val activity: FridgeDetailActivity,
        private val model: DeviceViewModel,
        private val noticeContentDelegate: MutableState<String>,
        private val isShowNoticeDelegate: MutableState<Boolean>
    ) {
        @Composable
        operator fun invoke(receiver: LazyItemScope) {
            // Shares the given listState, so scrolling of this row is observed by whoever else
            // holds that state.
            LazyRow(Modifier.offset(OffsetProvider(offsetXDelegate)), listState) {
                // Reads the list through the holder, so swapping the whole list in
                // fridgeFunctionListDelegate recomposes the row.
                itemsIndexed(readSnapshotViaState(fridgeFunctionListDelegate)) { index, item ->
                    // Leading space before the first item
                    if (index == 0) Spacer(Modifier.width(20.dp))
                    // Despite its name this is a background color: an open status of exactly 1L
                    // gives a half-white chip, and any other value gives a faint dark one.
                    val alpha = if (item.openStatus.value == 1L) Color.White.copy(alpha = 0.5f) else Color.Black.copy(alpha = 0.05f)
                    Row(
                        Modifier.height(48.dp).background(alpha, RoundedCornerShape(24.dp)).noRippleClickable(
                            true, ItemClickAction(item, context, coroutineScope, activity, model, noticeContentDelegate, isShowNoticeDelegate)
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(Modifier.width(16.dp))
                        // The same 1L test picks the selected or unselected icon, so icon and
                        // background always agree.
                        AsyncImage(if (item.openStatus.value == 1L) item.chooseIcon else item.noChooseIcon, "", Modifier.size(24.dp),
                            contentScale = ContentScale.Crop)
                        Spacer(Modifier.width(10.dp))
                        Text(item.name, color = Color.Black.copy(alpha = 0.8f), fontSize = 15.sp, fontWeight = FontWeight.Medium)
                        Spacer(Modifier.width(24.dp))
                    }
                    // Added after every chip including the last, while the 20 dp lead space
                    // appears only before index 0.
                    Spacer(Modifier.width(12.dp))
                }
            }
        }
    }

    /**
     * Implements Function0 so an instance can be used directly as a click callback.
     */
    class GridItemClickHandler(
        private val item: FridgeWarehouseModel,
        private val activity: FridgeDetailActivity,
        private val coroutineScope: kotlinx.coroutines.CoroutineScope,
        private val currentHouseDelegate: MutableState<FridgeWarehouseModel>,
        private val isBottomVisibleDelegate: MutableState<Boolean>
    ) : Function0<Unit> {
        override fun invoke() {
            LogHelper.loge("grid item = $item")
            // Writes the same clicked model to both the sheet's holder and the activity's
            // deviceState, so both read the same object.
            writeDeviceViaState(currentHouseDelegate,item)
            activity.deviceState.value = item

            // The flag is set inside a launched coroutine, so it runs when the scope's dispatcher
            // resumes it rather than inside the click call itself. Setting it true makes
            // FridgeSheetContent compose and expand the sheet.
            coroutineScope.launch {
                isBottomVisibleDelegate.value = true
            }
        }
    }

    /**
     * Plain accessors over MutableState: each read returns state.value and each write assigns it.
     * Pairs with different names, such as readSnapshotViaState and readSnapshotViaAlt, behave
     * identically.
     */
    companion object {
        fun <T> readSnapshotViaState(state: MutableState<SnapshotStateList<T>>) = state.value
        fun <T> readSnapshotViaAlt(state: MutableState<SnapshotStateList<T>>) = state.value
        fun readBoolViaFlag(state: MutableState<Boolean>) = state.value
        fun readStringViaState(state: MutableState<String>) = state.value
        fun readFloatViaState(state: MutableState<Float>) = state.value
        fun writeBoolViaState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
        fun writeVisibleViaFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }
        fun writeFloatViaState(state: MutableState<Float>, value: Float) { state.value = value }
        fun writeDeviceViaState(state: MutableState<FridgeWarehouseModel>, value: FridgeWarehouseModel) { state.value = value }
    }
}
