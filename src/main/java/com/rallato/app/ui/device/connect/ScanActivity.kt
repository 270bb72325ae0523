/*
 * Runs a full-screen camera scanner with a moving scan-line image, a flashlight toggle and a back
 * button, and decides what each scanned code leads to. onCreate copies the intent extras into the
 * state fields goResultAc, writeOff and type before calling setContent, so QrCodeContent sees them
 * from its first composition. CameraPreview reports each code and its CodeType into local state,
 * and an effect keyed on that code does one of three things: it returns the QR text to the caller,
 * opens ConnectDeviceActivity for a device link, or hands an SN to handleScannedCode.
 * handleScannedCode looks the SN up through DeviceViewModel and then either returns the barcode to
 * the caller or opens ScanResultActivity. The camera permission is requested on the first
 * composition, and a grant recreates the activity.
 */
package com.rallato.app.ui.device.connect

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.net.Uri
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
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rallato.app.R
import com.rallato.app.bloc.getDeviceId
import com.rallato.app.component.ToastHelper
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.CodeType
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanActivity : NoFontScaleActivity() {

    /**
     * Compose state passed into CameraPreview; the round button at the bottom flips it, so the
     * preview can react without any other call.
     */
    var flashlightOn = mutableStateOf(false)
    lateinit var cameraManager: CameraManager
    /**
     * Comes from the "isGoResultAc" extra and defaults to true. When true, an SN lookup opens
     * ScanResultActivity and the prompt shows the binding text. When false, the SN goes back to
     * the caller as the "barcode" result.
     */
    var goResultAc = mutableStateOf(true)
    /**
     * When true, a scanned QR code is returned unparsed as the "qrcode" result.
     */
    var writeOff = mutableStateOf(false) //核销SN 还是连接SN
    /**
     * Filled from the "type" extra with toString(), so a missing extra becomes the text "null".
     * That is not "qrCode", so it maps to BARCODE.
     */
    var type = mutableStateOf("qrCode") //扫码类型

    /**
     * Scan line that slides from y = 0 to the display height in pixels every 6000 ms and then
     * jumps back to the top. translationY is also in pixels, so on a 2400-pixel-tall screen it
     * moves 400 px per second.
     */
    @Composable
    fun AnimatedImageScreen(image: Painter, modifier: Modifier) {
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val context = LocalContext.current
        val infiniteTransition = rememberInfiniteTransition()
        val offsetY by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = context.resources.displayMetrics.heightPixels.toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 6000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        Image(
            painter = image,
            contentDescription = null,

            modifier = Modifier
                .size(screenWidth, 84.dp)
                .graphicsLayer {
                    // Moving the image in the graphics layer shifts only its drawing, so each
                    // animation frame skips layout and measuring.
                    translationY = offsetY
                }
                .then(modifier)
        )
    }

    /**
     * Builds the scanner screen. It wires the scan result to routing and stacks the overlays in a
     * Box, where later children draw on top of earlier ones.
     */
    @Composable
    fun QrCodeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // An empty string stands for "nothing scanned yet", and the routing effect below skips it.
        val code = remember { mutableStateOf("") }
        var type = remember { mutableStateOf(CodeType.QRCODE) }
        var type2 = remember { mutableStateOf(CodeType.QRCODE) }
        var context = LocalContext.current
        // The cast holds because setContent in onCreate hosts this composable inside ScanActivity.
        val activity = context as Activity
        val scope = rememberCoroutineScope()
        val permissionGranted = remember { mutableStateOf(false) }

        // Keyed on permissionGranted. On the first composition it either requests CAMERA with
        // request code 0, which onRequestPermissionsResult matches, or it marks the permission as
        // granted. That change runs the effect once more, and the second run sets the same value
        // again.
        LaunchedEffect(permissionGranted.value) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.CAMERA),
                    0
                )
            } else {
                permissionGranted.value = true
            }
        }

        // Runs once per composition and maps the activity's type string onto a CodeType.
        LaunchedEffect(Unit) {
            type2.value = if (this@ScanActivity.type.value == "qrCode") CodeType.QRCODE else CodeType.BARCODE
        }

        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                LogHelper.loge("=====permissionGranted==== ${permissionGranted.value}")
                if (permissionGranted.value) {
                    // Until the permission is known, this Column stays empty. The scan line,
                    // prompt and buttons still draw over the blank area.
                    CameraPreview(
                        onCodeScanned = { barcode, codeType ->
                            type.value = codeType
                            code.value = barcode

                            scope.launch {
                                // The delay runs in its own coroutine, so it holds back neither
                                // this callback nor the state changes above it.
                                delay(1000)
                            }
                        },
                        flashlightOn = flashlightOn
                       )

                    // An empty code means nothing has been scanned yet. This branch runs during
                    // an effect keyed on code, so it runs once for each new scanned value.
                    LaunchedEffect(code.value) {
                        if (code.value != "") {
                            if(type.value == CodeType.QRCODE) {
                                // Set for every QR scan before any branch. The SN result path
                                // later overwrites it with "2".
                                AppHelper.FRP[2] = "1"
                                    if (writeOff.value) {
                                        val intent = Intent()
                                        intent.putExtra("qrcode", code.value)
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    } else {
                                        // The code takes the text after the first "=" of each of
                                        // the first two "&" parts, by position and not by name.
                                        // Example: "…newapp?driveid=A1&x=M7" gives the parts
                                        // "?driveid=A1" and "x=M7", so deviceId is "A1" and modeId
                                        // is "M7".
                                        if (code.value.contains("newapp?driveid=")) {
                                            LogHelper.loge("qrCode result = $code")
                                            val paramsStr = code.value.substring(
                                                code.value.indexOf("?"),
                                                code.value.lastIndex + 1
                                            )
                                            val params = paramsStr.split("&")
                                            val deviceId =
                                                params[0].substring(
                                                    params[0].indexOf("=") + 1,
                                                    params[0].lastIndex + 1
                                                )
                                            val modeId =
                                                params[1].substring(
                                                    params[1].indexOf("=") + 1,
                                                    params[1].lastIndex + 1
                                                )

                                            LogHelper.loge("deviceId = $deviceId  modelId = $modeId")

                                            // The connect screen opens only if getDeviceId returns
                                            // a non-empty id and modeId is a key of
                                            // deviceMapForModId. Otherwise a toast is shown and
                                            // the scanner stays open.
                                            var deviceId2 = getDeviceId(deviceId)
                                            if (deviceId2.length > 0 && AppHelper.deviceMapForModId.containsKey(modeId)) {
                                                // setIntent swaps the activity's own intent. The
                                                // putExtra calls and startActivity below then use
                                                // this new ConnectDeviceActivity intent through the
                                                // intent property.
                                                setIntent(Intent(context, ConnectDeviceActivity::class.java))
                                                intent.putExtra("modeId", modeId)
                                                intent.putExtra("deviceId", deviceId2)
                                                intent.putExtra(
                                                    "deviceSerialId",
                                                    AppHelper.deviceMapForModId.get(modeId)?.deviceSerialId
                                                )
                                                intent.putExtra("filterBleId", AppHelper.filterBleId)
                                                context.startActivity(intent)
                                                // The WebSocket connection is closed before leaving
                                                // the scanner for the connect screen.
                                                WebSocketClient.getInstance().close()
                                                finish()
                                            } else {
                                                ToastHelper.showContextToast(activity, "暂不支持该设备")
                                            }
                                        } else if (code.value.contains("https://app.vendor.example/sn?sn=")) {
                                            // getQueryParameter returns null for a missing
                                            // parameter, and toString then turns that into "null"
                                            // for both sn and SPM.
                                            val uri = Uri.parse(code.value)
                                            // 获取 sn 参数的值
                                            val sn = uri.getQueryParameter("sn").toString()
                                            // 获取 spm 参数的值
                                            AppHelper.SPM = uri.getQueryParameter("spm").toString()
                                            // The lookup suspends inside the composition's scope.
                                            // If the screen leaves the composition first, the
                                            // lookup is cancelled.
                                            scope.launch {
                                                handleScannedCode(model, sn, context)
                                                delay(2000)
                                            }
                                        } else {
                                            // The code keeps its value, so scanning the same text
                                            // again does not restart the keyed effect. It only
                                            // runs again after a different code is scanned.
                                            LogHelper.loge("无效的二维码")
                                        }
                                    }

                            } else {
                                // For barcodes, only text that AppHelper.isSN accepts starts a
                                // lookup. Anything else is ignored without a message.
                                scope.launch {
                                    if(code.value != "" && AppHelper.isSN(code.value)) {
                                        LogHelper.loge("barcode = ${code.value} ")
                                        handleScannedCode(model, code.value, context)
                                    }
                                    delay(2000)
                                }
                            }
                        }
                    }
                }
            }

            // Placed after the preview Column, so the scan line draws above the camera image.
            AnimatedImageScreen(
                painterResource(R.drawable.ic_scan_green),
                Modifier.align(Alignment.TopCenter)
            )

            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
            ) {
                // The prompt text depends on goResultAc, the same flag that later decides between
                // returning a result and opening the result screen.
                Text(text = if(goResultAc.value)"请扫描设备屏幕二维码绑定\n或扫描SN码快速获取设备信息，帮助连接或绑定保修卡" else "扫描条形码或二维码获取设备SN码",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center)

                Spacer(Modifier.height(36.dp))
                Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Box(modifier = Modifier
                        .size(72.dp)
                        .background(color = Color.White.copy(alpha = 0.1f), shape = CircleShape)
                        .noRippleClickable {
                            // Flipping the shared state is enough, because CameraPreview receives
                            // flashlightOn itself.
                            flashlightOn.value = !flashlightOn.value
                        }, contentAlignment = Alignment.Center) {
                        Image(
                            painter = painterResource(R.drawable.ic_scan_light),
                            contentDescription = "手电筒",
                            modifier = Modifier.size(12.dp, 25.dp)
                        )
                    }
                }

                Spacer(Modifier.height(100.dp))
            }

            Column(modifier = Modifier.padding(start = 20.dp)) {
                // The 48 dp spacer pushes the back button below the status bar, since onCreate
                // lets the layout extend behind it.
                Spacer(Modifier.height(48.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_back_white),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable {
                            // Closes the screen without calling setResult.
                            finish()
                        }
                )
            }
        }
    }

    /**
     * Sets up the window and orientation, reads the extras into state, then hands the UI to
     * Compose.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The second assignment ORs in the light status bar flag, so the two layout flags set just
        // above are kept.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        // 初始化CameraManager
        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The extras are read before setContent, so the first composition already has the right
        // prompt and routing flags.
        goResultAc.value = intent.getBooleanExtra("isGoResultAc", true)

        writeOff.value = intent.getBooleanExtra("writeOff", false)

        type.value = intent.getStringExtra("type").toString()

        LogHelper.loge("isGoResultAc =====${goResultAc}")

        setContent {
            QrCodeContent()
        }
    }

    /**
     * A denial leaves the screen without a preview. After recreate, onCreate reads the same extras
     * again and the permission check then sets permissionGranted to true.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera grant reaches the preview only through a new composition, so the screen is
        // built again.
        if (requestCode == 0 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) recreate()
    }

    /**
     * 根据SN 码获取设备信息，跳转结果页面或返回扫码结果
     */
    suspend fun handleScannedCode(model: DeviceViewModel, code: String, context: Context) {
        // Used by both the SN link and the barcode path. It awaits the view-model lookup and then
        // routes on the loaded skuCode.
        LogHelper.loge("code ====== $code ")
        // updateResult is read right after loadSnDeviceInfo returns, so the outcome has to be in
        // place once that suspend call completes.
        model.loadSnDeviceInfo(code)
        // The info is applied only when updateResult is exactly true. A false or null value leaves
        // the scanner open.
        if(model.updateResult.value == true) {
            model.resetState()
            LogHelper.loge("model.appViewModel.device.sn_device_info = ${model.uiState.device.sn_device_info.sn}")
            val skuCode = model.uiState.device.sn_device_info.skuCode
            LogHelper.loge("skuCode ====== $skuCode ")
            // Needs a non-null skuCode. An empty one keeps the scanner open without any message.
            if (skuCode!!.length > 0) {
                AppHelper.skuCode = skuCode
                // With goResultAc false, the caller gets the SN back as "barcode" and no result
                // screen opens.
                if (!goResultAc.value) {
                    val intent = Intent()
                    intent.putExtra("barcode", code)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Marks this entry as coming from an SN lookup, as opposed to the "1" set for
                    // QR scans, before initUA runs and the result screen opens.
                    AppHelper.FRP[2] = "2"
                    AppHelper.initUA()
                    startActivity(Intent(context, ScanResultActivity::class.java).putExtra("barCode", code))
                }
                // Once a skuCode is found, the scanner closes in both branches.
                finish()
            }
        }
    }
}
