/*
 * Shows one device's cooking screen and sends its controls, for the device named by the intent's
 * "deviceId" extra or, without one, the current home device. onCreate records the id and status,
 * lets the layout draw under the status bar, fixes portrait and only then calls setContent, so the
 * first composition already sees the chosen id. DishModeContent creates all screen state with
 * remember and passes the same holders to a lifecycle observer, the row and grid builders and the
 * click handlers, so a write from any of them redraws the screen. The title bar, status bar strip
 * and device name fade in once the list scrolls. The companion accessors read and write those
 * holders through unchecked casts.
 */
package com.rallato.app.ui.device.cook

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import org.burnoutcrew.reorderable.reorderable
import org.burnoutcrew.reorderable.rememberReorderableLazyGridState
import kotlinx.coroutines.launch
import com.rallato.app.model.FunctionClone
import com.rallato.app.model.DeviceAppVO
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.LazyRow
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.TitleBar
import com.rallato.app.component.MiniBar
import com.rallato.app.component.debounceClickable
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import androidx.activity.result.contract.ActivityResultContracts

import org.burnoutcrew.reorderable.rememberReorderableLazyListState

/**
 * Unchecked cast of a star-projected state holder to a chosen type; generics are erased, so a
 * wrong T fails only later, where a value is read as that type.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> MutableState<*>.any() = this as MutableState<T>

class DishModeActivity : NoFontScaleActivity() {

    // The initializer runs when the activity is constructed, before onCreate, so
    // AppHelper.deviceList must already hold an entry at currentHomeIndex; onCreate then replaces
    // the value with the intent's id.
    var deviceId: String = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set
    // Overwritten in onCreate from the "status" extra, which falls back to 0 when absent.
    var status: Int = DeviceStatus.UNUSED.code
        private set

    // Registered as a field so registration happens before the activity starts; the result
    // callback ignores the returned result.
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    @Composable
    fun DishModeContent(dishModel: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current

        // 当前设备在列表中的下标（找不到时取第一个）
        val deviceList = AppHelper.deviceList  // 家庭中的所有设备集合
        // find gives null for an unknown id, and indexOf(null) then returns -1; any index of 0 or
        // less becomes 0, so an unknown id falls back to the first device in the list.
        val deviceIndex = deviceList.indexOf(deviceList.find { it.deviceId == deviceId }).let { idx ->
            if (idx <= 0) 0 else idx
        }

        // 当前设备
        val deviceItem = AppHelper.deviceList[deviceIndex]

        // The holder wraps a snapshot list, so Compose observes both in-place edits such as the
        // grid reorder and a whole new list set into the holder.
        val modeListState = remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        val modeList by modeListState
        val dishFunctionList = remember { mutableStateOf(mutableStateListOf<FunctionClone>()) }
        val tempList = remember { mutableStateOf(emptyList<DeviceModeClone>()) }
        // Reordering moves items within this same list.
        var historyModeList by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        var modeItems by remember { mutableStateOf(emptyList<DeviceModeClone>()) }

        val density = LocalDensity.current.density
        // 状态栏高度
        val statusBarHeightDp = pxToDp(AppHelper.getStatusBarHeight(context))
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // The status bar height is added because onCreate lets the layout draw under the status
        // bar.
        val screenHeight = LocalConfiguration.current.screenHeightDp.dp + statusBarHeightDp

        // 手势拉取侧滑条是否呈现
        var showSwipe by remember { mutableStateOf(false) }
        // 菜单开启关闭
        var isOpen by remember { mutableStateOf(false) }
        // 判断菜单
        var isClose by remember { mutableStateOf(false) }
        // 判断类型
        var isType by remember { mutableStateOf(0) }

        // Labels are matched to imageRes by index, so both lists must keep the same length and
        // order; the click handler below also compares against the first label.
        val buttons = listOf("关机", "设备消息", "更多设置")
        val imageRes = listOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)
        // DisplayMetrics starts with zero sizes and is filled only on Android 11 and later; the
        // pair holds width then height, each in dp.
        val screenWidth2 = remember(context) {
            // Android 11 及以上读取真实屏幕尺寸
            val displayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // When context.display is null the metrics stay at zero, just as on older releases
                // where this branch is skipped.
                context.display?.getRealMetrics(displayMetrics)
            }
            // 转换为dp
            val widthDp = displayMetrics.widthPixels / density
            val heightDp = displayMetrics.heightPixels / density
            Pair(widthDp, heightDp)
        }

        val realScreenWidthDp = screenWidth2.first // 正确的屏幕宽度
        val realScreenHeightDp = screenWidth2.second // 正确的屏幕高度
        val buttonHeight = 80.dp
        // Leaves 140dp plus a 24dp margin at the right edge: a 360dp-wide screen gives 360 - 140 -
        // 24 = 196dp.
        val menuOffsetX = realScreenWidthDp.dp - 140.dp - 24.dp
        // Negative so it reaches upward: an 800dp-tall screen gives -800 + 80 = -720dp.
        val menuOffsetY = -realScreenHeightDp.dp + buttonHeight
        // Seeded from the device's current mode only on the first composition; the countdown
        // effect below keeps setting it back to deviceItem.currentMode.
        val selectedModeState = remember { mutableStateOf(deviceItem.currentMode) }
        var selectedMode by selectedModeState
        val isWorkingFront = remember { mutableStateOf(deviceItem.running) }
        var maxVisibleCount by remember { mutableStateOf(200) }
        // 是否显示底部控制面板
        var remindCircle by remember { mutableStateOf(true) }
        // True while the device has an appointment or is in UV storage; the effect below
        // recomputes it only when workState changes, not when hasAppointment alone changes.
        val resourceStatusOnlyInitial = deviceItem.hasAppointment || deviceItem.workState.value == DeviceStatus.UVSTORAGE
        var resourceStatusOnly by remember { mutableStateOf(resourceStatusOnlyInitial) }
        val owner = LocalLifecycleOwner.current
        // Built once with this activity and the shared holders; historyModeList is passed as the
        // list it holds at that moment.
        val observer = remember {
            LifecycleModeObserver(scope, dishModel, this, modeListState, dishFunctionList, deviceItem, tempList, historyModeList)
        }

        val systemUiController = rememberSystemUiController()
        val lazyListState = rememberLazyListState()
        // 200dp in pixels: at density 3 this gives 600px.
        val maxSwipeOffsetPx = 200.dp.value * LocalDensity.current.density
        val useDarkIcons = true

        // Runs after every successful recomposition, so both calls repeat; an observer added while
        // the activity is already resumed still receives the earlier lifecycle events up to the
        // current state.
        SideEffect {
            owner.lifecycle.addObserver(observer)
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
        }

        // 拖动排序状态
        val reorderState = rememberReorderableLazyListState(onMove = { from, to ->
            historyModeList.apply { add(to.index, removeAt(from.index)) }
        })
        // Dragging in the grid moves an element inside modeList: moving from 0 to 2 in [A, B, C]
        // removes A to give [B, C], then inserts it at 2 to give [B, C, A].
        val gridState = rememberReorderableLazyGridState(onMove = { from, to ->
            modeList.apply { add(to.index, removeAt(from.index)) }
        })

        // 设备状态变化
        LaunchedEffect(deviceItem.workState.value) {
            // Re-run whenever workState changes, so the flag follows the device without a manual
            // refresh.
            resourceStatusOnly = deviceItem.hasAppointment || deviceItem.workState.value == DeviceStatus.UVSTORAGE
        }

        // 倒计时变化
        LaunchedEffect(deviceItem.remainTimeState.value) {
            // Each change of the countdown text resets selectedMode to the device's current mode,
            // which holds a picked mode once the device has accepted it.
            selectedMode = deviceItem.currentMode
        }

        LaunchedEffect(Unit) {
        }

        LaunchedEffect(showSwipe) {
        }

        // 全屏容器
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RustColors.color(JIColor.BrownBackD6CDC8()))
        ) {
            // 背景图
            AsyncImage(
                model = deviceItem.backgroundImageUrl,
                contentDescription = "背景图", // 无障碍描述
                modifier = Modifier
                    .fillMaxSize()
                    .blur(40.dp)
                    .clipToBounds(),
                contentScale = ContentScale.Crop, // 按比例裁剪填充容器
            )

            // 列表
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 48.dp + statusBarHeightDp),
                state = lazyListState, // 绑定列表状态
            ) {
                // DishModeRow returns the row's content block; the function list goes in through
                // the unchecked cast, which changes only its static type.
                item { LazyRow(content = DishModeRow(dishFunctionList.any(), context, scope, dishModel, deviceItem)) }
                item {
                    // A vertical grid nested in a LazyColumn cannot take unbounded height, so it
                    // gets a fixed 100dp per row of two, with the integer division rounding up: 5
                    // modes give (5 + 1) / 2 = 3 rows, or 300dp.
                    LazyVerticalGrid(GridCells.Fixed(2), Modifier.height(((modeList.size + 1) / 2 * 100).dp).reorderable(gridState), gridState.gridState) {
                        // DishGridContent returns a function over the grid scope, which is invoked
                        // at once with this grid's scope.
                        DishGridContent(modeListState.any(), gridState, selectedModeState.any(), context, deviceItem, scope, dishModel, tempList, isWorkingFront)(this)
                    }
                }
            }

            // 状态栏背景，随列表滚动显示
            Box(
                modifier = Modifier
                    .height(statusBarHeightDp)
                    .fillMaxWidth()
                    .graphicsLayer {
                        // Opaque as soon as the list is scrolled even one pixel, transparent only
                        // at the very top; reading the scroll state inside graphicsLayer keeps
                        // scroll changes in the drawing phase instead of recomposing.
                        alpha = if (lazyListState.firstVisibleItemIndex > 0 ||
                            lazyListState.firstVisibleItemScrollOffset > 0
                        ) 1f else 0f
                    }
                    .background(Color.White)
            )

            // 透明标题栏层
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeightDp)
                    .background(Color.Transparent)
            ) {
                // A 48dp white strip behind the title bar, fading in by the same scroll rule as
                // the status bar strip.
                Box(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth()
                        .graphicsLayer {
                            alpha = if (lazyListState.firstVisibleItemIndex > 0 ||
                                lazyListState.firstVisibleItemScrollOffset > 0
                            ) 1f else 0f
                        }
                        .background(Color.White)
                ) {}
                // Back closes the activity, and the right icon toggles the pop-up menu.
                TitleBar(
                    title = "",
                    rightIconId = R.drawable.ic_menu,
                    onBackClicked = {
                        finish()
                    },
                    onActionClicked = {
                        isOpen = !isOpen
                    }
                )
                // The device name is centered over the title bar and shown only once the list is
                // scrolled.
                Text(
                    text = deviceItem.deviceName,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .graphicsLayer {
                            alpha = if (lazyListState.firstVisibleItemIndex > 0 ||
                                lazyListState.firstVisibleItemScrollOffset > 0
                            ) 1f else 0f
                        },
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400
                )
            }

            /*菜单弹出*/
            RallatoMenu(
                visible = isOpen, // 菜单可见性
                offsetX = 20.dp, // 控制菜单内所有图标的整体尺寸
                offsetY = 80.dp, // 控制每个图标距离菜单中心点的间隔距离
                modifier = Modifier.align(Alignment.TopEnd),
                content = {
                    buttons.forEachIndexed { index, item ->
                        Image(
                            painter = painterResource(imageRes[index]),
                            contentDescription = item,
                            modifier = Modifier
                                .size(45.dp)
                                .clickable {
                                    // Only the first label triggers power-off; the other buttons
                                    // just record their index and close the menu.
                                    if (item == "关机") {
                                        isClose = true
                                        // Runs in the composition's scope and receives the
                                        // selected-mode and working state holders, so any change
                                        // it makes to them is shown here.
                                        scope.launch { PowerOffCoroutine(deviceItem, selectedModeState, isWorkingFront).run() }
                                    }
                                    isType = index
                                    // 关闭菜单
                                    isOpen = false
                                }
                        )
                    }
                }
            )

            // 底部渐变遮罩，拦截点击
            Box(
                modifier = Modifier
                    .height(106.dp)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0x00D6DADF), Color(0xFFD6DADF))
                        )
                    )
                    .debounceClickable {}
            )

            /*菜单操控器*/
            if (remindCircle) {
                // Arguments are positional, so their order must match MiniBar's parameters.
                // timePeriod is forced non-null and throws if the device has no valley time
                // period.
                MiniBar(
                    Modifier.align(Alignment.BottomCenter),
                    deviceItem.titleState.value,
                    deviceItem.progressState.value,
                    deviceItem.deviceId,
                    deviceItem.workState.value.code,
                    selectedMode.whiteIcon.orElse(""),
                    deviceItem.outputState.value,
                    deviceItem.schedules,
                    selectedMode.id,
                    (if (deviceItem.hasAppointment) deviceItem.currentMode else selectedMode).modeStatsList,
                    deviceItem.valleyTime.timePeriod!!,
                    if (deviceItem.workState.value == DeviceStatus.ENDED) {
                        // After the program ends the bar shows the selected mode's name rather
                        // than the device tip.
                        selectedMode.chineseName
                    } else if (deviceItem.workState.value == DeviceStatus.WORKING ||
                        deviceItem.workState.value == DeviceStatus.PAUSED ||
                        deviceItem.workState.value == DeviceStatus.INRESERVATION ||
                        deviceItem.workState.value == DeviceStatus.UVSTORAGE
                    ) {
                        // While working, paused, reserved or in UV storage, the device's own tip
                        // text is shown.
                        deviceItem.tipState.value
                    } else {
                        selectedMode.chineseName
                    },
                    if (deviceItem.remainTimeState.value == "0") {
                        "--分钟"
                    } else if (deviceItem.hasAppointment) {
                        // With an appointment, a reserved device shows the appointment finish time
                        // and any other state shows the progress value; without one, a remaining
                        // time of "25" reads "25分钟", while "0" is shown as "--分钟".
                        if (deviceItem.workState.value == DeviceStatus.INRESERVATION) {
                            "${deviceItem.appointFinishTime.value}分钟"
                        } else {
                            "${deviceItem.progressState.value}分钟"
                        }
                    } else {
                        "${deviceItem.remainTimeState.value}分钟"
                    },
                    selectedMode.programDesc,
                    30.dp,
                    { lock -> scope.launch { dishModel.setChildLock(deviceId, if (lock) "open_child_lock" else "close_child_lock") } },
                    ModeClickHandler(dishModel, deviceItem, context, scope, selectedModeState, isWorkingFront),
                    { state, day, hour, minute ->
                        scope.launch {
                            // Only an unused or ended device books an appointment, where "明天"
                            // marks the next day; in any other state this callback sends power_off
                            // instead.
                            if (state == DeviceStatus.UNUSED.code || state == DeviceStatus.ENDED.code) dishModel.appointDevice(deviceId, "$hour", "$minute", day == "明天", selectedMode.id, DeviceAppVO.operationMapProcess())
                            else dishModel.sendCommand(deviceId, "power_off")
                        }
                    },
                    BarClickHandler(scope, deviceItem, dishModel, this@DishModeActivity, modeListState, tempList, dishFunctionList),
                )
            }
        }
    }

    // Read-only view of the status taken from the intent in onCreate.
    val deviceStatus get() = status

    // Static accessors let callers read and write the screen's state holders without knowing their
    // element types.
    companion object {
        /**
         * Throws if the holder is empty or holds another type, since the value is cast to a
         * non-null DeviceModeClone.
         */
        @JvmStatic fun forwardReadDeviceDetail(state: MutableState<*>) = state.value as DeviceModeClone
        /**
         * Accepts null, and the write is not type-checked, so a mismatch shows up only when a
         * reader casts the value.
         */
        @JvmStatic fun forwardWriteDeviceDetail(state: MutableState<*>, value: DeviceModeClone?) { state.any<Any?>().value = value }
        /**
         * Returns the list currently held by the holder itself, not a copy.
         */
        @JvmStatic fun forwardReadPickerSnapshot(state: MutableState<out List<DeviceModeClone>>) = state.value
        @JvmStatic fun forwardReadItemList(state: MutableState<out List<DeviceModeClone>>) = state.value
        @JvmStatic fun forwardReadSnapshotState(state: MutableState<out List<FunctionClone>>) = state.value
        /**
         * Throws if the holder does not contain a Boolean.
         */
        @JvmStatic fun forwardReadScanFlag(state: MutableState<*>) = state.value as Boolean
        @JvmStatic fun forwardWriteScanFlag(state: MutableState<*>, flag: Boolean) { state.any<Any?>().value = flag }
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取传递的数据，缺失时使用当前首页设备
        deviceId = intent.getStringExtra("deviceId").toString()
        // Falls back to the current home device, as the field initializer does.
        if (deviceId.isEmpty() || deviceId == "null") {
            deviceId = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        }
        // Defaults to 0 when the extra is absent.
        status = intent.getIntExtra("status", 0)
        LogHelper.loge("status = $status")
        // 布局延伸到状态栏下方
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        // 状态栏使用深色图标
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Portrait is locked here, which is why the orientation lint warning is suppressed on this
        // method.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Uses the default shared view model; deviceId and status are already set at this point.
        setContent {
            DishModeContent()
        }
    }

}
