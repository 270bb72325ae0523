/*
 * Shows the screen reached after a device firmware upgrade fails, and on entry reports the failure
 * together with the app's log files. onCreate copies the device identifiers from the launching
 * intent into fields before setting the content, so the composable and its one-time effect read
 * them already filled in. The effect uploads two log files at once, then sends a failure record
 * carrying both returned URLs and clears the local files. The retry button hands deviceId and
 * bleId to UpdateFirworkActivity and closes this screen.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.FileUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class UpgradeFailActivity : NoFontScaleActivity() {
    /**
     * Identifier fields are filled in onCreate from intent extras; the composable reads them
     * directly, so they must be set before setContent runs.
     */
    var deviceId = ""
    var bleId = ""
    var modeId = ""
    var wifiName = ""
    var pendingStatus = ""

    @Composable
    fun UpgradeFailContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // The retry button uses ctx to build and start the intent.
        val ctx = LocalContext.current as Context
        // 记一下日志上传
        LaunchedEffect(Unit) {
            // 先记录一条日志
            LogHelper.loge("------- 升级失败 -------")

            // 生成新的reportId
            val helper = AppHelper
            // The LaunchedEffect keyed on Unit runs once, when the content first enters
            // composition, and recompositions don't restart it. A fresh reportId is stored on
            // AppHelper before the uploads start.
            helper.reportId = helper.generateRandomNumber()

            // 准备上传参数
            val uploadParams = mutableMapOf<String, String>()
            uploadParams["userId"] = helper.mUserId
            uploadParams["reportId"] = helper.reportId

            // 创建所有上传任务（并发执行）
            val uploadTasks = mutableListOf<Deferred<String>>()
            // These are declared outside the try so they can hold the URLs once both uploads
            // succeed; otherwise they stay empty.
            var mainLogUrl: String = ""
            var newLogUrl: String = ""
            // 主日志上传任务
            uploadTasks.add(
                async {
                    // Both async blocks start at once in the effect's scope, so the two uploads
                    // run concurrently. Each one returns the String from handleLogUp, which is
                    // used below as that file's URL.
                    FileUploadHelper.getInstance(this@UpgradeFailActivity).handleLogUp(
                        this@UpgradeFailActivity,
                        "app_log.txt"
                    )
                }
            )

            // 新日志上传任务
            uploadTasks.add(
                async {
                    FileUploadHelper.getInstance(this@UpgradeFailActivity).handleLogUp(
                        this@UpgradeFailActivity,
                        "app_new_log.txt"
                    )
                }
            )

            // awaitAll keeps the order of uploadTasks, so results[0] belongs to app_log.txt and
            // results[1] to app_new_log.txt. If either task fails, awaitAll throws and control
            // jumps to the catch, skipping the report and the cleanup.
            try {
                // 等待所有上传任务完成（并发执行）
                val results = uploadTasks.awaitAll()
                LogHelper.loge("文件全部上传成功: $results")
                // This guards the two index reads below; with fewer than two results, the effect
                // returns without reporting or clearing anything.
                if (results.size > 1) {
                    mainLogUrl = results.first()
                    // The record's transport is "ble" when bleId is non-empty, else "wifi". The
                    // empty argument sits between the main and new log URLs.
                    newLogUrl = results[1]
                    // 保存升级失败记录
                    model.reportDeviceLog(
                        deviceId, modeId, wifiName,
                        if (bleId.isNotEmpty()) "ble" else "wifi",
                        mainLogUrl,
                        "",
                        newLogUrl,
                        "UPGRADE_FAILURE"
                    )
                    // 最后清理日志文件
                    LogHelper.clearLogFile(this@UpgradeFailActivity)
                    // The files are cleared only after reportDeviceLog is called, so any failed
                    // path leaves both logs on disk.
                    LogHelper.clearLogFile(this@UpgradeFailActivity, "app_new_log.txt")
                } else {
                    LogHelper.loge("文件未全部上传完成 ")
                    return@LaunchedEffect
                }
            } catch (e: Exception) {
                // Exceptions are only logged, so the screen stays usable and the log files are
                // kept.
                LogHelper.loge("上传过程中发生异常: ${e.message}")
            }
        }
        // The Box stacks two children: the header and message column at the top, and the retry
        // button column aligned to the bottom. Both sit inside the box's 58dp bottom padding.
        Box(Modifier.fillMaxSize().padding(bottom = 58.dp).background(Color.White)) {
            Column(Modifier.fillMaxWidth()) {
                TitleBar(
                    title = "",
                    onBackClicked = { finish() }
                )

                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text(
                        "升级失败",
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        color = RustColors.toComposeColor(JIColor.Black()),
                        modifier = Modifier.padding(top = 32.dp)
                    )
                    Text(
                        "",
                        fontSize = 14.sp,
                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                        modifier = Modifier.padding(top = 4.dp)
                    )
                    Spacer(modifier = Modifier.height(58.dp))
                    Image(
                        painterResource(R.drawable.bg_cn_fail),
                        "失败图片",
                        modifier = Modifier
                            .size(160.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                    // The timeout line appends the deviceId taken from the intent.
                    Text(
                        "升级超时 ${deviceId}",
                        fontSize = 18.sp,
                        color = Color.Black,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                    Text(
                        "请保证升级时网络畅通，升级过程中请勿断电",
                        fontSize = 14.sp,
                        color = RustColors.toComposeColor(JIColor.RedErrorTextFF6885D()),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(horizontal = 58.dp)
                            .padding(top = 10.dp)

                    )
                    Spacer(modifier = Modifier.height(40.dp))
                }
            }
            Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                Spacer(modifier = Modifier.height(32.dp))
                // Retry forwards only deviceId and bleId, not modeId or wifiName. finish() removes
                // this screen, so going back from the upgrade screen does not return here.
                MainButton(
                    name = "重试",
                    onClick = {
                        val intent = Intent(ctx, UpdateFirworkActivity::class.java)
                        intent.putExtra("deviceId", deviceId).putExtra("bleId", bleId)
                        ctx.startActivity(intent)
                        finish()
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)
                )
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = intent.getStringExtra("deviceId").toString()
        bleId = intent.getStringExtra("bleId").toString()
        // modeId and wifiName fall back to AppHelper's connectingModeId and connectingModeName
        // when the intent lacks them.
        modeId = intent.getStringExtra("modeId") ?: AppHelper.connectingModeId
        wifiName = intent.getStringExtra("wifiName") ?: AppHelper.connectingModeName
        setContent {
            UpgradeFailContent()
        }
    }

    /**
     * pendingStatus is reset to empty when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendingStatus = ""
    }
}
