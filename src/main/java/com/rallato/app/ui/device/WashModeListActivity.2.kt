/*
 * Hosts a Compose screen that lists a device's wash modes in collapsible sections. onCreate first
 * resolves the device id and an initial status code from the launching intent, and only then calls
 * setContent, so WashModeContent reads those values already set. WashModeContent looks the device
 * up in AppHelper.deviceList and turns its status into a label, colour and icon. It then renders
 * each non-empty mode group through ModeSection inside ModeBottomSheet. Row gestures come back as
 * callbacks that only change local Compose state (records, tempList, deleteFlag and dialog flags),
 * and one LazyListState is shared by the list, the resume observer and the scroll collector.
 */
package com.rallato.app.ui.device

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import unnamed.ModeBottomSheet

class WashModeListActivity : BaseActivity() {
    /**
     * Read from AppHelper while the activity is constructed, so deviceList must be non-empty and
     * currentHomeIndex in range at that point; onCreate overwrites it from the intent before any
     * UI reads it.
     */
    var deviceId: String = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set
    /**
     * Seeds the composable's deviceStatus, which then keeps this intent value only until the
     * status effect in WashModeContent replaces it with the device's live code.
     */
    var status: Int = DeviceStatus.UNUSED.code
        private set
    /**
     * Registered as a field so the registration happens during construction, before the activity
     * starts; its result callback does nothing.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Adds exactly three lazy-list items per section: a clickable header, one item holding the
     * whole expanded body, and a 16 dp gap. Every row lives inside a single item, so a section
     * scrolls as one block.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun LazyListScope.ModeSection(
        sectionData: SectionData,
        currentDevice: Device,
        showText: String,
        statusColor: Color,
        isStart: Boolean,
        isOneKey: Boolean,
        currentMode: ModeItem,
        isExpanded: Boolean,
        onHeaderClick: () -> Unit,
        onLongClick: (ModeItem) -> Unit,
        onItemClick: (ModeItem) -> Unit,
        onItemLeftClick: (ModeItem) -> Unit,
        onToTopClick: (ModeItem) -> Unit,
        onShowAppoint: () -> Unit,
        onShowConfirmDg: () -> Unit
    ) {
        // 分区标题
        item {
            // Header clicks only report back through onHeaderClick; the caller decides what
            // expansion means.
            Text(
                text = sectionData.headerText,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onHeaderClick() }
            )
        }
        // 分区内容
        item {
            // When collapsed, the body item still exists but composes nothing, so the item count
            // per section stays at three either way.
            if (isExpanded) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(text = showText, color = statusColor)
                    // The status text is repeated at the top of every expanded section, followed
                    // by one row per mode in list order.
                    sectionData.items.forEach { modeItem ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .combinedClickable(
                                    onClick = {
                                        when {
                                            // Order matters: the running mode is checked first, so
                                            // tapping it while the device is started asks for
                                            // confirmation even in one-key mode. Any other tap in
                                            // one-key mode opens the appointment flow, and only
                                            // otherwise is the mode reported as chosen.
                                            modeItem == currentMode && isStart -> onShowConfirmDg()
                                            isOneKey -> onShowAppoint()
                                            else -> onItemClick(modeItem)
                                        }
                                    },
                                    onLongClick = { onLongClick(modeItem) },
                                    onDoubleClick = { onToTopClick(modeItem) }
                                )
                        ) {
                            // The row label is the mode's toString(). This text carries its own
                            // clickable that reports onItemLeftClick, nested inside the row's
                            // combined click handler.
                            Text(
                                text = modeItem.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable { onItemLeftClick(modeItem) }
                            )
                        }
                    }
                }
            }
        }
        // Trailing gap so consecutive sections do not touch.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    /**
     * Rebuilds all status-derived values on each recomposition. Gesture callbacks from ModeSection
     * only write local state declared here, and the bottom sheet's visibility follows deleteFlag.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun WashModeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        // 获取设备信息
        val deviceIndex = AppHelper.deviceList.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == deviceId })
        // indexOf(null) gives -1 when no device matches deviceId, and both -1 and 0 fall back to
        // index 0; for example a match at position 2 selects entry 2, and a missing id selects
        // entry 0. The list must hold at least one device.
        val currentDevice = AppHelper.deviceList[if (deviceIndex > 0) deviceIndex else 0]
        var deviceName by remember { mutableStateOf(currentDevice.name) }
        var deviceImg by remember { mutableStateOf("") }
        var isEdit by remember { mutableStateOf(false) }
        val baseLocalDensity = LocalDensity.current.density
        // Status bar height in dp, used as the list's top padding so content starts below the bar.
        val statusHeight = pxToDp(AppHelper.getStatusBarHeight(context))
        val screenWidthPixels = LocalConfiguration.current.screenWidthDp.dp
        val screenHeightPixels = LocalConfiguration.current.screenHeightDp.dp + statusHeight
        var currentDeviceStatus = AppHelper.deviceList[AppHelper.currentHomeIndex].status
        // Starts from the intent's status; the effect keyed on currentDevice.status.value replaces
        // it after the first composition and on every later status change.
        var deviceStatus by remember { mutableStateOf(status) }
        var isFullParam by remember { mutableStateOf(false) }
        var showAppointment by remember { mutableStateOf(false) }
        var isUsedHistory by remember { mutableStateOf(false) }
        var show by remember { mutableStateOf(false) }
        var isOneKey by remember { mutableStateOf(false) }
        var showDialog by remember { mutableStateOf(true) }
        var showBack by remember { mutableStateOf(false) }
        var canHide by remember { mutableStateOf(true) }
        var showUnlock by remember { mutableStateOf(false) }
        var isLocked by remember { mutableStateOf(false) }
        var topBarData by remember { mutableStateOf("") }
        var selectedIndex by remember { mutableStateOf(0) }
        val size = listOf("关机", "设备消息", "更多设置")
        val img = listOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)
        var itemOffset by remember { mutableStateOf(0.dp) }
        var oldItemIndex by remember { mutableStateOf(0.dp) }
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        var deleteFlag by rememberSaveable { mutableStateOf(false) }
        var list by remember { mutableStateOf(emptyList<ModeItem>()) }
        var records by remember { mutableStateOf(mutableStateListOf<ModeItem>()) }
        var appointList by remember { mutableStateOf(mutableStateListOf<ModeItem>()) }
        var tempList by remember { mutableStateOf(mutableStateListOf<ModeItem>()) }
        var currentMode by remember { mutableStateOf(emptyMap<String, List<ModeItem>>()) }
        var currentModeList by remember { mutableStateOf(mutableStateListOf<ModeItem>()) }
        var selectedModes by remember { mutableStateOf(mutableStateListOf<ModeItem>()) }
        var detailList by remember { mutableStateOf(mutableStateListOf<ModeItem>()) }
        var errorCode by remember { mutableStateOf("") }
        var deviceStatusColor by remember { mutableStateOf(AppColors.BlackP40.color) }
        var deviceStatusIcon by remember { mutableStateOf(R.drawable.ic_working) }
        var deviceStatusReadTime by remember { mutableStateOf(0) }
        // Remembered without a key, so it reflects power and UV-storage state only as they were at
        // first composition.
        var isStart by remember { mutableStateOf(currentDevice.isPowerOn || currentDevice.status.value == DeviceStatus.UVSTORAGE) }
        val vibrator = context.getSystemService(VIBRATOR_SERVICE) as Vibrator
        var countDown by remember { mutableStateOf(false) }
        val scrollState = rememberScrollState()
        val sLazyListState = rememberLazyListState()
        val reorderState = rememberReorderableLazyListState(onMove = { from, to ->
            tempList.apply {
                val modeItem = tempList.removeAt(from.index)
                add(to.index, modeItem)
            }
        })
        val owner = LocalLifecycleOwner.current
        // Remembered once so the same observer instance is the one handed to addObserver. On each
        // resume it refreshes the shown name and jumps the mode list back to its first item.
        val lifecycleObserver = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    deviceName = currentDevice.name
                    coroutineScope.launch {
                        sLazyListState.scrollToItem(0)
                    }
                }
            }
        }
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful recomposition, so addObserver is called
        // repeatedly with the same instance, which LifecycleRegistry ignores once that observer is
        // already registered.
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            owner.lifecycle.addObserver(lifecycleObserver)
        }
        LaunchedEffect(sLazyListState) {
            // Only the boolean "offset > 0" is watched, and distinctUntilChanged drops repeats.
            // The collector therefore runs only when that flag flips, not when the first visible
            // index changes on its own. For example, a small scroll inside item 0 emits true and
            // sets showBack false, while returning to offset 0 emits false and sets it true.
            snapshotFlow { sLazyListState.firstVisibleItemScrollOffset > 0 }
                .distinctUntilChanged()
                .collect {
                    // 滚动到顶部，隐藏顶部栏
                    if (it && sLazyListState.firstVisibleItemIndex == 0) {
                        showBack = false
                    } else {
                        showBack = true
                    }
                }
        }
        LaunchedEffect(Unit) {
            // Runs once for the composition. The when block below may later overwrite isActive on
            // every recomposition.
            currentDevice.isActive = currentDevice.status.value != DeviceStatus.UNUSED
        }
        // Also runs at first composition, because deleteFlag starts false. Each time the sheet
        // flag returns to false, edit mode ends and the name is reset. deleteFlag is the only
        // saveable flag here, so it survives recreation while the other flags reset.
        LaunchedEffect(deleteFlag) {
            if (!deleteFlag) {
                isEdit = false
                deviceName = currentDevice.name
            }
        }
        // Keyed on the device's status object, so a change pushed into that state re-triggers this
        // and, through deviceStatus, the when block below.
        LaunchedEffect(currentDevice.status.value) {
            deviceStatus = currentDevice.status.value.code
        }
        LaunchedEffect(currentDevice.nameState.value) {
            deviceName = currentDevice.nameState.value
        }
        // deviceStatusReadTime starts at 0, so this clears the selected modes once on entry; it
        // runs again only if that counter changes.
        LaunchedEffect(deviceStatusReadTime) {
            if (deviceStatusReadTime == 0) {
                selectedModes.clear()
            }
        }
        // 根据设备状态更新状态文字、颜色和图标
        when (deviceStatus) {
            // Unused devices only get the grey colour. errorCode and the icon keep whatever the
            // previous status left in them. Codes that match no branch change nothing at all.
            DeviceStatus.UNUSED.code -> {
                deviceStatusColor = AppColors.BlackP40.color
                currentDevice.isActive = false
            }
            // A hosted device shows a fixed label, and otherwise the remaining time is shown.
            DeviceStatus.WORKING.code -> {
                if (currentDevice.isHosted) {
                    errorCode = "托管中"
                    deviceStatusColor = AppColors.OrangeFFCE4A.color
                    deviceStatusIcon = R.drawable.ic_working
                    currentDevice.isActive = true
                } else {
                    // A non-empty remainTime must be an integer string, or toInt() throws; when it
                    // is empty, workTime is used instead. For example, remainTime "45" formats 45
                    // minutes, and an empty remainTime with workTime 90 formats 90.
                    val minutes = if (currentDevice.remainTime.value.isNotEmpty()) {
                        currentDevice.remainTime.value.toInt()
                    } else {
                        currentDevice.workTime.value
                    }
                    errorCode = Device.formatMinutesToHHmm(minutes)
                    deviceStatusColor = AppColors.Blue66B9CE.color
                    deviceStatusIcon = R.drawable.ic_working
                    currentDevice.isActive = true
                }
            }
            DeviceStatus.PAUSED.code -> {
                errorCode = "已暂停"
                deviceStatusColor = AppColors.Blue66B9CE.color
                deviceStatusIcon = R.drawable.ic_stapause
                currentDevice.isActive = true
            }
            // Unlike the other non-idle branches, this one leaves isActive untouched and writes
            // EXCEPTION back into the device's status state.
            DeviceStatus.EXCEPTION.code -> {
                errorCode = "设备异常"
                deviceStatusColor = AppColors.RedF66B5D.color
                deviceStatusIcon = R.drawable.ic_exception
                currentDevice.status.value = DeviceStatus.EXCEPTION
            }
            DeviceStatus.INRESERVATION.code -> {
                errorCode = "预约中"
                deviceStatusColor = AppColors.Green64AD92.color
                deviceStatusIcon = R.drawable.ic_inrevertion
                currentDevice.isActive = true
            }
            DeviceStatus.ENDED.code -> {
                errorCode = "已结束"
                deviceStatusColor = AppColors.Blue66B9CE.color
                deviceStatusIcon = R.drawable.ic_done
                currentDevice.isActive = true
            }
        }
        // Sheet visibility is bound to deleteFlag. Setting the flag from a row's left-side tap
        // opens the sheet, and onDismissRequest or the sheet text click clears it.
        ModeBottomSheet(
            visible = deleteFlag,
            sheetState = sheetState,
            onDismissRequest = { deleteFlag = false },
            content = {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = statusHeight),
                    state = sLazyListState
                ) {
                    // Empty groups are dropped because each section passes items.first() as its
                    // current mode, which throws on an empty list. Every section shares
                    // isFullParam, so one header click expands or collapses all sections together.
                    // A long press copies that section's items into tempList and vibrates for 20
                    // ms, and a double tap moves the item to the front of tempList: with [A, B,
                    // C], double-tapping C gives [C, A, B]. If the item is not in tempList, it is
                    // still inserted at position 0.
                    currentMode.filterValues { it.isNotEmpty() }.forEach { (headerText, items) ->
                        ModeSection(
                            sectionData = SectionData(headerText, items),
                            currentDevice = currentDevice,
                            showText = errorCode,
                            statusColor = deviceStatusColor,
                            isStart = isStart,
                            isOneKey = isOneKey,
                            currentMode = items.first(),
                            isExpanded = isFullParam,
                            onHeaderClick = { isFullParam = !isFullParam },
                            onLongClick = { _ ->
                                isEdit = true
                                tempList.clear()
                                tempList.addAll(items)
                                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
                            },
                            onItemClick = { modeItem ->
                                records.clear()
                                records.add(modeItem)
                            },
                            onItemLeftClick = { deleteFlag = true },
                            onToTopClick = { modeItem ->
                                tempList.remove(modeItem)
                                tempList.add(0, modeItem)
                            },
                            onShowAppoint = { showAppointment = true },
                            onShowConfirmDg = { show = true }
                        )
                    }
                }
            },
            sheetContent = {
                Text(
                    text = deviceName,
                    modifier = Modifier
                        .padding(16.dp)
                        .clickable {
                            // invokeOnCompletion fires whether hide() finishes or is cancelled, so
                            // deleteFlag is always cleared afterwards. That in turn triggers the
                            // deleteFlag effect, which leaves edit mode.
                            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { deleteFlag = false }
                        }
                )
            }
        )
        // Back is always intercepted. When sections are expanded the first press only collapses
        // them, and the next press closes the activity.
        BackHandler(true) {
            if (isFullParam) {
                isFullParam = false
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra comes back as null and toString() turns it into the text "null", which
        // is why the next check tests for that string as well as for empty.
        deviceId = intent.getStringExtra("deviceId").toString()
        // Falls back to the device currently selected on the home screen.
        if (deviceId.isEmpty() || deviceId == "null") {
            deviceId = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        }
        // Defaults to 0 when the intent carries no status.
        status = intent.getIntExtra("status", 0)
        LogHelper.loge("status ==== $status")
        window.decorView.systemUiVisibility = 1280
        // ORs one more flag into the visibility value just written, so both settings stay in
        // effect.
        val option: Int = window.decorView.systemUiVisibility or 0x00002000
        window.decorView.systemUiVisibility = option
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Called after deviceId and status are final, so the first composition already sees the
        // resolved values.
        setContent {
            WashModeContent()
        }
    }

    // 数据类用于控制每个分区
    data class SectionData(val headerText: String, var items: List<ModeItem>) {
        /**
         * Prints only the items; the header text is left out of the string.
         */
        override fun toString(): String = "SectionData(items=$items)"
    }
}
