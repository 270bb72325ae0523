/*
 * Shows the result screen after a device has joined Wi-Fi. onCreate copies the launch extras into
 * the activity's fields and clears the pairing values held in AppHelper, then composes
 * ConnectSuccessContent. The screen reads those fields to pick between two paths: the "connected"
 * path, which enters the device or finishes binding, and the firmware-update path, which opens
 * UpdateFirworkActivity. Each time the screen resumes, it fetches the device again through the
 * shared DeviceViewModel and copies the image URL and the colour-switch and warranty flags into
 * local Compose state. Global AppHelper values such as isBackScan, deviceList and currentHomeIndex
 * decide where navigation goes, and this screen also writes some of them for the home screen.
 */
package com.rallato.app.ui.device.connect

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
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
import com.rallato.app.component.CustomServiceView
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

/**
 * Hosts the post-connection screen; its mutable fields are filled from the intent in onCreate
 * before any content is composed, so the composable always sees the launch values.
 */
class ConnectSuccessActivity : NoFontScaleActivity() {
    
    /**
     * Mode from the "isOldOrNewOnline" extra, default 1. Value 1 selects the connected texts and
     * buttons; any other value selects the firmware-update texts and button, while only the value
     * 2 changes back navigation.
     */
    var onlineType : Int = 1
    /**
     * Used for the fetch, area update, web links and analytics; becomes the string "null" when the
     * extra is missing, because onCreate calls toString() on a nullable String.
     */
    var deviceId : String = ""
    /**
     * Bluetooth ID forwarded to the firmware update screen; onCreate falls back to
     * AppHelper.connectBleId when the extra is missing or empty.
     */
    var bleId : String = ""
    var filterBleId : String = ""
    
    /**
     * Screen-local flags live in remembered state so the lifecycle observer can change them and
     * trigger recomposition; model defaults to the shared DeviceViewModel.INSTANTCE, so state set
     * by earlier screens is visible here.
     */
    @Composable
    fun ConnectSuccessContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        val scope  = rememberCoroutineScope()
        // Base image URL; AppHelper.pngEndfix200 is appended when drawing, so until the first
        // successful fetch only that suffix is requested.
        var imageURL by remember { mutableStateOf("") }
        // Starts true, so the colour-switch link is shown until the first successful fetch decides
        // otherwise.
        var isShowColorSwitch by remember { mutableStateOf(true) }
        // Starts true and also stays true when the server omits the warranty flag.
        var isShowWanderyButton by remember { mutableStateOf(true) }
        var isNeedUpYoudao by remember { mutableStateOf(false) }
        
        val contex = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        rememberScrollState()
        
        // Reload the device details each time the screen resumes
        val lifecycleObserver = remember {
            // remember keeps one observer instance across recompositions, so the same object is
            // passed to addObserver each time.
            LifecycleEventObserver { owner, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // Launched in the composition's scope, so the coroutine is cancelled if
                        // the content leaves composition.
                        scope.launch {
                            // The fetch is awaited, so updateResult is read only after it
                            // finishes.
                            var response = async {
                                model.fetchDeviceInfo(deviceId)
                            }
                            response.await()
                            // Only a true updateResult copies device fields into local state;
                            // false or null keeps the previous values, and the device list is
                            // still reloaded below.
                            if (model.updateResult.value == true){
                                val current = model.uiState.device.current
                                imageURL = current.imageUrl
                               model.refreshDevice()
                                // The link needs switchColor present and true; absent or false
                                // hides it. Example: absent → false.
                                isShowColorSwitch = current.switchColor.isPresent && current.switchColor.get() as Boolean
                                // Unlike the colour flag, an absent showApplyWarrantyCard shows
                                // the button; only a present false hides it.
                                isShowWanderyButton = !current.showApplyWarrantyCard.isPresent || current.showApplyWarrantyCard.get() as Boolean
                                LogHelper.loge("isShowColorSwitch ====== ${isShowColorSwitch}  ")
                            } 
                            // Runs after every resume fetch, whether or not it succeeded.
                            model.loadDeviceList()
                        }
                    }
                    else -> {}
                }
            }
        }
        val pairingResult = model.loadingState.observeAsState()
        val pairingResult2 = model.updateResult.observeAsState()
      
        // SideEffect runs after each committed composition, so registration happens only once the
        // first composition has succeeded.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }
        // The Unit key runs this block once when the content first enters composition, not on each
        // resume: it logs the online flag, clears two log files and sends the province, city and
        // area stored in AppHelper for this device.
        LaunchedEffect(key1 = Unit, block = {
            val is_online = model.uiState.device.is_online
            LogHelper.loge("-----connectsuccess-------is_online----$is_online")
            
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
        })
        
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Back resets the view model first. Mode 2 always opens MainActivity; other modes
                // call finish() in the back-scan flow and open MainActivity otherwise.
                TitleBar(title = "", onBackClicked = {
                    model.resetState()
                    if (onlineType == 2) {
                        startActivity(
                            Intent(
                                contex,
                                MainActivity::class.java
                            ),
                        )
                    } else {
                        // Points the home tab at the last device, e.g. 3 devices → index 2; an
                        // empty list gives -1.
                        AppHelper.currentHomeIndex = AppHelper.deviceList.size - 1
                        if (AppHelper.isBackScan) {
                            finish()
                        } else {
                            startActivity(
                                Intent(
                                    contex,
                                    MainActivity::class.java
                                ),
                            )
                        }
                    }
                })
                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    // Heading reads "device connected" in mode 1, otherwise "connected, firmware
                    // update needed".
                    val text = if (onlineType == 1)  "设备连接成功" else  "连接成功，需升级固件"
                    Text(
                        text = text, modifier = Modifier.padding(top = 32.dp),
                        color = RustColors.toComposeColor(JIColor.Black()),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W400
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Built as an annotated string so that only the trailing colour-switch phrase
                    // carries a clickable annotation, and only when the flag is set in mode 1.
                    val desc = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = RustColors.toComposeColor(JIColor.BlackDesc40())),) {
                            append( if (onlineType == 1)  "ACME已连入家庭Wi-Fi，现在你可以通过手机远程控制。" else  "ACME已连入家庭Wi-Fi，检测到您的固件过于老旧请更新固件后使用设备。")
                        }
                        if (isShowColorSwitch && onlineType == 1) {
                            withStyle(style = SpanStyle(color = RustColors.toComposeColor(JIColor.BlackDesc40())),) {
                                append("如果设备颜色不匹配，可 ")
                            }
                            // Everything appended between this push and the pop carries the
                            // annotation; onClick finds it by the "URL" tag and this value.
                            pushStringAnnotation(tag = "URL", annotation = "changde_color")
                            withStyle(
                                style = SpanStyle(
                                    color = RustColors.toComposeColor(JIColor.GreenButton64AD92())
                                ),
                            ) {
                                append("切换设备颜色。")
                            }
                            pop()
                        }
                    }
                    // onClick maps the tapped character offset to annotations at that position;
                    // taps outside the link find none and do nothing.
                    ClickableText(
                        text = desc,
                        modifier = Modifier.padding(top = 4.dp),
                        style = TextStyle(
                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        onClick = { offset ->
                            desc.getStringAnnotations(tag = "URL", start = offset, end = offset)
                                .firstOrNull()?.let {
                                    if (it.item == "changde_color") {
                                        model.resetState()
                                        // Opens the web view on the host's device-color page, e.g.
                                        // deviceId "abc" gives "…device-color?deviceId=abc".
                                        startActivity(
                                            Intent(
                                                contex,
                                                RallatoWebview::class.java
                                            ).putExtra("url", "${HostConfig.host}device-color?deviceId=$deviceId"),
                                        )
                                      
                                    }
                                }
                        }
                    )
                    
                    // Fixed 246 dp area: the shadow is pinned to the bottom, and the 40 dp spacer
                    // lifts the 140 dp device image so it sits above the shadow.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(246.dp), contentAlignment = Alignment.TopStart
                    ) {
                        Image(painter = painterResource(id = R.drawable.ic_shadow), contentDescription = "阴影",
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .padding(horizontal = 26.dp)
                                .height(60.dp))
                      
                         Column(horizontalAlignment = Alignment.Start, modifier = Modifier.align(Alignment.BottomCenter)) {
                             AsyncImage(model = imageURL + AppHelper.pngEndfix200, contentDescription = null, modifier = Modifier.size(140.dp))
                            Spacer(modifier = Modifier.height(40.dp))
                         }
                    }
                    // weight with fill=false lets the buttons below take the spare height only
                    // when there is room, without forcing the column to fill.
                    Spacer(modifier = Modifier.weight(1f, false))
                    // Label: mode 1 in the back-scan flow is "complete binding", mode 1 otherwise
                    // is "enter device", and any other mode is "update now".
                    val btText =  if (onlineType == 1) {  if (AppHelper.isBackScan) "完成绑定" else "进入设备"} else     "立即更新"
                    // Every path resets the view model, sends an analytics event with deviceId
                    // under "deviceName", and finishes this activity after starting any target.
                    MainButton(
                        modifier = Modifier.fillMaxWidth(),
                        name = btText,
                        roundCorner = 24.dp,
                        onClick = {
                            model.resetState()
                            if (onlineType == 1) {
                                 
                                if (AppHelper.isBackScan) {
                                    finish()
                                } else {
                                    // Finds this device in AppHelper.deviceList; when it is
                                    // absent, firstOrNull gives null, indexOf(null) gives -1, and
                                    // coerceAtLeast turns that into 0, the first tab.
                                    val index = AppHelper.deviceList.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == deviceId }).coerceAtLeast(0)
                                       AppHelper.currentHomeIndex = index
                                       LogHelper.loge("====success ===== index = $index")
                                       startActivity(
                                                                    Intent(
                                                                        contex,
                                                                        MainActivity::class.java
                                                                    ),
                                                             )
                               }
                         
                        } else {
                                // Both refreshes run in the composition scope, while the update
                                // activity starts at once without waiting for them.
                                scope.launch {
                                    model.refreshDevice(deviceId)
                                    model.refreshDevice()
                                }
                                // Passes deviceId and the bleId resolved in onCreate to the
                                // firmware update screen.
                                startActivity(
                                    Intent(
                                        contex,
                                        UpdateFirworkActivity::class.java
                                    ) .putExtra("deviceId" ,deviceId).putExtra("bleId" ,bleId),
                                )
                            }
                            val map = LinkedHashMap<String, String>()
                            map["deviceName"] = deviceId
                            MobAgent.onEvent("RALLATO_APP_SBTJ_CG_JRSB", map)
                            
                            finish()
                    })
                    // In the back-scan flow the warranty button and its spacer are hidden; the
                    // button also requires mode 1 and the server flag.
                    if (!AppHelper.isBackScan) {
                        Spacer(modifier = Modifier.height(20.dp))
                        // The sn parameter is added only when matchSn is present and non-empty,
                        // e.g. "ewarranty-card/bind?sn=X&fullScreen=true".
                        if (isShowWanderyButton && onlineType == 1)  MainButton(modifier = Modifier
                            .fillMaxWidth().align(Alignment.CenterHorizontally), 
                               name =   "绑定电子保修卡",
                            color = Color.White,
                            borderColor = Color.Black,
                            textColor = Color.Black,
                            roundCorner = 24.dp, onClick = {
                                startActivity(
                                    Intent(
                                        contex,
                                        RallatoWebview::class.java
                                    ).putExtra(
                                        "url",
                                        "${HostConfig.host}ewarranty-card/bind?${if (model.uiState.device.current.matchSn.isPresent && model.uiState.device.current.matchSn.get().count() > 0) "sn=${model.uiState.device.current.matchSn.get()}" else ""}&fullScreen=true"
                                    ),
                                )
                            })
                    }
                    // Bottom margin is 40 dp in the back-scan flow and 60 dp otherwise.
                    Spacer(modifier = Modifier.height(if (AppHelper.isBackScan) 40.dp else 60.dp))
                    // The customer service view shows only in mode 1 outside the back-scan flow.
                    if (!AppHelper.isBackScan && onlineType == 1) {
                        CustomServiceView()
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }
            }
        }
    }
   
    /**
     * The extras must be read before setContent, because the composable reads the fields during
     * its first composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onlineType = intent.getIntExtra("isOldOrNewOnline", 1)
        deviceId = intent.getStringExtra("deviceId").toString()
        bleId = intent.getStringExtra("bleId").toString()
        // Treats the "null" string produced by toString() on a missing extra as absent and falls
        // back to the BLE ID saved while connecting.
        if (bleId.isEmpty() || bleId == "null")    bleId = AppHelper.connectBleId
        // Clears the shared pairing values only after connectBleId has been read, so the next
        // pairing starts with empty values.
        AppHelper.connectBleId = ""
        AppHelper.filterBleId = ""
        AppHelper.connectingModeId = ""
        AppHelper.connectingModeName = ""
        setContent {
            ConnectSuccessContent()
        }
    }
}
