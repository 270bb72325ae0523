/*
 * Shows a device-reset step during device connection: the device name, reset instructions and a
 * sample image, then hands the same connection details on to ChooseWIFIActivity. onCreate copies
 * the shared AppHelper connect values into private fields. If the shared reset description is
 * missing, it refills them from the AppHelper.deviceMap entry with the same serial id, and only
 * then calls setContent. ResetContent reads those fields while composing. They are plain vars, not
 * Compose state, so changing them afterwards would not redraw the screen. The getters supply the
 * values that the button puts into the next intent.
 */
package com.rallato.app.ui.device.connect

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

class DeviceResetActivity : NoFontScaleActivity() {
    /**
     * These hold empty strings until onCreate fills them, which happens before ResetContent or any
     * getter reads them.
     */
    private var deviceName = ""
    private var resetDesc = ""
    private var sampleGraph = ""
    private var modeId = ""
    private var showWifiName = ""
    private var deviceSerialId = ""
    private var filterBleId = ""

    @Composable
    fun ResetContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val mContext = LocalContext.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 54.dp)
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Back only finishes this screen and passes nothing on.
                TitleBar(title = "", onBackClicked = {
                    finish()
                })
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "设备重置",
                        fontWeight = FontWeight.Light,
                        fontSize = 28.sp,
                        color = RustColors.toComposeColor(JIColor.Black()),
                        modifier = Modifier.padding(top = 32.dp)
                    )
                    // A value equal to the literal text "null" shows as a blank line. Any other
                    // value, including an empty one, is shown unchanged.
                    Text(
                        text = if (deviceName == "null") "" else deviceName,
                        fontSize = 16.sp,
                        color = Color.Black,
                        modifier = Modifier.padding(top = 32.dp)
                    )
                    Text(
                        text = if (resetDesc == "null") "" else resetDesc,
                        fontSize = 14.sp,
                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                        modifier = Modifier.padding(top = 10.dp)
                    )
                    // sampleGraph may be an empty string when no image was found. height(240)
                    // comes before clip and padding, so the rounded corners are cut on the full
                    // 240 dp box. The picture itself fills the remaining 220 dp below the 20 dp
                    // top padding.
                    AsyncImage(
                        model = sampleGraph,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(240.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .padding(top = 20.dp)
                    )

                    Spacer(modifier = Modifier.height(58.dp))

                }
            }

            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // indication = null turns off the press ripple. remember keeps one interaction
                // source across recompositions.
                Text(
                    text = "产品详情>",
                    fontSize = 14.sp,
                    color = RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The page address is HostConfig.host followed by the path and the current
                        // deviceSerialId. An empty serial id gives an empty query value.
                        val intent = Intent(mContext, RallatoWebview::class.java)
                        intent.putExtra(
                            "url",
                            "${HostConfig.host}common-problem?deviceSerialId=${deviceSerialId}"
                        )
                        startActivity(intent)
                    }
                )
                // Below this gap, the button puts all seven fields into extras under their own
                // names and starts ChooseWIFIActivity. It then finishes this screen, so going back
                // from the Wi-Fi screen does not return here.
                Spacer(modifier = Modifier.height(12.dp))
                //点下一步
                MainButton(
                    modifier = Modifier.fillMaxWidth(),
                    name = "设备已重置",
                    roundCorner = 28.dp,
                    onClick = {
                        val intent = Intent(mContext, ChooseWIFIActivity::class.java)
                        intent.putExtra("modeId", getModeId())
                        intent.putExtra("showWifiName", getShowWifiName())
                        intent.putExtra("deviceName", getDeviceName())
                        intent.putExtra("resetDesc", getResetDesc())
                        intent.putExtra("sampleGraph", getSampleGraph())
                        intent.putExtra("deviceSerialId", getDeviceSerialId())
                        intent.putExtra("filterBleId", getFilterBleId())
                        startActivity(intent)
                        finish()
                    })
            }

        }
    }

    /**
     * Each getter returns the field as onCreate left it. The button uses them to fill the extras.
     */
    fun getDeviceName(): String {
        return deviceName
    }

    fun getResetDesc(): String {
        return resetDesc
    }

    fun getSampleGraph(): String {
        return sampleGraph
    }

    fun getModeId(): String {
        return modeId
    }

    fun getShowWifiName(): String {
        return showWifiName
    }

    fun getDeviceSerialId(): String {
        return deviceSerialId
    }

    fun getFilterBleId(): String {
        return filterBleId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These must be assigned before setContent, because the first composition reads the fields
        // directly.
        deviceName = AppHelper.connectDeviceName
        resetDesc = AppHelper.connectResetDesc
        sampleGraph = AppHelper.connectSampleGraph
        modeId = AppHelper.connectModeId
        showWifiName = AppHelper.connectShowWifiName
        deviceSerialId = AppHelper.connectDeviceSerialId
        filterBleId = AppHelper.filterBleId
        LogHelper.loge("===== name = ${deviceName}  desc = ${resetDesc}  img = ${sampleGraph}  modeId = ${modeId}  deviceSerialId =${deviceSerialId}")
        // The test reads the shared AppHelper.connectResetDesc rather than the local copy. Null,
        // empty, or the text "null" all trigger the lookup by serial id.
        if (AppHelper.connectResetDesc.isNullOrEmpty() || AppHelper.connectResetDesc == "null") {
            // Every entry is checked, so when several share the serial id, the last one in
            // iteration order wins. With no match, the copied values stay. showWifiName is never
            // replaced here.
            for ((key, value) in AppHelper.deviceMap) {
                if (deviceSerialId == value.deviceSerialId) {
                    deviceName = value.deviceName
                    // Each of these Optional fields becomes an empty string when absent, so the
                    // fields never hold null.
                    sampleGraph = if (value.sampleGraph.isPresent) value.sampleGraph.get() else ""
                    resetDesc = if (value.resetDesc.isPresent) value.resetDesc.get() else ""
                    modeId = if (value.deviceModel.isPresent) value.deviceModel.get() else ""
                    filterBleId = if (value.blueNum.isPresent) value.blueNum.get() else ""
                }
            }
        }

        // Content is set last, once the fields have their final values.
        setContent {
            ResetContent()
        }
    }
}
