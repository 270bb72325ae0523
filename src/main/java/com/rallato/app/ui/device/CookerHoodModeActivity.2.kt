/*
 * An Activity that shows a cooker hood screen built with Compose. onCreate reads a device id and a
 * status code from the launching intent, then sets the window flags and a portrait lock, and only
 * then calls setContent. The composable finds that device in AppHelper.deviceList and draws a
 * blurred background image and a scrolling header with a "running" badge. Above these sit top bars
 * that fade in once the list scrolls, a menu dialog, a cleaning reminder dialog and a bottom
 * panel. On every ON_RESUME, powerState is recomputed from the activity's status field, so status
 * must be set before the screen resumes.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.CapsuleBackground
import com.rallato.app.component.PlaceholderImage
import com.rallato.app.component.ReminderDialog
import com.rallato.app.component.SwitchConfirmDialog
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel

import d.j

import kotlin.math.max

import kotlinx.coroutines.launch

import s5.e

class CookerHoodModeActivity : BaseActivity() {
    /**
     * Evaluated when the activity object is constructed, before any intent is read; it throws if
     * deviceList is empty or currentHomeIndex is out of range. onCreate later replaces it with the
     * intent value.
     */
    var deviceId = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
    /**
     * Holds an integer device status code, not an enum; it stays at the UNUSED code until onCreate
     * reads the "status" extra, and the resume observer compares against that same code.
     */
    var status = DeviceStatus.UNUSED.code

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; the result callback does nothing with the returned value.
     */
    val resultLauncher = registerForActivityResult(j()) { }

    /**
     * Builds the whole screen from local remembered state plus the activity's deviceId and status
     * fields; model has a default, so setContent can call it with no arguments.
     */
    @Composable
    fun CookerHoodModeContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    ) {

        val coroutineScope = rememberCoroutineScope()
        val context: Context = LocalContext.current

        // find returns null when no entry matches, and indexOf(null) then yields -1; the clamp on
        // the next line turns that into the first entry. Example: an unknown id gives index -1,
        // then max(0, -1) = 0, so deviceList[0] is shown.
        val index = AppHelper.deviceList.indexOf(AppHelper.deviceList.find { it.deviceId == deviceId })
        val currentDevice = AppHelper.deviceList[max(0, index)]
        // Each holder is created once by remember and survives recomposition; the list holders
        // wrap a snapshot list, so both replacing the list and mutating it trigger recomposition.
        val fanState = remember { mutableStateOf(mutableStateListOf<String>()) }
        val timerState = remember { mutableStateOf(mutableStateListOf<String>()) }
        val modeState = remember { mutableStateOf(mutableStateListOf<String>()) }
        val filterRecordState = remember { mutableStateOf(mutableStateListOf<String>()) }
        val panelState = remember { mutableStateOf(mutableStateListOf<String>()) }
        val powerState = remember { mutableStateOf(false) }
        val deviceNameState = remember { mutableStateOf("") }
        val statusTextState = remember { mutableStateOf("") }
        val filterState = remember { mutableStateOf(mutableStateListOf<String>()) }
        val titleState = remember { mutableStateOf("") }

        // Pixels per dp, used below to turn the raw display metrics into dp.
        val density = LocalDensity.current.density
        // The platform reports the status bar height in pixels, so it is converted to dp before
        // being used in padding and heights.
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // Adds the status bar height to the configured screen height to get a full-screen height
        // in dp.
        val screenHeight = LocalConfiguration.current.screenHeightDp.dp + statusBarHeight
        val isFullState = remember { mutableStateOf(false) }
        val workingState = remember { mutableStateOf(false) }
        val loadingState = remember { mutableStateOf(false) }
        val alarmState = remember { mutableStateOf(false) }
        val isSpeedState = remember { mutableStateOf(0) }

        val menuList = listOf("关机", "设备消息", "更多设置")
        val menuImageList = listOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)

        // real display size in dp
        val size = remember(context) {

            // Starts with all-zero metrics; below API 30 (Build.VERSION_CODES.R), or when
            // context.display is null, nothing fills them, so the pair stays (0, 0). Example: 1080
            // px wide at density 3 gives 360 dp.
            val metrics = DisplayMetrics()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display?.let {
                    it.getRealMetrics(metrics)
                }
            }

            val width = metrics.widthPixels / density
            val height = metrics.heightPixels / density

            Pair(width, height)
        }

        // remember evaluates this only once, so later changes to isActive or status do not update
        // it. It starts true when the device is active or its status is UVSTORAGE.
        val togleIsChange = remember { mutableStateOf(currentDevice.isActive || currentDevice.status.value == DeviceStatus.UVSTORAGE) }
        val lockIsChange = remember { mutableStateOf(false) }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered so that every registration passes the same observer instance. On ON_RESUME it
        // sets powerState to true for any status code other than UNUSED; for example, status 0
        // from a missing extra only counts as off if UNUSED's code is 0.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    coroutineScope.launch {
                        powerState.value = status != DeviceStatus.UNUSED.code
                    }
                }
            }
        }

        val windowController = e()
        rememberScrollState()
        val listState = rememberLazyListState()

        // SideEffect runs after every successful composition, so this call repeats with the same
        // remembered observer rather than with a new one each time.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Shared by the LazyColumn top padding and the fading header bar, so the first list item
        // starts exactly below the bar.
        val headerHeight = 48.dp

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.getColor(JIColor.BrownBackD6CDC8()))
        ) {


            // 背景图
            AsyncImage(
                model = currentDevice.backgroundImage,
                contentDescription = "背景图",
                modifier = Modifier
                    .fillMaxSize()
                    .blur(40.dp)
                    .clipToBounds(),
                contentScale = ContentScale.Crop,
            )

            // Top padding of header plus status bar keeps the first item from sitting under the
            // transparent status bar and the header, which overlay the list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = headerHeight + statusBarHeight),
                state = listState
            ) {
                // =================================== header =======================================
                item {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Fixed 198 x 274 dp area; the running badge is pinned to its bottom
                        // center with 14 dp of space below.
                        Box(
                            Modifier
                                .width(198.dp)
                                .height(274.dp)
                        ) {
                            // The badge appears only while powerState is true, which is set only
                            // by the ON_RESUME observer.
                            if (powerState.value) {
                                Row(
                                    modifier = Modifier
                                        .padding(bottom = 14.dp)
                                        .height(36.dp)
                                        .align(Alignment.BottomCenter),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Center
                                ) {

                                    Image(
                                        painter = painterResource(id = R.drawable.ic_working),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(16.dp)
                                    )

                                    Text(
                                        text = "运行中",
                                        color = ThemeColors.getColor(JIColor.BlackDesc40()),
                                        fontSize = 14.sp,
                                        modifier = Modifier
                                            .padding(start = 4.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // ======================================= 顶部状态栏背景图 ======================================
            Box(
                modifier = Modifier
                    .height(statusBarHeight)
                    .fillMaxWidth()
                    .graphicsLayer {
                        // The alpha snaps between 0 and 1 with no fade: it stays fully transparent
                        // only at the very top of the list. Example: index 0 with offset 0 gives
                        // 0f, while offset 1 gives 1f. The state is read inside the graphicsLayer
                        // block, so scrolling updates only the layer and does not recompose.
                        alpha = if (listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0) 1f else 0f
                    }
                    .background(Color.White)
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight)
                    .background(Color.Transparent)
            ) {
                // ======================================= 渐变Box ======================================
                Box(
                    modifier = Modifier
                        .height(headerHeight)
                        .fillMaxWidth()
                        .graphicsLayer {
                            // Uses the same scroll rule as the status bar strip, so the white
                            // header bar and the strip above it always appear together.
                            alpha = if (listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0) 1f else 0f
                        }
                        .background(Color.White)
                )

                // ======================================= header ======================================
                PlaceholderImage(
                    contentDescription = "",
                    model = R.drawable.ic_menu,
                    showBack = false,
                    cornerRadius = 0.dp,
                    clickBack = {
                        finish()
                    },
                    clickSettings = {
                        loadingState.value = !loadingState.value
                    }
                )

                // ======================================= 滚动header ====================================
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .graphicsLayer {
                            // The capsule badge follows the same scroll rule, so it shows only
                            // once the in-list badge has started to scroll away.
                            alpha = if (listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0) 1f else 0f
                        }
                ) {

                    // Draws the 118 x 40 dp capsule behind the icon and text row, which is
                    // centered on top of it.
                    CapsuleBackground(118.dp, Modifier.width(118.dp).height(40.dp))

                    Row(
                        modifier = Modifier
                            .align(Alignment.Center)
                    ) {

                        Image(
                            painter = painterResource(id = R.drawable.ic_working),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                        )

                        Text(
                            text = "运行中",
                            modifier = Modifier
                                .padding(start = 4.dp),
                            color = ThemeColors.getColor(JIColor.BlackDesc40()),
                            fontSize = 14.sp
                        )
                    }
                }
            }

            // ======================================== 菜单弹窗 =====================================
            SwitchConfirmDialog(
                isShow = loadingState.value,
                hintTextSize = 20.dp,
                contentTextSize = 80.dp,
                modifier = Modifier.align(Alignment.TopEnd),
                content = {
                    Column(
                        modifier = Modifier.padding(16.dp)
                    ) {
                        // Each row takes its icon from menuImageList at the same index as its
                        // label, so the two lists must keep the same length and order or the
                        // lookup goes out of bounds. The dialog is shown while loadingState is
                        // true, and the header's settings click toggles it.
                        menuList.forEachIndexed { i, name ->
                            Row(
                                modifier = Modifier
                                    .clickable {
                                        // Records the chosen row index, 0 to 2 in menu order, then
                                        // closes the dialog by clearing the flag that drives
                                        // isShow.
                                        isSpeedState.value = i
                                        loadingState.value = false
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = menuImageList[i]),
                                    contentDescription = name,
                                    modifier = Modifier
                                        .size(16.dp)
                                )

                                Text(
                                    text = name,
                                    modifier = Modifier
                                        .padding(start = 4.dp)
                                )
                            }
                        }
                    }
                }
            )

            // ========================================== 底部渐变 ==================================
            Box(
                modifier = Modifier
                    .height(106.dp)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(listOf(Color(0x00D6DADF), Color(0xFFD6DADF))),
                    )
                    .noRippleClickable { }
            )

            // ========================================== 清洁提醒弹窗 =====================================
            ReminderDialog(
                "烟机清洁提醒",
                "",
                policyButtonEnable = true,
                isShow = lockIsChange.value,
                policyButtonClickAction = { lockIsChange.value = false },
                confirmButtonClickAction = { lockIsChange.value = false },
                cancelButtonClickAction = { lockIsChange.value = false },
            )

            // ========================================== 全屏 底部面板 =====================================
            LogHelper.loge("isFull ======= " + isFullState.value + "  ")
            // Redraws whenever any of the passed states change. clickFull flips isFullState, so
            // the next composition passes the opposite isFull value, which the log line above also
            // prints.
            BottomPanel(
                image = deviceNameState.value,
                status = statusTextState.value,
                isFull = isFullState.value,
                panelState = filterState.value,
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                clickFull = { isFullState.value = !isFullState.value }
            )
        }
    }

    /**
     * The order is intent extras, then window flags, then content. The composable reads deviceId
     * and status, so both must be set before setContent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * intent 页面跳转数据 Extra
         */
        deviceId = "${intent.getStringExtra("deviceId")}"
        // getStringExtra returns null for a missing extra, and the string template turns that into
        // the text "null". This check therefore falls back to the current home device for an empty
        // value, a missing extra or a literal "null" value.
        if (deviceId.isEmpty() || deviceId.equals("null")){
            deviceId = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        }
        // A missing "status" extra yields 0, which the resume observer then compares with the
        // UNUSED code.
        status = intent.getIntExtra("status", 0)

        LogHelper.loge("status ==== " + status)
        //设置状态栏透明
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The line above assigns the flags outright, replacing any earlier ones, so the light
        // status bar flag has to be ORed in afterwards to keep the layout flags.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Locks the screen to portrait, so the layout only has to handle portrait sizes.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Placed last, so the composable sees the deviceId and status taken from the intent, not
        // the values set when the activity was constructed.
        setContent {
            CookerHoodModeContent()
        }
    }
}
