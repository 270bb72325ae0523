/*
 * Shows an About screen built with Compose: the app's version, an optional service version, links
 * to agreement and intro web pages, and an upgrade check. The upgrade check and the service
 * version both go through the shared DeviceViewModel. Its LiveData values drive the loading
 * overlay, and its uiState is read once each request returns. A tap on the version row requests
 * the latest app version and compares it with the installed one. It then shows either a toast or
 * an upgrade dialog, whose confirm action opens the host's app page through an activity-result
 * launcher.
 */
package com.rallato.app.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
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
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.SettingSecondItem
import com.rallato.app.component.TitleBar
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.MobAgent
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

class AboutActivity : NoFontScaleActivity() {
    /**
     * Renders the whole screen. Local flags decide whether the service-version row and the upgrade
     * dialog appear.
     */
    @Composable
    fun AboutContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val isLoading by model.loadingState.observeAsState()
        val country by model.updateResult.observeAsState()
        // True while the upgrade dialog should be in composition. It is set by the version check
        // and cleared by the dialog's trailing callback.
        var isShowUpgrade by remember { mutableStateOf(false) }
        // Holds the service version text, not a flag. An empty string hides the service-version
        // row and its divider.
        var isShowServiceVersion by remember { mutableStateOf("") }

        val context = LocalContext.current
        // Built once per composition, so HostConfig.host is read only when the screen is first
        // composed.
        val intent = remember {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("${HostConfig.host}app")
            }
        }
        // The upgrade dialog's confirm action uses this launcher to start the view intent above.
        val launch = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
        }

        // 获取服务版本
        LaunchedEffect(Unit) {
            // Runs once when the composable enters composition. desc_version is read after this
            // call returns, so the row shows only if the call has filled it in by then.
            model.loadServiceVersion()
            isShowServiceVersion = DeviceViewModel.INSTANTCE.uiState.desc_version
            LogHelper.loge("model.uiState.desc_version = " + model.uiState.desc_version)
        }

        Box(
            modifier = Modifier.fillMaxSize().background(Color.White),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // 标题
                TitleBar(title = "", onBackClicked = { finish() })

                Column(
                    modifier = Modifier
                        .padding(horizontal = 24.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "关于我们",
                        fontWeight = FontWeight.Light,
                        fontSize = 28.sp,
                        color = RustColors.toComposeColor(JIColor.Black()),
                        modifier = Modifier.padding(top = 32.dp)
                    )

                    Spacer(modifier = Modifier.height(58.dp))

                    // 版本更新
                    SettingSecondItem(
                        text = "版本更新",
                        imageRes = R.drawable.arrow_right,
                        imageText = "v${AppHelper.versionName}（${AppHelper.versionCode}${if (AppHelper.betaCode == 1) "" else "-beta${AppHelper.betaCode}"}）",
                    ) {
                        // Work runs in the composition's scope, so it is cancelled if the screen
                        // leaves composition.
                        scope.launch {
                            model.requestAppVersion()
                            // Only an explicit true continues. A false or null result skips both
                            // the comparison and resetState.
                            if (model.updateResult.value == true) {
                                try {
                                    // Stays 0 when appVersion is empty, so the check falls through
                                    // to the up-to-date toast.
                                    var latestVersion = 0
                                    if (model.uiState.version.appVersion.isNotEmpty()) {
                                        // Dots are stripped before parsing. For example, "2.1.0"
                                        // becomes 210.
                                        latestVersion = model.uiState.version.appVersion.replace(".", "").toInt()
                                    }
                                    // The installed "2.0.5" becomes 205, so 210 > 205 opens the
                                    // upgrade dialog. Equal or lower values show the up-to-date
                                    // toast instead.
                                    if (latestVersion > AppHelper.versionName.replace(".", "").toInt()) {
                                        isShowUpgrade = true
                                    } else {
                                        ToastHelper.showContextToast(context, "已经是最新版本")
                                    }
                                } catch (e: Exception) {
                                    // 版本号无法解析时忽略
                                }
                                // Runs after the comparison, even when parsing threw and the catch
                                // swallowed the exception.
                                model.resetState()
                            }
                        }
                    }

                    // 服务版本
                    if (isShowServiceVersion.isNotEmpty()) {
                        // Drawn only together with the service-version row, so the list has no
                        // extra divider when that row is hidden.
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = RustColors.toComposeColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )

                        SettingSecondItem(
                            text = "服务版本",
                            imageRes = R.drawable.arrow_right,
                            imageText = isShowServiceVersion
                        ) {
                        }
                    }

                    //隐私
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                    SettingSecondItem(
                        text = "用户协议",
                        imageRes = R.drawable.arrow_right,
                    ) {
                        // Opens the in-app web view, passing the target page in the "url" extra as
                        // the host plus a path. The two rows below follow the same pattern.
                        context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", "${HostConfig.host}user-treaty"))
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness =  1.dp,
                    )
                    SettingSecondItem(
                        text = "隐私协议",
                        imageRes = R.drawable.arrow_right,
                    ) {
                        context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", "${HostConfig.host}privacy-policy"))
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                    SettingSecondItem(
                        text = "关于小吉",
                        imageRes = R.drawable.arrow_right,
                    ) {
                        context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", "${HostConfig.host}about-rallato"))
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                }
            }

            //升级弹窗
            if (isShowUpgrade) {
                // Uses the description returned by the last version request as the dialog message.
                val upgradeNote = model.uiState.version.desc!!
                // The cancel option is hidden when upgradeRemindMode parses to 1. Any other value
                // shows it.
                NoticeDialog(
                    title = "软件升级提醒",
                    msg = upgradeNote,
                    showDialog = isShowUpgrade,
                    isShowCancel = model.uiState.version.upgradeRemindMode.toInt() != 1,
                    onDismiss = {},
                    onConfirm = {
                        launch.launch(intent)
                    }) {
                    // Clearing the flag removes the dialog from composition.
                    isShowUpgrade = false
                }
            }
            // The overlay is composed only while loadingState is true. The elvis fallback
            // therefore only covers the type, since null never reaches this branch.
            if(isLoading == true){
                LoadingHelper(isLoading ?: false){}
            }
        }
    }

    /**
     * The content is installed before the analytics event is recorded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AboutContent()
        }

        // Fires on every onCreate, so a recreated activity logs the event again.
        MobAgent.onEvent("RALLATO_APP_MINE_GYWM_BG")
    }
}
