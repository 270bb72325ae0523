/*
 * Shows a portrait, full-screen camera scanning screen and turns what is scanned into device
 * navigation. Once camera permission is held, QrCodeContent hosts the scanner composable `a`. Its
 * callback writes the scanned text and type into Compose state, and the next recomposition parses
 * that state. A QR link with a driveid query opens ConnectDeviceActivity. An sn link, or a barcode
 * that AppHelper.isSN accepts, goes to handleScanResult, which asks DeviceViewModel to look the
 * code up. Depending on the isGoResultAc extra, a found device is either returned to the caller as
 * a result or opened in ScanResultActivity.
 */
package com.rallato.app.ui.device

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.milerel.qscan.components.a
import com.rallato.app.R
import com.rallato.app.bloc.getDeviceId
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.ToastHelper
import com.rallato.app.component.appClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.ScanType
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanActivity : BaseActivity() {

    /**
     * Toggled by the round torch button and passed straight to the scanner composable.
     */
    val torchEnabled = mutableStateOf(false)
    /**
     * True means a found device opens ScanResultActivity; false means the barcode is handed back
     * to the launching activity through setResult.
     */
    private var openResultPage=mutableStateOf(true)
    lateinit var cameraManager: CameraManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 设置状态栏字体颜色为黑色


        // 设置屏幕方向为 portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager

        // A missing extra counts as true, so the result page is opened unless the launching
        // activity sets the extra to false.
        openResultPage.value =intent.getBooleanExtra("isGoResultAc", true)
        LogHelper.loge("isGoResultAc =====" +openResultPage)


        setContent {
            QrCodeContent()
        }
    }

    /**
     * The default model is the shared DeviceViewModel.INSTANTCE, so lookups made here fill the
     * same state that other screens read.
     */
    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    fun QrCodeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // An empty string means nothing has been scanned yet. No code here resets it, so once it
        // is set, every later recomposition runs the result branch again.
        val code = remember { mutableStateOf("") }
        val scanType = remember { mutableStateOf(ScanType.QRCODE) }
        val context = LocalContext.current
        val activity = context as Activity // 获取当前Activity
        val coroutineScope = rememberCoroutineScope()
        // The scanner and all result handling compose only after this becomes true, and it is set
        // only inside the effect below.
        val isPermissionGranted = remember { mutableStateOf(false) }

            // 请求相机权限
            LaunchedEffect(isPermissionGranted.value) {
                // If permission is missing, the system dialog is shown with request code 0. If it
                // is already held, the flag is set, which changes the effect key and restarts the
                // effect once.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 权限未授予，请求权限
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 0)
                } else {
                    // 权限已经授予
                    isPermissionGranted.value = true
                }
            }



            // Children of this Box are drawn in order: scanner, moving scan line, bottom hint and
            // torch controls, then the back button on top.
            Box(modifier = Modifier
                .fillMaxSize()) {
                Column( modifier = Modifier
                    .fillMaxSize()){

                    LogHelper.loge("=====permissionGranted==== " + isPermissionGranted.value)
                    if (isPermissionGranted.value){

                        a(
                            { readText,sType ->
                                scanType.value=sType
                                // Writing code here triggers the recomposition that evaluates the
                                // scan result below.
                                code.value=readText

                                coroutineScope.launch {
                                    delay(1000)

                                }
                            },
                            torchEnabled,
                        )

                       if (code.value!=""){
                           if (scanType.value==ScanType.QRCODE){
                               // AppHelper.FRP[2] is set to "1" for any QR result;
                               // handleScanResult later sets it to "2" before opening the result
                               // page.
                               AppHelper.FRP[2] = "1"
                               if( code.value.contains("newapp?driveid=")){

                                   LogHelper.loge("qrCode result = " + code)
                                   // Takes everything from the first "?" onward. For example,
                                   // "...newapp?driveid=ABC&modeid=M1" gives
                                   // "?driveid=ABC&modeid=M1".
                                   val qrCode = code.value.substring(code.value.indexOf("?"), code.value.length)

                                   // Parameters are read by position, not by name. With the
                                   // example, the split gives ["?driveid=ABC", "modeid=M1"], so
                                   // deviceId is "ABC" and modeId is "M1".
                                   val queryList=qrCode.split("&")
                                   val deviceId=queryList[0].substring(queryList[0].indexOf("=")+1,queryList[0].length)
                                   val modeId=queryList[1].substring(queryList[1].indexOf("=")+1,queryList[1].length)

                                   LogHelper.loge("deviceId = " + deviceId + "  modelId = " + modeId)

                                   // The raw id is converted by getDeviceId. Only a non-empty
                                   // result together with a modeId known in
                                   // AppHelper.deviceMapForModId allows connecting; anything else
                                   // shows the unsupported-device toast.
                                   val device_id= getDeviceId(deviceId)
                                   if (device_id.isNotEmpty() && AppHelper.deviceMapForModId.containsKey(modeId)){
                                           // With no local declaration, this assigns the
                                           // activity's own intent property before the new screen
                                           // is started.
                                           intent = Intent(context, ConnectDeviceActivity::class.java)
                                           intent.putExtra("modeId", modeId)
                                               .putExtra("deviceId", device_id)
                                               .putExtra("deviceSerialId", AppHelper.deviceMapForModId[modeId]?.deviceSerialId)
                                               .putExtra("filterBleId", AppHelper.filterBleId)
                                           context.startActivity(intent)

                                           // The shared WebSocket client is closed before this
                                           // screen finishes and the connect screen takes over.
                                           WebSocketClient.getInstance().close()
                                           finish()
                                   }else{
                                       ToastHelper.showToast(activity,"暂不支持该设备",)
                                   }

                               }else if(code.value.contains("https://app.scanner.example/sn?sn=")){

                                   // The link is parsed as a Uri. A missing sn or spm parameter
                                   // becomes the text "null" through toString rather than a null
                                   // value.
                                   val uri = code.value.toUri()
                                   val snCode = uri.getQueryParameter("sn")
                                       .toString()

                                   // The spm value is kept globally in AppHelper.SPM for later
                                   // screens.
                                   AppHelper.SPM = uri.getQueryParameter("spm").toString()

                                   // handleScanResult suspends while the model processes the code,
                                   // so it runs in the composition-bound scope and not on the
                                   // composition itself.
                                   coroutineScope.launch {
                                       handleScanResult(model,snCode,context)
                                       delay(2000)
                                   }
                               }else{
                                   LogHelper.loge("无效的二维码")
                               }

                           }else{

                               // Any scan type other than QRCODE is treated as a barcode, and only
                               // text that AppHelper.isSN accepts is looked up.
                               coroutineScope.launch {
                                   if ( code.value!="" && AppHelper.isSN(code.value) ){
                                       LogHelper.loge("barcode = " + code.value + " ")
                                       handleScanResult(model,code.value,context)
                                   }

                                   delay(2000)
                               }
                           }
                       }
                    }

                }

                // The scan line is aligned to the top and moved down by the animation inside
                // AnimatedImageScreen.
                AnimatedImageScreen(
                    painterResource(id = R.drawable.ic_scan_green),
                    Modifier.align(Alignment.TopCenter)
                )

                    Column(
                        modifier = Modifier
                            .align(alignment = Alignment.BottomCenter)
                    ){
                        // The hint text follows openResultPage: binding or SN lookup when the
                        // result page will open, SN capture only when returning a result.
                        Text(
                            text = if (openResultPage.value) "请扫描设备屏幕二维码绑定\n或扫描SN码快速获取设备信息，帮助连接或绑定保修卡" else "扫描条形码或二维码获取设备SN码",
                            color = Color.White,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                        )
                        Spacer(modifier = Modifier.height(36.dp))
                        Row(
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(72.dp)
                                    .background(Color.White.copy(alpha = 0.1f), shape = CircleShape)
                                    .appClickable {
                                        // Flipping this state lets the scanner composable, which
                                        // receives torchEnabled, react to the new value.
                                        torchEnabled.value = !torchEnabled.value
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_scan_light),
                                    contentDescription = "手电筒",
                                    modifier = Modifier
                                        .size(12.dp, 25.dp),
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(100.dp))

                    }

                Column(modifier = Modifier
                        .padding(start = 20.dp, top = 0.dp)){
                        Spacer(modifier = Modifier.height(48.dp))
                        Image(
                            painter = painterResource(id = R.drawable.ic_back_white),
                            contentDescription = "Back",
                            modifier = Modifier
                                .size(24.dp)
                                .appClickable {
                                    // Closes the screen without calling setResult, so a caller
                                    // waiting for a barcode gets no RESULT_OK from this path.
                                    finish()
                                },
                        )
                    }
            }
    }

    /**
     * Waits for model.processCode, then acts only when snDeviceLoaded is exactly true. False, null
     * or an empty skuCode leaves the screen open so that scanning can continue.
     */
    suspend fun handleScanResult(model: DeviceViewModel,code : String,context: Context){
        LogHelper.loge("code ====== "+code +" ")
        model.processCode(code)
            if ( model.snDeviceLoaded.value==true ) {
                model.resetDeviceInfo()

                LogHelper.loge("model.appViewModel.device.sn_device_info = ${model.appState().device.sn_device_info.sn}")

                // skuCode is read from the shared app state after resetDeviceInfo and is also
                // stored in AppHelper.skuCode for later screens.
                val skuCode = model.appState().device.sn_device_info.skuCode
                LogHelper.loge("skuCode ====== "+skuCode +" ")
                if (skuCode.isNotEmpty()) {
                    AppHelper.skuCode = skuCode

                    // In return mode the scanned code goes back under the "barcode" key. Otherwise
                    // ScanResultActivity receives it under "barCode".
                    if (!openResultPage.value) {
                        val intent = Intent().apply {
                            putExtra("barcode", code)
                        }
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        // AppHelper.initUA runs after FRP[2] is set to "2" and before the result
                        // screen starts.
                        AppHelper.FRP[2] = "2"
                        AppHelper.initUA()
                        startActivity(Intent(context, ScanResultActivity::class.java).putExtra("barCode", code))
                    }
                    // Both branches reach this finish, so the scan screen never stays behind a
                    // found device.
                    finish()
                }
            }
    }


    /**
     * Draws the scan-line image at full screen width and 84dp high, then slides it down with a
     * restarting linear animation.
     */
    @SuppressLint("RememberReturnType")
    @Composable
    fun AnimatedImageScreen( image: Painter,modifier: Modifier) {

        // The height is in pixels, matching translationY, which is also in pixels. On a 2400 px
        // screen, for example, the line moves 400 px each second.
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels // 获取屏幕高度

        // 定义扫描线的高度
        val lineHeight = 84.dp
        val screenWidth = with(LocalConfiguration.current) {
            screenWidthDp.dp // 获取屏幕的宽度
        }
        val infiniteTransition = rememberInfiniteTransition()

        // 上下移动扫描线的动画
        val offsetY by infiniteTransition.animateFloat(
            initialValue = 0f, // 动画开始时的位置
            targetValue = screenHeight.toFloat(), // 动画结束时的位置
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 6000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )

        // 扫描线的绘制
        Image(
            painter = image,
            contentDescription = null,
            modifier = Modifier
                .size(screenWidth, lineHeight) // 固定扫描线高度
                .graphicsLayer {
                    // Setting the offset in a graphics layer moves the line on each frame without
                    // re-measuring or re-laying out the image.
                    translationY = offsetY // 上下移动
                }.then(modifier)
        )
    }
}
