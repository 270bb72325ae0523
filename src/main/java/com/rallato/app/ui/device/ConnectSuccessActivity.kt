/*
 * Shows the screen that follows a successful device Wi-Fi connection, in one of two variants
 * chosen by an intent extra: a normal state that offers entry to the device, colour switching and
 * warranty-card binding, and a firmware-too-old state that leads to the firmware update screen.
 * onCreate reads the extras, falls back to the shared BLE id, clears the shared connection-flow
 * fields in AppHelper and then sets the Compose content. On each resume the composable reloads
 * device detail through the shared DeviceViewModel. It copies the image URL and two flags into
 * local Compose state, and that state decides which text spans and buttons appear.
 * AppHelper.isBackScan changes the layout and whether leaving finishes or opens MainActivity.
 */
package com.rallato.app.ui.device

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.component.ActionButton
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.HintBanner
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 连接成功页面（Activity 入口，内部使用 Compose 渲染）
 */
class ConnectSuccessActivity : BaseActivity() {

    /**
     * A value of 1, the default when the extra is missing, selects the normal connected texts and
     * buttons. Any other value selects the firmware-update variant, and the back handler also
     * treats 2 specially.
     */
    private var onlineState = 1
    private var deviceId = ""
    private var bleId = ""
    private var extraText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onlineState = intent.getIntExtra("isOldOrNewOnline", 1)
        // Calling toString on a missing extra gives the literal text "null", so deviceId can hold
        // "null" because it has no fallback.
        deviceId = intent.getStringExtra("deviceId").toString()
        bleId = intent.getStringExtra("bleId").toString()

        // Both checks are needed because of the toString above, which turns an absent extra into
        // "null" and not into an empty string.
        if (bleId.isEmpty() || bleId == "null") {
            bleId = AppHelper.connectBleId
        }
        // This runs after the fallback read above on purpose; clearing first would leave bleId
        // empty whenever the intent carried none.
        AppHelper.connectBleId = ""
        AppHelper.filterBleId = ""
        AppHelper.connectingModeId = ""
        AppHelper.connectingModeName = ""

        setContent { ConnectSuccessContent() }
    }

    /**
     * Every callback below reads the activity fields deviceId, bleId and onlineState directly, so
     * those fields must be set before setContent runs.
     */
    @Composable
    fun ConnectSuccessContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        val scope = rememberCoroutineScope()
        val isSuccessBack by model.isSuccessBack.observeAsState()
        val readResultBack by model.readResultBack.observeAsState()
        val context = LocalContext.current
        // Until a fetch succeeds, the image URL is empty and both the colour link and the warranty
        // button are shown by default.
        var imageURL by remember { mutableStateOf("") }
        var isShowColorSwitch by remember { mutableStateOf(true) }
        var isShowWanderyButton by remember { mutableStateOf(true) }
        var isShowBindButton by remember { mutableStateOf(false) }

        val lifecycleOwner = LocalLifecycleOwner.current
        rememberScrollState()
        // remember keeps a single observer instance across recompositions. A lifecycle observer
        // added while the screen is already resumed receives the catch-up ON_RESUME event, so the
        // first fetch happens without a separate trigger.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    scope.launch {
                        // The coroutine suspends until fetchDeviceDetail completes, so
                        // readResultBack is read only after that call has finished.
                        val deferred = async { model.fetchDeviceDetail(deviceId) }
                        deferred.await()
                        // Local state is copied only when the fetch reported success; on failure
                        // the previous image and flags stay as they were.
                        if (model.readResultBack.value == true) {
                            val current = model.deviceData.device.current
                            imageURL = current.imageUrl
                            model.refreshDeviceInfo()
                            // If switchColor is absent the colour link is hidden, while an absent
                            // showApplyWarrantyCard keeps the warranty button shown. The two
                            // optional fields therefore default in opposite directions.
                            isShowColorSwitch =
                                if (current.switchColor.isPresent()) current.switchColor.get() as Boolean else false
                            isShowWanderyButton =
                                if (current.showApplyWarrantyCard.isPresent()) current.showApplyWarrantyCard.get() as Boolean else true
                            LogHelper.loge("isShowColorSwitch ====== $isShowColorSwitch  ")
                        }
                        // onLoadFinished is called after every fetch, whether or not it succeeded.
                        model.onLoadFinished()
                    }
                }
            }
        }

        // 监听生命周期，在页面恢复时重新获取数据
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // With the Unit key this block runs once while the content stays in composition. It clears
        // two log files and sends the province, city and area stored in AppHelper for this
        // deviceId.
        LaunchedEffect(Unit) {
            LogHelper.loge("-----connectsuccess-------is_online----" + model.deviceData.device.is_online)
            LogHelper.clearLogFile(this@ConnectSuccessActivity)
            LogHelper.clearLogFile(this@ConnectSuccessActivity, "app_new_log.txt")
            model.updateDeviceArea(
                deviceId,
                AppHelper.provinceCode,
                AppHelper.provinceName,
                AppHelper.cityCode,
                AppHelper.cityName,
                AppHelper.areaCode,
                AppHelper.areaName
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                TitleBar(
                    title = "",
                    showClose = true,
                    onBack = {
                        model.onLeave()
                        if (onlineState == 2) {
                            // For any onlineState other than 2, including 1, the else branch runs.
                            // It sets currentHomeIndex to the last list position, for example 2
                            // for three devices or -1 for an empty list.
                            startActivity(Intent(context, MainActivity::class.java))
                        } else {
                            AppHelper.currentHomeIndex = AppHelper.deviceList.size - 1
                            if (AppHelper.isBackScan) {
                                finish()
                            } else {
                                startActivity(Intent(context, MainActivity::class.java))
                            }
                        }
                    }
                )

                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text(
                        text = if (onlineState == 1) "设备连接成功" else "连接成功，需升级固件",
                        modifier = Modifier.padding(top = 32.dp),
                        color = ThemeColors.color(JIColor.Black()),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W400
                    )
                    Spacer(modifier = Modifier.height(12.dp))

                    // The string is rebuilt on each recomposition. The green phrase carries a
                    // "URL" annotation, and the click handler below looks that annotation up by
                    // character offset.
                    val string = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = ThemeColors.color(JIColor.BlackDesc40()))) {
                            append(
                                if (onlineState == 1) "MINIJ已连入家庭Wi-Fi，现在你可以通过手机远程控制。"
                                else "MINIJ已连入家庭Wi-Fi，检测到您的固件过于老旧请更新固件后使用设备。"
                            )
                        }
                        // The colour link is appended only in the normal state and only when the
                        // device allows colour switching.
                        if (isShowColorSwitch && onlineState == 1) {
                            withStyle(style = SpanStyle(color = ThemeColors.color(JIColor.BlackDesc40()))) {
                                append("如果设备颜色不匹配，可 ")
                            }
                            pushStringAnnotation("URL", "changde_color")
                            withStyle(style = SpanStyle(color = ThemeColors.color(JIColor.GreenButton64AD92()))) {
                                append("切换设备颜色。")
                            }
                            pop()
                        }
                    }
                    ClickableText(
                        text = string,
                        modifier = Modifier.padding(top = 4.dp),
                        style = TextStyle(
                            color = ThemeColors.color(JIColor.BlackDesc40()),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        onClick = { offset ->
                            if (string.getStringAnnotations("URL", offset, offset).firstOrNull()?.item == "changde_color") {
                                model.onLeave()
                                startActivity(
                                    Intent(context, RallatoWebview::class.java)
                                        .putExtra("url", HostConfig.host + "device-color?deviceId=" + deviceId)
                                )
                            }
                        }
                    )

                    // The fixed 246dp box stacks the shadow at the bottom. The device image sits
                    // above a 40dp spacer, which lifts the device so it rests over the shadow.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(246.dp)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_shadow),
                            contentDescription = "阴影",
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .padding(horizontal = 26.dp)
                                .height(60.dp)
                        )
                        Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                            AsyncImage(
                                model = imageURL + AppHelper.pngEndfix200,
                                contentDescription = null,
                                modifier = Modifier.size(140.dp)
                            )
                            Spacer(modifier = Modifier.height(40.dp))
                        }
                    }

                    // The weighted spacer takes the remaining height, which moves the buttons
                    // below it toward the bottom.
                    Spacer(modifier = Modifier.weight(1f))

                    ActionButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = if (onlineState == 1) {
                            if (AppHelper.isBackScan) "完成绑定" else "进入设备"
                        } else {
                            "立即更新"
                        },
                        cornerRadius = 24.dp,
                        onClick = {
                            model.onLeave()
                            if (onlineState == 1) {
                                if (!AppHelper.isBackScan) {
                                    val deviceList = AppHelper.deviceList
                                    // indexOf returns -1 when no device matches, and coerceAtLeast
                                    // turns that into 0. A match at position 3 opens the home
                                    // screen at index 3.
                                    val index = deviceList.indexOf(
                                        AppHelper.deviceList.firstOrNull { it.deviceId == deviceId }
                                    ).coerceAtLeast(0)
                                    AppHelper.currentHomeIndex = index
                                    LogHelper.loge("====success ===== index = $index")
                                    startActivity(Intent(context, MainActivity::class.java))
                                } else {
                                    finish()
                                }
                            } else {
                                // The device is selected and refreshed in the model before the
                                // update screen opens. That screen receives deviceId and bleId,
                                // and bleId may be the shared fallback from onCreate.
                                model.selectDevice(deviceId)
                                model.refreshDeviceInfo()
                                startActivity(
                                    Intent(context, UpdateFirworkActivity::class.java)
                                        .putExtra("deviceId", deviceId)
                                        .putExtra("bleId", bleId)
                                )
                            }
                            val map = LinkedHashMap<String, String>()
                            map["deviceName"] = deviceId
                            MobAgent.onEvent("RALLATO_APP_SBTJ_CG_JRSB", map)
                            finish()
                        }
                    )

                    // In the back-scan flow the warranty button and its spacer are left out
                    // entirely, whatever the fetched flags say.
                    if (!AppHelper.isBackScan) {
                        Spacer(modifier = Modifier.height(20.dp))
                        if (isShowWanderyButton && onlineState == 1) {
                            ActionButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterHorizontally),
                                text = "绑定电子保修卡",
                                backgroundColor = Color.White,
                                textColor = Color.Black,
                                borderColor = Color.Black,
                                cornerRadius = 24.dp,
                                onClick = {
                                    val matchSn = model.deviceData.device.current.matchSn
                                    val sn: String = if (matchSn.isPresent()) matchSn.get() as String else ""
                                    startActivity(
                                        Intent(context, RallatoWebview::class.java)
                                            .putExtra(
                                                "url",
                                                HostConfig.host + "ewarranty-card/bind?" +
                                                        (if (sn.isNotEmpty()) "sn=" + model.deviceData.device.current.matchSn.get().toString() else "") +
                                                        "&fullScreen=true"
                                            )
                                    )
                                }
                            )
                        }
                    }

                    // The bottom gap is 40dp in the back-scan flow and 60dp otherwise.
                    Spacer(modifier = Modifier.height(if (AppHelper.isBackScan) 40.dp else 60.dp))

                    // The hint banner appears only in the normal, non-back-scan state, and it adds
                    // its own 40dp gap.
                    if (!AppHelper.isBackScan && onlineState == 1) {
                        HintBanner()
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }
            }
        }
    }
}
