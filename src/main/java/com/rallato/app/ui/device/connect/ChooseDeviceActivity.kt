/*
 * Runs a Bluetooth device picker screen that starts a classic discovery scan through the shared
 * BluetoothViewModel once every required permission is held. It shows devices found nearby in a
 * horizontal row, above a vertical list of DeviceSupportList entries. ChooseDeviceContent creates
 * Compose state holders for the device list, scanning flag, status text and status colour, and
 * hands them to the discovery receiver and the scan action. As those write into the holders, the
 * screen recomposes. The receiverRegistered flag links setup to teardown, so the receiver is
 * registered at most once until stopScanAndUnregister clears the flag.
 */
package com.rallato.app.ui.device.connect

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rallato.app.R
import com.rallato.app.bloc.bleIdMap
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.TitleBar
import com.rallato.app.model.BleDevice
import com.rallato.app.model.DeviceSupportList
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.BluetoothViewModel
import com.rallato.app.viewmodel.DeviceViewModel

class ChooseDeviceActivity : NoFontScaleActivity() {

    /**
     * On API 31 (S) and above, the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are
     * added in front of the legacy Bluetooth and fine-location permissions. Lower levels ask only
     * for the legacy set.
     */
    private val requiredPermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH,Manifest.permission.ACCESS_FINE_LOCATION)
        else arrayOf(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH,Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Assigned on every composition of ChooseDeviceContent and read later by
     * stopScanAndUnregister, which skips all teardown while it is non-empty.
     */
    private lateinit var notGrantedPermissions: List<String>

    private lateinit var receiver: BroadcastReceiver

    /**
     * Stops recompositions from registering the receiver or starting the scan a second time. It is
     * reset only by stopScanAndUnregister.
     */
    private var receiverRegistered = false

    private val viewModel: BluetoothViewModel = BluetoothViewModel.INSTANTCE
    private var statusText = ""

    /**
     * The super call runs first, then scanning is stopped and the receiver unregistered.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        stopScanAndUnregister()
    }

    /**
     * Builds the whole screen and, as a side effect of composing, performs the one-time receiver
     * registration and scan start.
     */
    @Composable
    fun ChooseDeviceContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val coroutineScope = rememberCoroutineScope()
        val showLoading by model.loadingState.observeAsState()
        model.loadingState.observeAsState()
        val context = LocalContext.current
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp

        val status = remember { mutableStateOf("小吉正在努力扫描中...") }
        val isScanning = remember { mutableStateOf(false) }
        val statusColor = remember { mutableStateOf(RustColors.toComposeColor(JIColor.GreenText8BBEAB()))}
        // The remembered list is shared by reference with the discovery receiver and the scan
        // action, so their additions trigger recomposition here.
        val rssiList = remember {mutableStateOf(mutableStateListOf<BleDevice>())}
        val scrollState = remember { mutableStateOf(mutableStateListOf<DeviceSupportList>()) }
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The permissions are checked again each time this runs, so a grant made since the last
        // composition shows up on the next pass.
        notGrantedPermissions = requiredPermissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }

        val scanBleIdMap = remember { mutableStateOf(bleIdMap()) }

        // The effect is keyed on the list, which compares by contents. The request, with code 0,
        // is therefore sent again only when the set of missing permissions changes.
        LaunchedEffect(notGrantedPermissions) {
            if (notGrantedPermissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(context as Activity, notGrantedPermissions.toTypedArray(), 0)
            }
        }

        // Registration and scanning happen only once every permission in requiredPermissions is
        // granted.
        if (notGrantedPermissions.isEmpty()){
            //动态注册设备扫描接收器
            if (!receiverRegistered){
                receiverRegistered = true
                receiver = DeviceFoundReceiver(scanBleIdMap,rssiList)
                val intent = IntentFilter(BluetoothDevice.ACTION_FOUND)
                // From API 33 (TIRAMISU) a dynamically registered receiver must declare whether it
                // is exported, so RECEIVER_NOT_EXPORTED is passed there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, intent, RECEIVER_NOT_EXPORTED)
                else registerReceiver(receiver, intent)
                // Earlier results are cleared before the new scan starts.
                viewModel.clearResults()
                viewModel.startScanning(StartScanAction(rssiList, isScanning, status, statusColor))
            }
        }

        // Keyed on Unit, this runs once when the composable enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(Unit){
            ScanModelEffect(model,scrollState)
        }

        Box(Modifier.fillMaxSize().background(Color.White)) {
            Column(Modifier.fillMaxWidth()) {
                TitleBar(title = "设备分类", onBackClicked = { finish() })
                Row(modifier = Modifier.height(60.dp).fillMaxWidth().padding(horizontal = 24.dp), verticalAlignment = Alignment.CenterVertically){
                    if (!isScanning.value) {
                        CircularProgressIndicator(Modifier.size(15.dp), color = RustColors.toComposeColor(JIColor.GreenButton64AD92()), strokeWidth = 2.dp)
                    } else {
                        Box(Modifier.size(10.dp).background(RustColors.toComposeColor(JIColor.OrangeAlertTextFF7F2F()), CircleShape))
                    }
                    Spacer(Modifier.width(15.dp))
                    Text(status.value, color = statusColor.value)
                    Spacer(Modifier.fillMaxWidth(0.8f))
                    Image(
                        painter = painterResource(R.drawable.ic_add_bar_scan),
                        contentDescription = "条形码扫描",
                        modifier = Modifier.size(20.dp).clickable(onClick = ScanClickAction(context, this@ChooseDeviceActivity))
                    )
                }
                // The divider appears only while no device has been found. The device row below
                // takes its place otherwise.
                if (rssiList.value.isEmpty()) {
                    Divider(
                        Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                }
                // The status text is overwritten during composition with the device count. With
                // three devices found, for example, it reads as three found devices.
                if (rssiList.value.isNotEmpty()) {
                    status.value = "已发现${rssiList.value.size}台设备"
                    bleRowList(rssiList.value)
                }
                Box(Modifier.fillMaxSize()) {
                    // The screen width is passed as a plain dp float, taken from
                    // screenWidth.value.
                    LazyColumn(content = DeviceListContent(scrollState, screenWidth.value, context, this@ChooseDeviceActivity))
                    // Fading shadow over the top edge of the list
                    Box(
                        Modifier.fillMaxWidth().height(14.dp).background(
                            Brush.verticalGradient(
                                listOf(Color.Gray.copy(alpha = 0.05f), Color.Transparent),
                                startY = 0f,
                                endY = 40f
                            )
                        )
                    )
                }
            }
            // This is declared last in the outer Box, so the loading overlay is drawn above the
            // title bar and both lists.
            if (showLoading == true) {
                LoadingHelper(showLoading == true) {}
            }
        }
    }

    /**
     * Lays out the found devices in a horizontal lazy row with 32 dp of space beneath it, sized
     * using the current screen width.
     */
    @Composable
    fun bleRowList(items: List<BleDevice>){
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp

        Box(modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp)){
            LazyRow(content = DeviceRowContent(items,screenWidth,this@ChooseDeviceActivity))
        }
    }

    /**
     * All teardown is skipped while any permission is missing. In that state this method neither
     * registered anything nor started a scan.
     */
    fun stopScanAndUnregister(){
        if (notGrantedPermissions.isEmpty()){
            viewModel.clearResults()
            viewModel.stopScanning()
            // The isInitialized check keeps a receiver that was never created from being
            // unregistered.
            if (::receiver.isInitialized && receiverRegistered) unregisterReceiver(receiver)
            // Clearing the flag means a later composition with all permissions would register the
            // receiver and scan again.
            receiverRegistered = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ChooseDeviceContent is called with its default model, DeviceViewModel.INSTANTCE.
        setContent { ChooseDeviceContent() }
    }

    /**
     * Teardown runs only if a receiver is still registered, so a back press that already tore down
     * is not repeated here.
     */
    override fun onDestroy() {
        if (receiverRegistered) stopScanAndUnregister()
        super.onDestroy()
    }
}
