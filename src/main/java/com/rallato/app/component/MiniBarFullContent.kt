/*
 * Builds the full-screen panel of a device mode: the close button and mode icon, the name, the
 * duration, an optional time-period line, a lazy list of parameters and a reset row. The duration,
 * reset and parameter-changed states are created here and handed to ModeListContent and
 * ModeStatsUpdateAction, so the list and the reset row work through the same state objects. The
 * device comes from AppHelper's current home index, and ShakeBox wraps content in the shake
 * modifier.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 小条全屏面板：模式图标、名称、时长、参数列表与恢复默认。
 */
@Composable
fun MiniBarFullContent(
    showName: String,
    showTime: Int,
    desc: String,
    currentModeId: String,
    modeIcon: String,
    appointTimeType: String,
    timePeriod: String,
    workStatus: Int,
    modestatsList: List<List<UserDeviceModeStatsClone>>,
    onClose: () -> Unit,
    onParamChange: () -> Unit
) {
    // The shared view model instance is passed to both the list content and the reset action.
    val model = DeviceViewModel.INSTANTCE
    val coroutineScope = rememberCoroutineScope()
    // The status bar height in pixels is turned into dp with the system density and used as the
    // column's top padding.
    val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(LocalContext.current))
    // AppHelper.currentHomeIndex must be a valid index into AppHelper.deviceList when this panel
    // composes.
    val currentDevice = AppHelper.deviceList[AppHelper.currentHomeIndex]
    // Keyed on showTime, so a new duration from the caller replaces any value written into this
    // state.
    val showTimeState = remember(showTime) { mutableStateOf(showTime) }
    // True when any parameter in any group differs from its default. It is remembered without a
    // key, so it is worked out at the first composition and afterwards changes only through this
    // state object.
    val isShowReset = remember { mutableStateOf(modestatsList.flatten().any { it.value != it.defaultValue }) }
    // The changed flag starts with the same value as the reset flag.
    val isParamChanged = remember { mutableStateOf(isShowReset.value) }
    val paramImgId = remember { mutableStateOf(R.drawable.ic_new_param_unselected_big) }
    Column(modifier = Modifier.fillMaxSize().padding(top = statusBarHeight)) {
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            Image(
                painterResource(R.drawable.ic_new_close),
                "",
                modifier = Modifier.size(24.dp).align(Alignment.CenterStart).noRippleClickable { onClose() }
            )
            // A 48dp circle holds the 24dp mode icon in the middle of the top bar, while the close
            // icon sits at its start.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(RustColors.getColor(JIColor.BlackBack3()), CircleShape)
                    .align(Alignment.Center)
            ) {
                AsyncImage(
                    model = modeIcon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        Text(showName, Modifier.align(Alignment.CenterHorizontally), fontSize = 28.sp, fontWeight = FontWeight.W500)
        // Reads the state rather than showTime, so an update written by the list or the reset
        // action shows here at once.
        Text("${showTimeState.value}分钟", Modifier.align(Alignment.CenterHorizontally), fontSize = 16.sp)
        // The time-period line is left out when timePeriod is empty.
        if (timePeriod.isNotEmpty()) {
            Text("谷电时间: $timePeriod", Modifier.align(Alignment.CenterHorizontally), color = RustColors.getColor(JIColor.BlackDesc40()))
        }
        // weight(1f) makes the list fill the height left over, which keeps the reset row at the
        // bottom of the screen.
        LazyColumn(
            modifier = Modifier.weight(1f),
            content = ModeListContent(
                modestatsList, desc, currentDevice, coroutineScope, onParamChange, model,
                currentModeId, showTimeState, isShowReset, isParamChanged, paramImgId
            )
        )
        // 仅在设备未运行时可恢复默认参数
        if (isShowReset.value && modestatsList.isNotEmpty() && (workStatus == DeviceStatus.UNUSED.code || workStatus == DeviceStatus.ENDED.code)) {
            // The reset row appears only when a parameter differs from its default, the list is
            // not empty, and workStatus equals the UNUSED or ENDED code. Its click runs the action
            // that ModeStatsUpdateAction builds from the same states.
            Row(
                modifier = Modifier
                    .padding(bottom = 30.dp)
                    .align(Alignment.CenterHorizontally)
                    .background(RustColors.getColor(JIColor.BlackBack5()), RoundedCornerShape(6.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .noRippleClickable(
                        onClick = ModeStatsUpdateAction(
                            modestatsList, coroutineScope, onParamChange, paramImgId, isShowReset,
                            model, currentDevice, currentModeId, showTimeState
                        )
                    )
            ) {
                Image(painterResource(R.drawable.ic_reset), "重置", modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(2.dp))
                Text("恢复默认", color = Color.Black, fontSize = 12.sp)
            }
        }
    }
}

/**
 * 锁定时点击会抖动的容器，每次 shake 取反都会重新抖动一次。
 */
@Composable
fun ShakeBox(shake: Boolean, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // shakeEffect does not shake on the first composition, so only later changes of shake start
    // the motion.
    Box(modifier = modifier.shakeEffect(shake), content = content)
}
