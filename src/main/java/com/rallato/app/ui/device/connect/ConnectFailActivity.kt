/*
 * Shows the screen a user lands on after connecting a device fails, and reports that failure in
 * the background. onCreate copies the intent extras into the activity's fields, then sets the
 * Compose content, which reads those fields while it builds the UI. When the content first
 * composes, a coroutine uploads two log files in parallel, sends a failure report through
 * DeviceViewModel with both returned paths, and clears the local logs. The message shown depends
 * on the Wi-Fi name. The retry button passes the connection details to DeviceResetActivity through
 * AppHelper fields and then closes this screen.
 */
package com.rallato.app.ui.device.connect

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.Constans
import com.rallato.app.helper.FileUploadHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.ui.webview.NormalWebview
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The fields are filled once in onCreate and read by ConnectFailContent; they are plain
 * properties, not Compose state, so changing them later would not redraw the screen.
 */
class ConnectFailActivity: NoFontScaleActivity() {
    var bleId: String = ""
    var wifiName: String = ""
    var wifiPsw: String = ""
    var modeId: String = ""
    var deviceSerialId: String = ""
    var deviceId: String = ""
    var cachedDeviceId: String = ""
    var cachedWifiPsw: String = ""

    @Composable
    fun ConnectFailContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val context = LocalContext.current

        // Counts taps for the hidden log-share gesture on the image; remember keeps it across
        // recompositions, but it starts at zero each time the activity's content is created.
        var clickCount by remember { mutableStateOf(0) }

        // Runs once when the content enters composition, not on each recomposition; its coroutine
        // and the async children below are cancelled if the content leaves composition.
        LaunchedEffect(Unit) {
            // A fresh report id is stored on AppHelper each time this effect starts, before any
            // upload begins.
            AppHelper.reportId = AppHelper.generateRandomNumber()

            val params: MutableMap<String, Any?> = LinkedHashMap()
            params["userId"] = AppHelper.mUserId
            params["reportId"] = AppHelper.reportId

            // Both log files are uploaded in parallel
            val uploadTasks: MutableList<Deferred<String>> = ArrayList()
            // Both tasks are children of the effect's scope and use this activity as context; each
            // returns the uploaded path as a String.
            uploadTasks.add(async {
                FileUploadHelper.getInstance(this@ConnectFailActivity).handleLogUp(this@ConnectFailActivity, "app_log.txt")
            })
            uploadTasks.add(async {
                FileUploadHelper.getInstance(this@ConnectFailActivity).handleLogUp(this@ConnectFailActivity, "app_new_log.txt")
            })

            try {
                // awaitAll keeps the order of uploadTasks, so index 0 is the app_log.txt result
                // and index 1 the app_new_log.txt result; if either upload throws, control jumps
                // to the catch and the report and log clearing are skipped.
                val logPaths = uploadTasks.awaitAll()
                LogHelper.loge("文件全部上传成功: $logPaths")

                if (logPaths.size <= 1) {
                    LogHelper.loge("文件未全部上传完成 ")
                } else {
                    // The connection type is "ble" whenever bleId is non-empty and "wifi"
                    // otherwise; for example, bleId "" with wifiName "Home" reports wifi. The
                    // report is tagged LINK_FAILURE and uses the deviceId resolved in onCreate.
                    model.reportDeviceLog(deviceId, modeId, wifiName, if (bleId.isNotEmpty()) "ble" else "wifi", logPaths.first(), "", logPaths[1], "LINK_FAILURE")

                    // Logs are cleared only after the report call, so a failed upload leaves both
                    // files on disk.
                    LogHelper.clearLogFile(this@ConnectFailActivity)
                    LogHelper.clearLogFile(this@ConnectFailActivity, "app_new_log.txt")
                }
            } catch (e: Exception) {
                // Only the message is logged; the screen renders the same whether or not reporting
                // succeeds.
                LogHelper.loge("上传过程中发生异常: ${e.message}")
            }
        }

        // Padding comes before background, so the white fill covers only the area above the bottom
        // 58dp; the bottom column is aligned inside this padded box, so it also sits 58dp above
        // the screen's bottom edge.
        Box(modifier = Modifier.fillMaxSize()
                .padding(bottom = 58.dp)
                .background(color = Color.White)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The back arrow just finishes this activity; the right action opens the feedback
                // page with model.uiState.device.log_id, which is read at tap time rather than
                // when the screen was built.
                TitleBar(title = "", rightTitle = "问题反馈", onBackClicked = {
                    this@ConnectFailActivity.finish()
                }, onActionClicked = {
                    context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "feed-back?deviceConnectionErrorId=${model.uiState.device.log_id}"))

                })

                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text("设备连接", modifier = Modifier.padding(top = 32.dp), fontSize = 28.sp, fontWeight = FontWeight.Light, color = RustColors.color(JIColor.Black()))
                    Text("", modifier = Modifier.padding(top = 4.dp), fontSize = 14.sp, color = RustColors.color(JIColor.BlackDesc40()))

                    Spacer(modifier = Modifier.height(58.dp))

                    Image(painter = painterResource(id = R.drawable.bg_cn_fail), contentDescription = "失败图片",
                        modifier = Modifier.size(160.dp).align(Alignment.CenterHorizontally)
                            .clickable {
                                // More than ten taps, that is the eleventh and every later one,
                                // call the share helper; the counter is never reset while the
                                // screen stays open.
                                clickCount++
                                if (clickCount > 10) {
                                    LogHelper.loge("分享日志")
                                    LogHelper.shareWechatFriend(context)
                                }
                            })

                    Spacer(Modifier.height(40.dp))

                    // The order of checks matters: a name containing both "5g" and "rallato." gets
                    // the 5 GHz message. Both are case-insensitive substring matches, so "Home_5G"
                    // takes this branch.
                    if (wifiName.contains("5g", ignoreCase = true)) {
                        Text("连接失败", modifier = Modifier.align(Alignment.CenterHorizontally), fontSize = 18.sp, color = Color.Black)

                        // Only the link phrase sits between pushStringAnnotation and pop, so only
                        // its characters carry the URL annotation; the red sentence before it has
                        // none.
                        val annotatedText = buildAnnotatedString {
                            withStyle(style = SpanStyle(color = RustColors.color(JIColor.RedErrorTextFF6885D()))) {
                                append("请确认网络是否为2.4Ghz Wi-Fi，设备不支持5Ghz Wi-Fi网络，")
                            }
                            pushStringAnnotation(tag = "URL", annotation = "what_5g")
                            withStyle(style = SpanStyle(color = RustColors.color(JIColor.BlueLink3898FC()))) {
                                append("什么是2.4GHz Wi-Fi")
                            }
                            pop()
                        }

                        // onClick receives the character offset of the tap; passing that offset as
                        // both start and end returns the annotation covering it, so a tap on the
                        // red text gives an empty list and firstOrNull makes it a no-op.
                        ClickableText(text = annotatedText,
                            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                                .padding(horizontal = 20.dp)
                                .padding(top = 10.dp),
                            onClick = {
                                annotatedText.getStringAnnotations("URL", it, it).firstOrNull()?.let { stringAnnotation ->
                                    when (stringAnnotation.item) {
                                        "what_5g" -> {
                                            context.startActivity(Intent(context, NormalWebview::class.java).putExtra("url", Constans.URL_5G))
                                        }
                                    }
                                }
                            })
                    } else if (wifiName.contains("rallato.", ignoreCase = true)) {
                        Text("连接失败", modifier = Modifier.align(Alignment.CenterHorizontally), fontSize = 18.sp, color = Color.Black)
                        Text("您连接了设备 Wi-Fi，该 Wi-Fi 只作为信息传输使用，不能连接网络，请连接您的家庭 Wi-Fi 或热点后再进行连接", modifier = Modifier.align(Alignment.CenterHorizontally)
                            .padding(horizontal = 20.dp)
                            .padding(top = 10.dp), color = RustColors.color(JIColor.RedErrorTextFF6885D()), fontSize = 14.sp, textAlign = TextAlign.Center)
                    } else {
                        // Every other name falls through to this timeout message, including the
                        // text "null" that onCreate produces when the wifiName extra is missing.
                        Text("连接超时", modifier = Modifier.align(Alignment.CenterHorizontally), fontSize = 18.sp, color = Color.Black)
                        Text("请将设备尽量靠近路由器，或仔细检查Wi-Fi密码", modifier = Modifier.align(Alignment.CenterHorizontally)
                            .padding(horizontal = 58.dp)
                            .padding(top = 10.dp), color = RustColors.color(JIColor.RedErrorTextFF6885D()), fontSize = 14.sp, textAlign = TextAlign.Center)
                    }

                    Spacer(modifier = Modifier.height(40.dp))
                }
            }

            Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                // Giving the link its own interaction source and setting indication to null makes
                // it tappable without a ripple. The page is keyed by deviceSerialId, which holds
                // the text "null" if that extra was absent.
                Text("查看更多原因", modifier = Modifier.align(Alignment.CenterHorizontally).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", "${HostConfig.host}common-problem?deviceSerialId=${deviceSerialId}"))

                }, color = RustColors.color(JIColor.BlueLink3898FC()))

                Spacer(Modifier.height(32.dp))

                // Retry resets the scan flags and copies modeId, wifiName and deviceSerialId into
                // AppHelper; the intent carries no extras, so DeviceResetActivity gets these
                // values only through those shared fields. Finishing afterwards removes this
                // screen from the back stack.
                MainButton(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    name = "重试",
                    onClick = {
                        AppHelper.isBackScan = false
                        AppHelper.scanBleArr = listOf()
                        val intent  = Intent(
                            context, DeviceResetActivity::class.java
                        )
                        if (bleId.isNotEmpty() && bleId != "null") {
                            // filterBleId is set only for a real id; when bleId is empty or the
                            // text "null", the previous AppHelper value is left unchanged.
                            AppHelper.filterBleId = bleId
                        }

                        AppHelper.connectDeviceName = ""
                        AppHelper.connectResetDesc = ""
                        AppHelper.connectSampleGraph = ""
                        AppHelper.connectModeId = modeId
                        AppHelper.connectShowWifiName = wifiName
                        AppHelper.connectDeviceSerialId = deviceSerialId
                        context.startActivity(intent)

                        this@ConnectFailActivity.finish()
                    }
                )
            }

        }
    }

    /**
     * The fields must be set before setContent, because ConnectFailContent reads them during
     * composition and in its effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bleId falls back to an empty string when absent, while wifiName, wifiPsw, modeId and
        // deviceSerialId go through toString, which turns a missing extra into the text "null".
        bleId = intent.getStringExtra("bleId") ?: ""
        wifiName = intent.getStringExtra("wifiName").toString()
        wifiPsw = intent.getStringExtra("wifiPsw").toString()
        modeId = intent.getStringExtra("modeId").toString()
        // A missing deviceId extra falls back to AppHelper.connectFialdDeviceId.
        deviceId = intent.getStringExtra("deviceId") ?: AppHelper.connectFialdDeviceId
        deviceSerialId = intent.getStringExtra("deviceSerialId").toString()
        LogHelper.loge("deviceId------- $deviceId")

        // This second check covers an extra that was present but empty or the text "null"; for
        // example, a deviceId of "null" is replaced by the AppHelper value, which may itself be
        // empty.
        if (deviceId.isEmpty() || deviceId == "null") {
            deviceId = AppHelper.connectFialdDeviceId
            LogHelper.loge("deviceId为空 取AppHelper.connectFialdDeviceId ----- $deviceId")
        }

        LogHelper.loge("wifiname = $wifiName")
        // Only the password length is logged, never its value.
        LogHelper.loge("wifiPsw length = ${wifiPsw.length}")

        setContent {
            ConnectFailContent()
        }
    }

    /**
     * Clears the cached id and password values after the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()

        cachedDeviceId = ""
        cachedWifiPsw = ""
    }

}
