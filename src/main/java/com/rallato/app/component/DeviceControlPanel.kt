/*
 * Draws a status bar for the current home device that can be dragged or tapped between a 74 dp
 * strip and a full-screen panel, or opened in place to a 444 dp appointment picker. Size and
 * bottom padding are remembered target values that drive spring and tween animations, and each
 * collapse or switch to full screen reports the new padding through onBarClick. The incoming
 * workStatus is copied into currentUIStatus, and a when block that runs on every recomposition
 * maps that status to the three action icons, the chip color and whether the first icon acts as a
 * lock. Icon taps go out through onLockClick, onMidClick and onActionConfirmClick, while parameter
 * edits in the full panel rescan modestatsList to pick the parameter icon.
 */
package com.rallato.app.component

import android.content.Context
import android.os.Vibrator
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceState2
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar

/**
 * deviceDuration is parsed by dropping its last two characters and reading the rest as an integer
 * unless it contains "-", in which case it counts as 0; text such as "45分钟" gives 45 and other
 * shapes throw. paddingHiehgt is the gap kept under the collapsed bar. onBarClick receives that
 * gap as whole dp, for example 54, or 0 when the bar is full.
 */
@Composable
fun MiniBar(
    modifier: Modifier = Modifier,
    appointTimeType: String = "",
    showTime: String = "",
    deviceId: String = "",
    workStatus: Int,
    modeIcon: String = "",
    newAppointStartTime: String = "",
    recommendTimeList: List<Map<String, Long>>,
    currentModeId: String = "",
    modestatsList: List<List<UserDeviceModeStatsClone>> = ArrayList(),
    timePeriod: String = "",
    showName: String = "",
    deviceDuration: String,
    desc: String = "",
    paddingHiehgt: Dp = 54.dp,
    onLockClick: (Boolean) -> Unit,
    onMidClick: (Int) -> Unit,
    onActionConfirmClick: (Int, String, Int, Int) -> Unit,
    onBarClick: (Int) -> Unit
) {
    // Kept as a plain value so the lifecycle observer, drag handlers and close callback can
    // restore the collapsed gap after miniBarPadding has been set to 0.
    val minibarPaddingConst = paddingHiehgt
    val context = LocalContext.current
    val density = LocalDensity.current.density
    // This value is added to screenHeightDp on the next line, so the full-screen height target is
    // taller than the configuration height by that amount.
    val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHieght = LocalConfiguration.current.screenHeightDp.dp + statusBarHeight
    val coroutineScope = rememberCoroutineScope()
    // Read from the shared device list on every recomposition, and an index outside the list
    // throws. Only its workState is used, to choose the chip text.
    val homeDevice = AppHelper.deviceList[AppHelper.currentHomeIndex]
    // True while the appointment picker is open. While it is set, drags are ignored and the row,
    // first-icon and full-screen taps return early.
    var expanded by remember { mutableStateOf(false) }
    // Selects the Crossfade branch: false shows the normal action icons, true shows the cancel and
    // confirm pair.
    var isShowConfirm by remember { mutableStateOf(false) }
    // True while the bar fills the screen and shows MiniBarFullContent instead of the action row.
    var isFull by remember { mutableStateOf(false) }
    // Holds the result of the last modestatsList scan, true when some item's value differs from
    // its default. It picks the parameter icon for ENDED and unlisted statuses.
    var isParamChanged by remember { mutableStateOf(false) }
    // Local copy of workStatus. The middle button changes it at once, so the icons switch before
    // the caller answers, and the next distinct workStatus overwrites it.
    var currentUIStatus by remember { mutableStateOf(workStatus) }
    // Seeded once. Later values arrive through LaunchedEffect(newAppointStartTime) below.
    var localAppointStartTime by remember { mutableStateOf(newAppointStartTime) }
    val targetDay = remember { mutableStateOf(deviceDuration) }
    // Targets for the animated size and gap; writing them starts the animations rather than
    // resizing at once.
    var miniBarHeight by remember { mutableStateOf(74.dp) }
    // Collapsed width is 40 dp less than the screen width; full width is the whole screen.
    var miniBarWidth by remember { mutableStateOf(screenWidth - 40.dp) }
    var miniBarPadding by remember { mutableStateOf(paddingHiehgt) }
    // Tween length used only for the padding animation. Drags set it to 0 so the gap follows the
    // finger, and drag end or any change of expanded sets it back to 200 ms.
    val heightChangeDuration = remember { mutableStateOf(200) }
    val animatedWidth = animateDpAsState(
        targetValue = miniBarWidth,
        animationSpec = spring(dampingRatio = 0.75f, stiffness = 200f)
    )
    val animatedHeight = animateDpAsState(
        targetValue = miniBarHeight,
        animationSpec = spring(dampingRatio = 0.7f, stiffness = 400f)
    )
    val animatedPadding = animateDpAsState(
        targetValue = miniBarPadding,
        animationSpec = tween(heightChangeDuration.value)
    )
    // Height range the bar can be dragged to
    val draggableRange = 74.dp..screenHieght
    // Values reported by the picker. Until it reports, the hour and minute hold the clock time
    // from the first composition and the day holds "今天"; all three go unchanged into
    // onActionConfirmClick.
    var selectedDay by remember { mutableStateOf("今天") }
    var selectedHour by remember { mutableStateOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) }
    var selectedMinute by remember { mutableStateOf(Calendar.getInstance().get(Calendar.MINUTE)) }
    // Flipped on each tap of the middle button while locked, so ShakeBox receives a changed value
    // every time.
    var shake by remember { mutableStateOf(false) }
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // Resource ids of the three action icons, left to right; the status when block and the
    // parameter scans overwrite them.
    var firstBottomImgId by remember { mutableStateOf(R.drawable.ic_param_new) } // 参数图标
    var secondBottomImgId by remember { mutableStateOf(R.drawable.ic_new_ani_start) }
    var lastBottomImgId by remember { mutableStateOf(R.drawable.ic_appoint_new) } // 预约图标
    // Fill of the status chip behind the duration text.
    var backgroundColor by remember { mutableStateOf(RustColors.getColor(JIColor.BlackBack3())) }
    var isReservation by remember { mutableStateOf(false) }
    // Not remembered, so it is read again from the shared device list on each recomposition. Its
    // .value is read both for the lock icons and inside click handlers.
    var isLocked = AppHelper.deviceList[AppHelper.currentHomeIndex].isLocked
    // Set true only for WORKING, INRESERVATION and PAUSED, where the first icon sends onLockClick
    // instead of opening the full panel.
    var lockEnable by remember { mutableStateOf(false) }
    // Records expanded just before the picker opens and is cleared on cancel or confirm; it is
    // otherwise only logged on resume.
    var preExpanded by remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered without keys, so the same instance is added and removed, and its closure keeps
    // the onBarClick and screenWidth from the first composition.
    val observer = remember {
        LifecycleEventObserver { _, event ->
            when (event) {
                // On pause the bar collapses, the picker and confirm pair close, and the caller
                // gets the collapsed gap, so the screen returns showing the collapsed bar.
                Lifecycle.Event.ON_PAUSE -> {
                    isFull = false
                    expanded = false
                    isShowConfirm = false
                    miniBarHeight = 74.dp
                    miniBarPadding = minibarPaddingConst
                    miniBarWidth = screenWidth - 40.dp
                    onBarClick(miniBarPadding.value.toInt())
                    LogHelper.loge("minibar ---- conpaused")
                }
                // Resume only logs; no state is restored.
                Lifecycle.Event.ON_RESUME -> {
                    LogHelper.loge("111111111111111preExpanded  = ${preExpanded}")
                }
                else -> Unit
            }
        }
    }
    // SideEffect runs after every successful composition, so addObserver is called again on each
    // recomposition, and only the DisposableEffect below detaches it.
    SideEffect {
        lifecycleOwner.lifecycle.addObserver(observer)
    }
    // Removes the observer when the bar leaves composition, so a hidden bar no longer reacts to
    // pause.
    DisposableEffect(lifecycleOwner) {
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Check parameter changes
    LaunchedEffect(modestatsList) {
        // containsElement gates the scan; when it returns false the parameter icon resets to the
        // plain one whatever the status.
        if (DeviceAppVO.containsElement(modestatsList)) {
            LogHelper.loge("launched minibar -------- ${modestatsList}")
            // 如果是当前设备未开启，才判断参数是否变更
            if (workStatus == DeviceStatus.UNUSED.code || workStatus == DeviceStatus.ENDED.code) {
                // isParamChanged不为默认值，变自定义
                for (originList in modestatsList) {
                    // Each item overwrites both isParamChanged and the icon, and the two breaks
                    // stop at the first item that differs. The result is therefore true if any
                    // item differs: items (3, 3) and (5, 4) stop at the second with true, while
                    // all-equal lists end false.
                    for (item in originList) {
                        isParamChanged = (item.value != item.defaultValue)
                        LogHelper.loge("isParamChanged = ${isParamChanged}  item.value = ${item.value} item.defaultValue = ${item.defaultValue}")
                        firstBottomImgId = if (isParamChanged) {
                            R.drawable.ic_param_changed_new
                        } else {
                            R.drawable.ic_param_new
                        }
                        if (isParamChanged) break
                    }
                    if (isParamChanged) break
                }
            }
        } else {
            isParamChanged = false
            firstBottomImgId = R.drawable.ic_param_new
        }
    }

    LaunchedEffect(deviceDuration) {
        LogHelper.loge("deviceDuration Changed ----- ${deviceDuration}")
    }

    // Update UI status
    LaunchedEffect(workStatus) {
        // Runs when workStatus changes to a different value, replacing any local toggle made by
        // the middle button.
        currentUIStatus = workStatus
        LogHelper.loge("MiniBar    currentUIstatus -------- ${currentUIStatus}   ${showName}   ${deviceDuration}  ${newAppointStartTime}")
    }

    LaunchedEffect(newAppointStartTime) {
        localAppointStartTime = newAppointStartTime
    }

    // This block runs on every recomposition and writes state directly from currentUIStatus. For
    // WORKING, INRESERVATION and PAUSED it always resets firstBottomImgId to a lock icon, so any
    // parameter icon set elsewhere is overwritten there. UVSTORAGE leaves some icons and
    // the background as they were, so they keep whatever the previous status or scan set.
    when (currentUIStatus) {
        // The three active states share the fixed chip color at 20% alpha and the stop icon on the
        // right. The first icon shows locked or unlocked from isLocked.
        DeviceStatus.WORKING.code -> {
            firstBottomImgId = if (isLocked.value) R.drawable.ic_locked_new else R.drawable.ic_lock_new
            secondBottomImgId = R.drawable.ic_new_ani_paused
            lastBottomImgId = R.drawable.ic_stop_new
            backgroundColor = Color(0xFF64AD92).copy(alpha = 0.2f)
            isReservation = false
            lockEnable = true
        }
        DeviceStatus.INRESERVATION.code -> {
            firstBottomImgId = if (isLocked.value) R.drawable.ic_locked_new else R.drawable.ic_lock_new
            secondBottomImgId = R.drawable.ic_new_ani_paused
            lastBottomImgId = R.drawable.ic_stop_new
            backgroundColor = Color(0xFF64AD92).copy(alpha = 0.2f)
            isReservation = true
            lockEnable = true
        }
        DeviceStatus.PAUSED.code -> {
            firstBottomImgId = if (isLocked.value) R.drawable.ic_locked_new else R.drawable.ic_lock_new
            // PAUSED shows the start icon in the middle, while WORKING and INRESERVATION show the
            // paused icon.
            secondBottomImgId = R.drawable.ic_new_ani_start
            lastBottomImgId = R.drawable.ic_stop_new
            backgroundColor = Color(0xFF64AD92).copy(alpha = 0.2f)
            isReservation = false
            lockEnable = true
        }
        DeviceStatus.UVSTORAGE.code -> {
            lastBottomImgId = R.drawable.ic_stop_new
            isReservation = false
            lockEnable = false
        }
        // ENDED and the else branch, which catches UNLISTED codes such as UNUSED, set the same
        // values: parameter icon from isParamChanged, start in the middle, appointment on the
        // right, default chip color and lock disabled.
        DeviceStatus.ENDED.code -> {
            firstBottomImgId = if (isParamChanged) R.drawable.ic_param_changed_new else R.drawable.ic_param_new
            secondBottomImgId = R.drawable.ic_new_ani_start
            lastBottomImgId = R.drawable.ic_appoint_new
            backgroundColor = RustColors.getColor(JIColor.BlackBack3())
            isReservation = false
            lockEnable = false
        }
        else -> {
            firstBottomImgId = if (isParamChanged) R.drawable.ic_param_changed_new else R.drawable.ic_param_new
            secondBottomImgId = R.drawable.ic_new_ani_start
            lastBottomImgId = R.drawable.ic_appoint_new
            backgroundColor = RustColors.getColor(JIColor.BlackBack3())
            isReservation = false
            lockEnable = false
        }
    }

    // Restores the 200 ms padding tween whenever the picker opens or closes, in case a drag left
    // it at 0.
    LaunchedEffect(expanded) {
        heightChangeDuration.value = 200
    }

    Column(modifier = Modifier.then(modifier)) {
        // This Box is the bar itself. Its size comes from the animated values, and its drag
        // handlers change only the targets.
        Box(
            modifier = Modifier
                .width(animatedWidth.value)
                .height(animatedHeight.value)
                .background(Color.White, RoundedCornerShape(20.dp))
                .noRippleClickable { }
                .pointerInput(Unit) {
                    // 拖动调整高度，松手后吸附到全屏或迷你条
                    detectVerticalDragGestures(
                        onDragEnd = {
                            heightChangeDuration.value = 200
                            if (!expanded) {
                                // Snap rule after release: more than half the full height goes
                                // full, otherwise back to 74 dp. With screenHieght at 800 dp, a
                                // release at 450 dp goes full and one at 350 dp collapses.
                                isFull = miniBarHeight > screenHieght / 2
                                miniBarHeight = if (isFull) screenHieght else 74.dp
                                miniBarPadding = if (isFull) 0.dp else minibarPaddingConst
                                miniBarWidth = if (isFull) screenWidth else screenWidth - 40.dp
                                // The gap is reported after every drag end, even when the snap
                                // leaves it unchanged.
                                onBarClick(miniBarPadding.value.toInt())
                            }
                        },
                        onVerticalDrag = { change, dragAmount ->
                            if (!expanded) {
                                // Consuming the change keeps the drag from also reaching parent
                                // gesture handlers.
                                change.consume()
                                heightChangeDuration.value = 0
                                // dragAmount is in pixels and positive downward, so subtracting it
                                // makes an upward drag grow the bar. At density 2, an upward drag
                                // of 100 px moves 74 dp to 124 dp, and coerceIn keeps the result
                                // within draggableRange.
                                miniBarHeight = (miniBarHeight - dragAmount.toDp()).coerceIn(draggableRange)
                                // The bar counts as full only when it is clamped exactly at the
                                // top of the range, and width and padding snap to match while
                                // dragging.
                                isFull = miniBarHeight == screenHieght
                                miniBarPadding = if (isFull) 0.dp else minibarPaddingConst
                                miniBarWidth = if (isFull) screenWidth else screenWidth - 40.dp
                            }
                        }
                    )
                }
        ) {
            Column(modifier = Modifier.align(Alignment.TopStart)) {
                if (expanded) {
                    // Any appointTimeType other than "appointmentStartTime" puts the picker in the
                    // other mode, with the completion label and the swapped estimate label.
                    val isStartTime = appointTimeType == "appointmentStartTime"
                    // Falls back to 24 when the key is missing or its value prints as empty. Any
                    // other value must print as an integer, because toString().toInt() below
                    // throws otherwise.
                    val hourLimit: Any? = if (DeviceViewModel.INSTANTCE.uiState.device.appoint_time_map.containsKey("appointTimeHourLimit")) {
                        DeviceViewModel.INSTANTCE.uiState.device.appoint_time_map.get("appointTimeHourLimit")
                    } else {
                        24
                    }
                    val hourLimitValue = if (hourLimit.toString().isEmpty()) 24 else hourLimit
                    Box(modifier = Modifier.background(RustColors.getColor(JIColor.BlackBack3()))) {
                        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                            Spacer(Modifier.height(20.dp))
                            Text(
                                "预约开始时间",
                                fontSize = 18.sp,
                                fontWeight = FontWeight.W500
                            )
                            // An empty string still draws the Text, so the spacing below stays the
                            // same when timePeriod is empty.
                            Text(
                                if (timePeriod.isNotEmpty()) "谷电时间: $timePeriod" else "",
                                color = RustColors.getColor(JIColor.BlackDesc40())
                            )
                            Spacer(Modifier.height(16.dp))
                            Divider(color = RustColors.getColor(JIColor.BlackBack5()), thickness = 1.dp)
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                // As in the end-time text below, a duration containing "-"
                                // counts as 0 minutes.
                                val deviceDuration = if (deviceDuration.contains("-")) "0分钟" else deviceDuration
                                // In start mode the picker opens at the current clock time.
                                // Otherwise it opens at the hour and minute that calculateEndTime
                                // returns for the duration in minutes.
                                val hour = if (isStartTime) {
                                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                                } else {
                                    // deviceDuration must end in a two-character unit with an
                                    // integer before it, e.g. "45分钟" gives 45. Shorter or
                                    // non-numeric text throws.
                                    DeviceAppVO.calculateEndTime(deviceDuration.substring(0, deviceDuration.length - 2).toInt()).first
                                }
                                val minute = if (isStartTime) {
                                    Calendar.getInstance().get(Calendar.MINUTE)
                                } else {
                                    DeviceAppVO.calculateEndTime(deviceDuration.substring(0, deviceDuration.length - 2).toInt()).second
                                }
                                val hasRecommend = recommendTimeList.isNotEmpty()
                                val pickerLabel = if (isStartTime) "运行" else "完成"
                                // Limits under 24 go through latesLimit, and the first element of
                                // its result becomes the picker's top hour. Limits of 24 or more
                                // leave the top at 24.
                                val maxHour = if (hourLimitValue.toString().toInt() < 24) {
                                    DeviceAppVO.latesLimit(hourLimitValue.toString().toInt()).first
                                } else {
                                    24
                                }
                                val pickerColor = RustColors.getColor(JIColor.GreenBackE9F3EF())
                                // The three callbacks write the picked hour, minute and day into
                                // the selected state, which feeds the estimate text below and
                                // onActionConfirmClick.
                                NewAppointPicker(
                                    pickerLabel,
                                    false,
                                    hour,
                                    minute,
                                    hasRecommend,
                                    recommendTimeList,
                                    maxHour,
                                    { selectedHour = it },
                                    { selectedMinute = it },
                                    { day -> selectedDay = day },
                                    pickerColor
                                )
                            }
                            Spacer(Modifier.height(10.dp))
                            // Repeats the "-" rule because this code is outside the Box that
                            // declared the shadowing deviceDuration.
                            var durationText = deviceDuration
                            if (deviceDuration.contains("-")) {
                                durationText = "0分钟"
                            }
                            val endTimeLabel = if (isStartTime) "预计结束时间" else "预计开始时间"
                            // In start mode the line shows an estimated end, otherwise an
                            // estimated start. Both come from calculateEndTime given the mode, the
                            // minutes (for example "10分钟" gives 10), whether the picked day equals
                            // "今天", and the picked hour and minute.
                            val endTimeText = endTimeLabel + "：" + DeviceAppVO.calculateEndTime(
                                isStartTime,
                                durationText.substring(0, durationText.length - 2).toInt(),
                                selectedDay == "今天",
                                selectedHour,
                                selectedMinute
                            )
                            Text(
                                endTimeText,
                                modifier = Modifier.padding(vertical = 14.dp),
                                textAlign = TextAlign.Center,
                                style = TextStyle(fontSize = 16.sp)
                            )
                            Spacer(Modifier.height(18.dp))
                        }
                    }
                }
                if (isFull) {
                    // For example, "120分钟" gives 120, while any text containing "-" gives 0.
                    val durationMinutes = if (deviceDuration.contains("-")) {
                        0
                    } else {
                        deviceDuration.substring(0, deviceDuration.length - 2).toInt()
                    }
                    // Passes workStatus as received, not currentUIStatus, so the panel does not
                    // see local toggles from the middle button.
                    MiniBarFullContent(
                        showName,
                        durationMinutes,
                        desc,
                        currentModeId,
                        modeIcon,
                        appointTimeType,
                        timePeriod,
                        workStatus,
                        modestatsList = modestatsList,
                        onClose = {
                            miniBarHeight = 74.dp
                            miniBarWidth = screenWidth - 40.dp
                            miniBarPadding = minibarPaddingConst
                            isFull = false
                            for (originList in modestatsList) {
                                // After collapsing, the close callback runs the same
                                // first-difference scan as the launch effect but without its
                                // status check. For WORKING, INRESERVATION and PAUSED, the when
                                // block still replaces this icon with a lock icon on the next
                                // recomposition.
                                for (item in originList) {
                                    isParamChanged = (item.value != item.defaultValue)
                                    LogHelper.loge("isParamChanged = ${isParamChanged}  item.value = ${item.value} item.defaultValue = ${item.defaultValue}")
                                    firstBottomImgId = if (isParamChanged) {
                                        R.drawable.ic_param_changed_new
                                    } else {
                                        R.drawable.ic_param_new
                                    }
                                    if (isParamChanged) break
                                }
                                if (isParamChanged) break
                            }
                            onBarClick(miniBarPadding.value.toInt())
                        },
                        onParamChange = {
                            LogHelper.loge("-----modestatsList = ${modestatsList}")
                            for (originList in modestatsList) {
                                // Rescans on each parameter edit without collapsing. When
                                // modestatsList is empty nothing is reassigned, and the icon stays
                                // as it was.
                                for (item in originList) {
                                    isParamChanged = (item.value != item.defaultValue)
                                    LogHelper.loge("isParamChanged = ${isParamChanged}  item.value = ${item.value} item.defaultValue = ${item.defaultValue}")
                                    firstBottomImgId = if (isParamChanged) {
                                        R.drawable.ic_param_changed_new
                                    } else {
                                        R.drawable.ic_param_new
                                    }
                                    if (isParamChanged) break
                                }
                                if (isParamChanged) break
                            }
                        }
                    )
                } else {
                    // This row exists only while isFull is false, and tapping it outside the
                    // picker opens the full panel.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .padding(top = 20.dp)
                            .align(Alignment.CenterHorizontally)
                            .noRippleClickable {
                                if (expanded) return@noRippleClickable
                                // The bound device matching deviceId is converted and stored in
                                // AppHelper with the flattened parameter list before the panel
                                // opens. The !! throws if bind_list holds no such device.
                                AppHelper.currentDevice = DeviceState2.transform(
                                    DeviceViewModel.INSTANTCE.uiState.device.bind_list.firstOrNull { deviceId == it.deviceId }!!
                                )
                                AppHelper.userDeviceModeStatsList = modestatsList.flatten().map { UserDeviceModeStatsClone.reTransform(it) }
                                // isFull is always false when this row is shown, so this toggle
                                // always opens the full panel.
                                isFull = !isFull
                                miniBarHeight = if (isFull) screenHieght else 74.dp
                                miniBarPadding = if (isFull) 0.dp else minibarPaddingConst
                                miniBarWidth = if (isFull) screenWidth else screenWidth - 40.dp
                                onBarClick(miniBarPadding.value.toInt())
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            showName,
                            modifier = Modifier
                                .widthIn(0.dp, 80.dp)
                                .offset(y = -(2.dp)),
                            color = RustColors.getColor(JIColor.Black()),
                            fontSize = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(Modifier.width(4.dp))
                        Box(
                            modifier = Modifier
                                .height(32.dp)
                                .offset(y = -(2.dp))
                                .background(backgroundColor, RoundedCornerShape(20.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The chip text follows the shared device's workState rather than
                            // workStatus, and shows the duration text for every state other than
                            // UVSTORAGE and INRESERVATION.
                            val statusText = if (homeDevice.workState.value == DeviceStatus.UVSTORAGE) {
                                "净储中"
                            } else if (homeDevice.workState.value == DeviceStatus.INRESERVATION) {
                                "预约中"
                            } else {
                                deviceDuration
                            }
                            Text(
                                statusText,
                                modifier = Modifier.padding(horizontal = 11.dp),
                                fontSize = 12.sp
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .offset(y = -(2.dp))
                        ) {
                            // Fades between the action icons and the cancel and confirm pair over
                            // 600 ms whenever isShowConfirm flips.
                            Crossfade(
                                targetState = isShowConfirm,
                                animationSpec = tween(600)
                            ) { showConfirm ->
                                if (!showConfirm) {
                                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                                        Spacer(Modifier.weight(1f))
                                        // In UVSTORAGE only a stop icon is shown, and tapping it
                                        // opens the confirm pair; the three status icons from the
                                        // when block are not drawn.
                                        if (workStatus == DeviceStatus.UVSTORAGE.code) {
                                            Image(
                                                painterResource(R.drawable.ic_stop_new),
                                                "",
                                                modifier = Modifier
                                                    .size(36.dp)
                                                    .noRippleClickable { isShowConfirm = true }
                                            )
                                        } else {
                                            Image(
                                                painterResource(firstBottomImgId),
                                                "",
                                                modifier = Modifier
                                                    .size(36.dp)
                                                    .noRippleClickable {
                                                        if (expanded) return@noRippleClickable
                                                        // Active states toggle the lock through the caller.
                                                        // Other states open the full panel with the same
                                                        // device lookup as a row tap, so the same !! rule
                                                        // applies.
                                                        if (lockEnable) {
                                                            onLockClick(!isLocked.value)
                                                        } else {
                                                            AppHelper.currentDevice = DeviceState2.transform(
                                                                DeviceViewModel.INSTANTCE.uiState.device.bind_list.firstOrNull { deviceId == it.deviceId }!!
                                                            )
                                                            AppHelper.userDeviceModeStatsList = modestatsList.flatten().map { UserDeviceModeStatsClone.reTransform(it) }
                                                            isFull = true
                                                            miniBarHeight = screenHieght
                                                            miniBarPadding = 0.dp
                                                            miniBarWidth = screenWidth
                                                            onBarClick(miniBarPadding.value.toInt())
                                                        }
                                                    }
                                            )
                                            Spacer(Modifier.width(17.dp))
                                            // Reserved devices show a clock face for the
                                            // appointment time in the middle instead of the start
                                            // or pause button.
                                            if (currentUIStatus == DeviceStatus.INRESERVATION.code) {
                                                // 去掉中文和空格后按 ":" 拆出时、分
                                                val timeParts = Regex("[\u4e00-\u9fa5]")
                                                    .replace(localAppointStartTime, "")
                                                    .replace(" ", "")
                                                    .split(":")
                                                // For "今天 08:30", removing the characters matched by
                                                // the regex and the spaces leaves "08:30", which
                                                // splits into 8 and 30. Text without ":" draws
                                                // nothing, and non-numeric parts make toInt throw.
                                                if (timeParts.size > 1) {
                                                    val hour = timeParts.first().trim().toInt()
                                                    val minute = timeParts.last().toInt()
                                                    ClockView(
                                                        hour,
                                                        minute,
                                                        33,
                                                        1.dp,
                                                        bgColor = AppColors.Green64AD92.color,
                                                        onClick = {},
                                                        modifier = Modifier
                                                    )
                                                }
                                            } else {
                                                ShakeBox(shake, modifier = Modifier.size(36.dp)) {
                                                    Image(
                                                        painterResource(secondBottomImgId),
                                                        "",
                                                        modifier = Modifier
                                                            .fillMaxSize()
                                                            .noRippleClickable {
                                                                // While locked, a tap only shakes the icon and
                                                                // vibrates for 100 ms, and the caller is not told.
                                                                if (isLocked.value) {
                                                                    shake = !shake
                                                                    vibrator.vibrate(100)
                                                                } else {
                                                                    // EXCEPTION stays as it is. WORKING becomes PAUSED,
                                                                    // and every other code becomes WORKING, so PAUSED or
                                                                    // ENDED both become WORKING. The caller then
                                                                    // receives the new code, or the EXCEPTION code
                                                                    // unchanged.
                                                                    if (currentUIStatus != DeviceStatus.EXCEPTION.code) currentUIStatus = if (currentUIStatus == DeviceStatus.WORKING.code) DeviceStatus.PAUSED.code else DeviceStatus.WORKING.code
                                                                    onMidClick(currentUIStatus)
                                                                }
                                                            }
                                                    )
                                                }
                                            }
                                            Spacer(Modifier.width(17.dp))
                                            Image(
                                                painterResource(lastBottomImgId),
                                                "",
                                                modifier = Modifier
                                                    .size(36.dp)
                                                    .noRippleClickable {
                                                        // Only UNUSED and ENDED open the picker, growing the
                                                        // bar to 444 dp; the width and gap stay the same.
                                                        if (currentUIStatus == DeviceStatus.UNUSED.code || currentUIStatus == DeviceStatus.ENDED.code) {
                                                            preExpanded = expanded
                                                            expanded = true
                                                            miniBarHeight = 444.dp
                                                        }
                                                        // In every status the confirm pair then replaces the
                                                        // icons, so active states go straight to a confirm
                                                        // without the picker. The caller tells the cases
                                                        // apart by the status passed to
                                                        // onActionConfirmClick.
                                                        isShowConfirm = true
                                                    }
                                            )
                                        }
                                    }
                                } else {
                                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                                        Spacer(Modifier.weight(1f))
                                        Image(
                                            painterResource(R.drawable.ic_appoint_cancel),
                                            "",
                                            modifier = Modifier
                                                .size(36.dp)
                                                .noRippleClickable {
                                                    // Cancel closes the picker and the confirm pair and
                                                    // returns to 74 dp without calling back, and the
                                                    // picked values are kept for next time.
                                                    expanded = false
                                                    preExpanded = false
                                                    isShowConfirm = false
                                                    miniBarHeight = 74.dp
                                                }
                                        )
                                        Spacer(Modifier.width(20.dp))
                                        Image(
                                            painterResource(R.drawable.ic_appoint_confirm),
                                            "",
                                            modifier = Modifier
                                                .size(36.dp)
                                                .noRippleClickable {
                                                    // The callback runs first with the current status
                                                    // and picked values, then the bar closes the same
                                                    // way as cancel.
                                                    onActionConfirmClick(currentUIStatus, selectedDay, selectedHour, selectedMinute)
                                                    expanded = false
                                                    preExpanded = false
                                                    isShowConfirm = false
                                                    miniBarHeight = 74.dp
                                                }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The animated gap below the bar is 0 when full, or paddingHiehgt, for example 54 dp, when
        // collapsed.
        Spacer(Modifier.height(animatedPadding.value))
    }
}
