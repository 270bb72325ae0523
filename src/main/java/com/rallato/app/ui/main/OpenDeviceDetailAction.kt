/*
 * Handles a tap on a device card in the home pager. For an unknown device type it only raises the
 * showAppLower flag. Otherwise it first fills AppHelper's global state: the current device, the
 * app device, the name, the mode cache, the serial id and the page tag. It then opens a screen
 * chosen by device type. Oven, fridge, dishwasher, hood and test devices start their Activity
 * directly. Every other type is handed to LaunchDeviceActivityAction in a coroutine, which fills
 * the shared Ref Intent and may wait for a transition first.
 */
package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceState2
import com.rallato.app.model.DeviceType
import com.rallato.app.ui.device.cook.CookDetailActivity
import com.rallato.app.ui.device.cook.CookModeAcitivty
import com.rallato.app.ui.device.cook.CookerHoodModeActivity
import com.rallato.app.ui.device.cook.DishModeActivity
import com.rallato.app.ui.device.ice.FridgeDetailActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDeviceDetailAction(
    private val pagerState: PagerState,
    private val item: DeviceAppVO,
    private val model: DeviceViewModel,
    private val index: Int,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val showAppLower: MutableState<Boolean>
) {
    operator fun invoke() {
        // This is recorded before the type check, so it is set even when the unknown-device prompt
        // is shown.
        AppHelper.currentHomeIndex = pagerState.currentPage
        if (item.deviceType === DeviceType.UNKOWN) {
            showAppLower.value = true
        } else {
            // Outside mock data, the bound device is looked up by deviceId, and the !! throws
            // NullPointerException when bind_list has no match. With mock data it is picked by
            // position instead, which relies on bind_list and deviceList sharing the same order.
            if (AppHelper.dataSorce != DataSource.MOCK) AppHelper.currentDevice = DeviceState2.mapper.transform(model.uiState.device
                .bind_list.find { item.deviceId == it.deviceId }!!)
            else {
                AppHelper.currentDevice = (DeviceState2.mapper.transform(model.uiState.device.bind_list[index]))
            }
            // index must be within deviceList, or this throws IndexOutOfBoundsException.
            AppHelper.currentAppDevice = AppHelper.deviceList[index]
            AppHelper.deviceName = item.nickName

            AppHelper.initCurrentModeCache()

            AppHelper.needRefreshGramTime = false
            AppHelper.deviceSerialId = item.macAddress
            AppHelper.currentpage = "detail"

            val intent = Ref.ObjectRef<Intent?>()
            when (item.deviceType) {
                DeviceType.OVEN -> {
                    // A running oven opens the detail screen with workState as its status. An idle
                    // oven opens mode selection with statusState and the enabled code.
                    if (item.running) {
                        intent.element = Intent(context, CookDetailActivity::class.java)
                            .putExtra("deviceId", item.deviceId)
                            .putExtra("status", item.workState.value)
                    } else {
                        intent.element = Intent(context, CookModeAcitivty::class.java)
                            .putExtra("deviceId", item.deviceId)
                            .putExtra("status", item.statusState.value)
                            .putExtra(
                                "homeStatusEnum",
                                if (item.enabledState.value) 4 else 0
                            )
                    }
                    context.startActivity(intent.element)
                }

                DeviceType.FRIDGE -> {
                    // The fridge, dishwasher and hood branches build the same three extras and
                    // differ only in their target Activity.
                    intent.element = Intent(context, FridgeDetailActivity::class.java)
                    intent.element!!.putExtra("deviceId", item.deviceId)
                    intent.element!!.putExtra("status", item.statusState.value)
                    intent.element!!.putExtra(
                        "homeStatusEnum",
                        if (item.enabledState.value) 4 else 0
                    )
                    context.startActivity(intent.element)
                }

                DeviceType.DISHWASHER -> {
                    intent.element = Intent(context, DishModeActivity::class.java)
                    intent.element!!.putExtra("deviceId", item.deviceId)
                    intent.element!!.putExtra("status", item.statusState.value)
                    intent.element!!.putExtra(
                        "homeStatusEnum",
                        if (item.enabledState.value) 4 else 0
                    )
                    context.startActivity(intent.element)
                }

                DeviceType.SMOKING_STOVE -> {
                    intent.element = Intent(context, CookerHoodModeActivity::class.java)
                    intent.element!!.putExtra("deviceId", item.deviceId)
                    intent.element!!.putExtra("status", item.statusState.value)
                    intent.element!!.putExtra(
                        "homeStatusEnum",
                        if (item.enabledState.value) 4 else 0
                    )
                    context.startActivity(intent.element)
                }

                DeviceType.TESTDEVICE -> {
                    // Test devices pass modeName as the "url" extra to the web view screen and
                    // carry no other extras.
                    context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", item.modeName))
                }

                else -> {
                    // The call is launched rather than made directly because the delegate suspends
                    // and may wait 300 ms. OpenDeviceDetailAction returns before that Activity
                    // starts.
                    coroutineScope.launch {
                        LaunchDeviceActivityAction(item, pagerState, intent, context).invoke()
                    }
                }
            }
        }
    }
}
