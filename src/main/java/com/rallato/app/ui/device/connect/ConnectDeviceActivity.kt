package com.rallato.app.ui.device.connect

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows provisioning progress while a device comes online and is bound, then opens
 * ConnectSuccessActivity.
 */
class ConnectDeviceActivity : ComponentActivity() {

    private val deviceViewModel: DeviceViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current

            // 定义条件变量
            var condition0Reached = remember { mutableStateOf(false) }
            var condition1Reached = remember { mutableStateOf(false) }
            var condition2Reached = remember { mutableStateOf(false) }
            var shouldStartPolling by remember { mutableStateOf(false) }
            var connectStatus by remember { mutableStateOf(0) }
            // Percent shown by the guide. The stage targets are 10, 60, 90 and 99.
            val progressNum = remember { mutableStateOf(0) }
            var text1Status = remember { mutableStateOf(0) }
            var text2Status = remember { mutableStateOf(0) }
            var text3Status = remember { mutableStateOf(0) }
            var text4Status = remember { mutableStateOf(0) }

            // 在线状态轮询次数
            var count by remember { mutableStateOf(0) }

            // 当前界面停留时间
            var pageStayTimes by remember { mutableStateOf(0) }
            // Counts seconds spent on this page; the count is sent as "duration" with the success
            // event.
            LaunchedEffect(Unit) {
                while (true) {
                    delay(1000L)
                    pageStayTimes++
                }
            }

            val startAnimation = remember { mutableStateOf(false) }

            // 自动触发初始逻辑（设置状态）
            LaunchedEffect(Unit) {
                // Reads the starting status once, on first composition.
                connectStatus = AppHelper.connectingStatus
            }
            // 根据连接状态更新各步骤状态，并以模拟百分比进度动画推进到对应进度
            LaunchedEffect(connectStatus) {
                when (connectStatus) {
                    0 -> {
                        text1Status.value = 0
                        text2Status.value = 2
                        text3Status.value = 2
                        text4Status.value = 2
                        condition0Reached.value = true
                    }

                    1 -> {
                        text1Status.value = 1
                        text2Status.value = 0
                        text3Status.value = 2
                        text4Status.value = 2
                        // Counts up one step every 20 ms from the current value. From 0 it takes
                        // about 10 steps (roughly 200 ms), and the loop exits one past the target,
                        // at 11.
                        if (progressNum.value < 10) {
                            delay(20)
                            while (true) {
                                progressNum.value += 1
                                if (progressNum.value > 10) {
                                    break
                                }
                                delay(20)
                            }
                        }
                        // Clamps the overshoot to the exact target. It also pulls any value above
                        // 10 back down to 10.
                        progressNum.value = 10
                    }

                    2 -> {
                        text1Status.value = 3
                        text2Status.value = 1
                        text3Status.value = 0
                        text4Status.value = 2
                        // Starting from 10, this takes about 50 steps of 20 ms, roughly one
                        // second, to reach 60.
                        if (progressNum.value < 60) {
                            delay(20)
                            while (true) {
                                progressNum.value += 1
                                if (progressNum.value > 60) {
                                    break
                                }
                                delay(20)
                            }
                        }
                        progressNum.value = 60
                    }

                    3 -> {
                        text1Status.value = 3
                        text2Status.value = 3
                        text3Status.value = 1
                        text4Status.value = 0
                        if (progressNum.value < 90) {
                            delay(20)
                            while (true) {
                                progressNum.value += 1
                                if (progressNum.value > 90) {
                                    break
                                }
                                delay(20)
                            }
                        }
                        progressNum.value = 90
                    }

                    4 -> {
                        text1Status.value = 3
                        text2Status.value = 3
                        text3Status.value = 3
                        text4Status.value = 1
                        if (progressNum.value < 99) {
                            delay(20)
                            while (true) {
                                progressNum.value += 1
                                if (progressNum.value > 99) {
                                    break
                                }
                                delay(20)
                            }
                        }
                        progressNum.value = 99
                    }

                    5 -> {
                        text1Status.value = 3
                        text2Status.value = 3
                        text3Status.value = 3
                        text4Status.value = 3
                        if (progressNum.value < 100) {
                            delay(20)
                            while (true) {
                                progressNum.value += 1
                                // Unlike the other stages, this loop stops at 100 rather than one
                                // past the target.
                                if (progressNum.value >= 100) {
                                    break
                                }
                                delay(20)
                            }
                        }
                        progressNum.value = 99
                    }
                }
            }
            // 条件满足时自动执行加载逻辑
            LaunchedEffect(condition0Reached.value, startAnimation.value) {
                // startAnimation is set before the first suspension, so this block starts at most
                // once even though the effect is keyed on that flag.
                if (condition0Reached.value && startAnimation.value==false) {
                    startAnimation.value=true
                    delay(2200)

                    // The second lambda performs the actual permission request, with request code
                    // 100.
                    requestBluetoothPermissions({ granted: Boolean ->
                        if (granted) {
                            // Granted permission moves the UI to stage 2 before polling starts.
                            connectStatus = 2
                            condition1Reached.value = true
                            shouldStartPolling = true
                            // 轮询获取用户当前设备在线状态，轮询次数未超过 10 次，每 3 秒检查一次，直到设备在线或达到最大次数
                            coroutineScope.launch {
                                // 重置计数器
                                count = 0
                                // Makes up to 10 queries spaced 3 s apart, about 30 s in total,
                                // then gives up without binding.
                                while (true) {
                                    // 轮询次数 超过指定次数
                                    if (count >= 10) {
                                        finishConnecting(deviceViewModel)
                                        return@launch
                                    }
                                    // in_old_or_new_online is 1 when online through the new app
                                    // and 2 through the old app; either value ends the polling.
                                    LogHelper.putLocalLog("轮询在线状态第" + count + " 次：新APP在线:" + (deviceViewModel.getDeviceData().device.in_old_or_new_online.toInt() == 1) + " 老APP在线: " + (deviceViewModel.getDeviceData().device.in_old_or_new_online.toInt() == 2))
                                    LogHelper.loge("在线接口轮询次数 count = $count")

                                    deviceViewModel.queryOnlineStatus(getDeviceId())

                                    // Clears a success flag left from earlier, so the check after
                                    // bindDevice reads only that call's result.
                                    if (deviceViewModel.getBindSuccess().value == true) {
                                        LogHelper.loge("在线状态值：  ${deviceViewModel.getDeviceData().device.in_old_or_new_online }")
                                        deviceViewModel.resetBindStatus()
                                    }
                                    if (deviceViewModel.getDeviceData().device.in_old_or_new_online.toInt() == 1 || deviceViewModel.getDeviceData().device.in_old_or_new_online.toInt()  == 2) {
                                        break
                                    }
                                    delay(3000)
                                    count++
                                }
                                // 都在线 → 标记就绪
                                connectStatus = 3
                                // The device reported online; stage 3 is shown while the bind
                                // request runs.
                                condition2Reached.value = true
                                LogHelper.loge("deviceId ==== ${getDeviceId()}  skuCode ====${AppHelper.skuCode}  sn =====${AppHelper.sn}")
                                // Awaited at once, so the bind completes before getBindSuccess is
                                // read below.
                                async {
                                    deviceViewModel.bindDevice(
                                        getDeviceId(),
                                        getModeId(),
                                        AppHelper.skuCode,
                                        AppHelper.sn
                                    )
                                }.await()

                                // A failed bind ends the flow here: no Wi-Fi info is saved, no
                                // success page opens and no event is sent.
                                if (deviceViewModel.getBindSuccess().value != true) {
                                    finishConnecting(deviceViewModel)
                                    return@launch
                                }
                                // 更新状态
                                connectStatus = 5
                                // 保存WIFI的信息
                                AppSession.INSTANTCE.putWifiInfo(getWifiName(), getWifiPsw())
                                // 添加设备成功
                                context.startActivity(
                                    Intent(context, ConnectSuccessActivity::class.java)
                                        .putExtra("deviceSerialId", getDeviceSerialId())
                                        .putExtra("bleId", getBleId())
                                        .putExtra("isOldOrNewOnline", deviceViewModel.getDeviceData().device.in_old_or_new_online.toInt())
                                        .putExtra("deviceId", getDeviceId())
                                )
                                // 埋点
                                val dataMap = mutableMapOf<String, String>()
                                // Event payload holds the model id and the seconds spent on this
                                // page, for example "duration" = "37".
                                dataMap["deviceName"] = getModeId()
                                dataMap["duration"] = pageStayTimes.toString()
                                MobAgent.onEvent("RALLATO_APP_SBTJ_CG", dataMap)
                                // Navigation is turned off and the bind flag cleared before this
                                // screen finishes; the connecting state is ended last.
                                setNavigationEnabled(false)
                                deviceViewModel.resetBindStatus()
                                finish()
                                finishConnecting(deviceViewModel)
                            }
                        } else {
                            finishConnecting(deviceViewModel)
                        }
                    }){ ActivityCompat.requestPermissions(this@ConnectDeviceActivity,it,100)}

                }
            }

            // Checked during composition, so it runs again on every recomposition while the state
            // stays false.
            if (deviceViewModel.getNetworkState().value==false){
                rollbackToDeviceFailPage()
            }
            CustomFeatherTheme(
                imageUrl = "file:///android_asset/images/goBack.png",
                state = ScaffoldState.DarkContent,
                backgroundState = Background.NoBackground,
            ) {
                GradientScaffold(
                    content = {
                        ProvisioningGuide(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 28.dp, vertical = 18.dp),
                            condition0Reached.value,
                            connectStatus,
                            progressNum.value,
                        )
                    },
                    topBar = {
                        TopAppBar(
                           navigationIconFromFeather = true,
                           navigationIconFromFeatherImageUrl = "file:///android_asset/images/goBack.png",
                           navigationIconFromFeatherText = "病历关怀",
                           onNavigationIconClick = {
                                finish()
                            }
                        )
                    },
                )
            }
        }
    }

}
