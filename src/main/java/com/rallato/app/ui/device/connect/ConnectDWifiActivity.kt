/*
 * Guides the user to join the device's own Wi-Fi hotspot, then hands off to ConnectDeviceActivity.
 * onCreate reads the home network name, password and serial id from the launching intent, draws
 * the Compose screen and registers a receiver for the app's WIFI_CONNECTED broadcast. The button
 * opens the system Wi-Fi picker through pickerLauncher. When the user returns, the callback reads
 * the SSID cached in AppHelper.connectedWifi and takes the part before the first dash as the mode
 * id. If that SSID is accepted, it forwards the stored values, closes the shared WebSocket client
 * and finishes, and onDestroy later unregisters the receiver.
 */
package com.rallato.app.ui.device.connect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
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

import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.MainButton
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.http.WebSocketClient
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

class ConnectDWifiActivity : NoFontScaleActivity() {

    var wifiName = ""
    var wifiPsw = ""
    var spareText = ""
    /**
     * deviceId and modeName are copied from AppHelper once, when the activity object is
     * constructed, so later changes to AppHelper are not seen by this screen.
     */
    var deviceId = AppHelper.connectingModeId
    var modeName = AppHelper.connectingModeName
    /**
     * Latest SSID seen here, refreshed both by the broadcast receiver and by the picker callback
     * from AppHelper.connectedWifi.
     */
    var connectedWifi = ""
    var deviceSerialId = ""
    /**
     * Declared inner so onReceive can write the outer activity's connectedWifi; it ignores the
     * intent's contents and copies AppHelper's cached value instead.
     */
    inner class  WifiConnectedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            connectedWifi = AppHelper.connectedWifi.toString()
        }
    }

    //wifi连接之后回调接收器
    val wifiReceiver = WifiConnectedReceiver()



    /**
     * 选择Wi-Fi网络的回调
     */
    val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The activity result itself is ignored and the SSID comes from AppHelper. Registration
        // runs in the property initializer, during construction, which registerForActivityResult
        // requires before the activity is started.
        connectedWifi = AppHelper.connectedWifi.toString()
        // split always returns at least one element, so index 0 is safe: "AB12-rallato" gives
        // "AB12", and an SSID without a dash gives the whole SSID.
        var modeId = connectedWifi.split("-")[0]
        if (modeId.isEmpty()) {
            modeId = ""
        }
        //对比是否是配置的模具载具，并跳转到下一页
        AppHelper.deviceMapForModId.forEach {
            // Logs each configured entry for debugging and has no effect on the decision below.
            LogHelper.loge("it = $it")
        }
         // Moves on only when the SSID contains "rallato" and its prefix is a key of
         // deviceMapForModId. Otherwise the user stays on this page and can pick again.
         if (connectedWifi.contains("rallato") && AppHelper.deviceMapForModId.containsKey(modeId)) { //判断是则跳转自动安装

            // Assigning to intent here replaces this activity's own intent (setIntent) with the
            // one built for the next screen.
            intent = Intent(this@ConnectDWifiActivity, ConnectDeviceActivity::class.java)
            // Carries the home network credentials and serial id read in onCreate, plus the mode
            // id parsed above.
            intent.putExtra("wifiName", wifiName).putExtra("wifiPsw", wifiPsw).putExtra("modeId", modeId).putExtra("deviceSerialId", deviceSerialId)
            startActivity(intent)
            // Closes the shared WebSocket client before this page finishes.
            WebSocketClient.getInstance().close()
            this@ConnectDWifiActivity.finish()

        }

    }




    /**
     * Draws the title, the device image with modeName over it, an instruction line, and a bottom
     * button that starts the Wi-Fi picker.
     */
    @Composable
    fun DWifiContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val progress = model.loadingState.observeAsState()
        val errorIfo = model.loadingState.observeAsState()
        val context = LocalContext.current
        val wm: WifiManager? =
            (AppHelper.mApp?.applicationContext?.getSystemService(Context.WIFI_SERVICE)
                    as WifiManager)
        // Because this runs in the composable body, the analytics event with deviceName set to
        // deviceId is sent on each composition of this content.
        val map = mutableMapOf<String, String>()
        map["deviceName"] = deviceId
        MobAgent.onEvent("RALLATO_APP_SBTJ_WIFIYD", map)

        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(bottom = 64.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Back closes the page without moving to the next step.
                TitleBar(title = "", onBackClicked = { finish() })

                Column(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                ) {
                    Text(
                        text = "连接设备Wi-Fi",
                        modifier = Modifier.padding(top = 32.dp),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        color = RustColors.toComposeColor(JIColor.Black())
                    )
                    Spacer(modifier = Modifier.height(40.dp))

                    Box(modifier = Modifier.fillMaxWidth()) {
                            Image(
                                painter = painterResource(R.drawable.ic_dwifi),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center),
                                contentScale = ContentScale.Crop
                            )
                            // Drawn over the cropped image, start-aligned and inset by 48dp.
                            Text(
                                text = modeName,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(start = 48.dp),
                                fontSize = 14.sp,
                                color = RustColors.toComposeColor(JIColor.BlueLink3898FC())
                            )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    Text(
                        text = "请将手机Wi-Fi连接到\"${modeName}\"后，返回MiniJApp",
                        modifier = Modifier.padding(top = 4.dp),
                        fontSize = 14.sp,
                        color = RustColors.toComposeColor(JIColor.BlackDesc40())
                    )
                }
            }

            // Pinned to the bottom of the outer Box, which keeps 64dp of padding below it.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 24.dp)
            ) {
                Spacer(modifier = Modifier.height(12.dp))
                // The picker's result is handled by pickerLauncher's callback, not here.
                MainButton(
                    modifier = Modifier.fillMaxWidth(),
                    name = "连接设备Wi-Fi",
                    onClick = {
                        //打开wifi列表页面
                        val wifiManager =
                            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        if (!wifiManager.isWifiEnabled) {
                            // Turns Wi-Fi on first so the picker has networks to show.
                            wifiManager.isWifiEnabled = true
                        }
                        val intent = Intent("android.net.wifi.PICK_WIFI_NETWORK")
                        pickerLauncher.launch(intent)
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getStringExtra returns null for a missing extra, and Kotlin's toString on null yields
        // the text "null". These fields then hold "null", not an empty string.
        wifiName = intent.getStringExtra("wifiName").toString()
        wifiPsw = intent.getStringExtra("wifiPsw").toString()
        deviceSerialId = intent.getStringExtra("deviceSerialId").toString()

        setContent {
            DWifiContent()
        }
        // The action is the package name plus ".WIFI_CONNECTED", so the receiver only hears
        // broadcasts that use this exact action.
        val filter = IntentFilter("${packageName}.WIFI_CONNECTED")
        // From API 33 an export flag can be passed, and RECEIVER_NOT_EXPORTED stops other apps
        // from delivering this action. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(
                wifiReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(wifiReceiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(wifiReceiver)
    }

}
