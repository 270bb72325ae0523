/*
 * Shows a settings screen as a Compose column of tappable rows that open a system page, a route or
 * another activity, clear image caches, or upload logs. onCreate sets SettingContent as the
 * content and then reports a page-view event. Each row except the language row reports its own
 * MobAgent event after its action. The cache row reads Coil's memory and disk cache sizes into
 * remembered state, and the clear action sets that state to zero so the label redraws. The log row
 * uploads a file and reports it through the shared DeviceViewModel on the IO dispatcher, then
 * shows a toast on the main thread.
 */
package com.rallato.app.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.ImageLoader
import coil3.request.crossfade

import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.SettingSecondItem
import com.rallato.app.component.TitleBar
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.MobAgent
import com.rallato.app.helper.Router
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.FileUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The whole UI is built in SettingContent, which calls finish() and uses this@SettingActivity, so
 * it has to be composed inside this activity.
 */
class SettingActivity : NoFontScaleActivity() {

    /**
     * model defaults to DeviceViewModel.INSTANTCE, so the argument-free call in onCreate reports
     * logs through that shared instance.
     */
    @Composable
    fun SettingContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        // 获取上下文
        val context = LocalContext.current
        // remember keeps the same registered launcher across recompositions; the empty callback
        // ignores whatever the system page returns.
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }
        // 创建一个 ImageLoader
        val imageLoader = ImageLoader.Builder(context).apply {
            crossfade(true)  // 设置默认的渐入渐出动画
        }.build()

        // 获取内存缓存和磁盘缓存大小
        val memoryCacheSize = imageLoader.memoryCache?.size ?: 0L
        val diskCacheSize = imageLoader.diskCache?.size ?: 0L
        // The initial value comes from the sizes read during the first composition, and remember
        // keeps it afterwards, so only the clear action below changes it. The sum is a Long
        // because memoryCacheSize is a Long.
        var totalCacheSize by remember { mutableStateOf(memoryCacheSize + diskCacheSize.toInt()) }

        //整个容器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The title is empty and the back action simply finishes this activity; the
                // visible heading is the large text below.
                TitleBar(title = "", onBackClicked = {
                    finish()
                })
                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text(
                        text = "设置",
                        modifier = Modifier.padding(top = 32.dp),
                        color = RustColors.toComposeColor(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                    )
                    Spacer(modifier = Modifier.height(54.dp))
                    SettingSecondItem(text = "语言设置", imageRes = R.drawable.arrow_right, imageText = "中文", false){
                    }
                    Divider(
                        modifier = Modifier.fillMaxSize(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp,
                    )
                    // Opens the system app-details page for this package through the launcher
                    // above, which gives access to its permissions and data settings.
                    SettingSecondItem(text = "网络设置", imageRes = R.drawable.arrow_right){
                        // 打开本应用的系统详情设置页
                        val dialogIntent =
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.packageName),
                            )
                        launcher.launch(dialogIntent)

                        //上报埋点
                        MobAgent.onEvent("RALLATO_APP_MINE_SZ_WLSZ")
                    }
                    Divider(
                        modifier = Modifier.fillMaxSize(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp,
                    )
                    SettingSecondItem(text = "消息设置", imageRes = R.drawable.arrow_right){
                        // The route is HostConfig.host with "reminder-setting" appended, and
                        // Router.start resolves it.
                        Router.start(context, HostConfig.host + "reminder-setting")

                        //上报埋点
                        MobAgent.onEvent("RALLATO_APP_MINE_SZ_XXSZ")
                    }
                    Divider(
                        modifier = Modifier.fillMaxSize(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp,
                    )
                    // Integer division turns bytes into whole MiB and drops the remainder. For
                    // example, 5,242,880 bytes gives "5M", 1,500,000 bytes gives "1M", and
                    // anything under 1,048,576 bytes shows "0M".
                    val cacheSize = "${totalCacheSize / 1024 / 1024}M"
                    // Clearing sets totalCacheSize to 0L, so this label recomposes as "0M". The
                    // toast appears as soon as the two clear calls return.
                    SettingSecondItem(
                        text = "清理缓存", imageRes = R.drawable.arrow_right,
                        imageText = cacheSize,
                        onClick = {
                            imageLoader.memoryCache?.clear()  // 清理内存缓存
                            imageLoader.diskCache?.clear()    // 清理磁盘缓存
                            totalCacheSize = 0L
                            ToastHelper.showContextToast(
                                context,
                                "清理成功"
                            )
                            // 上报埋点
                            val map = mutableMapOf<String, String>()
                            val cachePars = "${totalCacheSize / 1024 / 1024}"
                            map["cacheSize"] = cachePars
                            MobAgent.onEvent("RALLATO_APP_MINE_SZ_QLHC")
                        },
                    )
                    Divider(
                        modifier = Modifier.fillMaxSize(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp,
                    )
                    SettingSecondItem(text = "日志上报", imageRes = R.drawable.arrow_right){
                        // The success toast waits for the upload and the report to return; a failed
                        // upload shows a failure toast. The upload and the clearing run on the IO
                        // dispatcher, off the main thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            // Only IOException is caught. If the upload throws one, the report,
                            // the event and the log clearing later in the block are all skipped,
                            // and the failure toast runs instead.
                            try {
                                withContext(Dispatchers.IO) {
                                    // handleLogUp reads "app_log.txt" and returns the uploaded
                                    // URLs, and the report below passes those URLs on.
                                    val urls = FileUploadHelper.getInstance(this@SettingActivity)
                                        .handleLogUp(this@SettingActivity, "app_log.txt")
                                    // Sends the uploaded URLs together with the device and
                                    // connection fields held in AppHelper. The other string
                                    // arguments are passed as they stand.
                                    model.reportDeviceLog(
                                        AppHelper.connectFialdDeviceId, AppHelper.connectingModeId, AppHelper.connectedWifi, "handle", urls, "", "", "LOG_REPORT"
                                    )
                                    // A new value from generateRandomNumber replaces
                                    // AppHelper.reportId, but only after reportDeviceLog returns
                                    // without throwing.
                                    AppHelper.reportId = AppHelper.generateRandomNumber()
                                    //上报埋点
                                    val map = mutableMapOf<String, Any?>()
                                    map["userId"] = AppHelper.mUserId
                                    // This map holds the user id and URLs next to the event call.
                                    map["url"] = urls
                                    MobAgent.onEvent("RALLATO_APP_MINE_WDZL_RZSB")
                                    LogHelper.loge("log upload ------- $urls")

                                    //上报成功清理日志文件
                                    LogHelper.clearLogFile(this@SettingActivity)
                                    // Together with the call above, this clears the default log
                                    // file and "app_new_log.txt". Both run last in the block, so
                                    // an upload that throws leaves the files for the next attempt.
                                    LogHelper.clearLogFile(this@SettingActivity, "app_new_log.txt")
                                }
                                // Reached only when the whole IO block finished; withContext
                                // resumes on the main dispatcher, where the toast is shown.
                                ToastHelper.showContextToast(context, "上报成功")
                            } catch (e: IOException) {
                                ToastHelper.showContextToast(
                                    context,
                                    "上报失败"
                                )
                            }
                        }
                    }
                    Divider(
                        modifier = Modifier.fillMaxSize(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp,
                    )
                    SettingSecondItem(text = "账号注销", imageRes = R.drawable.arrow_right){
                        // Account deletion happens in DestroyUserActivity. This screen is not
                        // finished, so it stays on the back stack under that activity.
                        val intent = Intent(context, DestroyUserActivity::class.java)
                        // 跳转页面
                        context.startActivity(intent)

                        //上报埋点
                        MobAgent.onEvent("RALLATO_APP_MINE_WDZL_ZX")
                    }
                    Divider(
                        modifier = Modifier.fillMaxSize(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before setContent so the activity is initialised before Compose
        // attaches its content.
        super.onCreate(savedInstanceState)
        // Composes SettingContent with its default shared view model.
        setContent {
            // SettingContent is a member function, so it can reach finish() and the activity
            // context used by the log upload.
            SettingContent()
        }

        //上报埋点
        MobAgent.onEvent("RALLATO_APP_MINE_SZ_BG")
    }
}
