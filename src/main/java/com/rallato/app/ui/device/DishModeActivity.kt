/*
 * Supplies the click callbacks and composable menu content for a device's dish-mode screen, all
 * working on one Device2 and on shared Compose state holders passed in by the caller.
 * DishModeMenuContent draws a dropdown whose first entry is relabelled from the power state,
 * pairing each row with a DishModeMenuItemLabel for icon and text and a DishModeMenuItemAction for
 * clicks. DishModeMenuClickHandler turns a DeviceStatus code into a toast, a start or resume, or a
 * pause, sending commands from coroutines on the given scope. DishModePowerOffCoroutine copies the
 * device's current mode and stats into AppHelper, sends "power_off" and refreshes the device.
 * AppHelper.userDeviceModeStatsList links the two: the power-off body fills it, and the start path
 * reads it.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.CookModeStat
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Optional

/**
 * A callback that does nothing, for places where a Function0 action is required but no work should
 * happen.
 */
private class DishModeEmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}

/**
 * Click action for one dropdown row; every index closes the menu, but only index 0 sends a
 * command.
 */
private class DishModeMenuItemAction(
    val index: Int,
    val coroutineScope: CoroutineScope,
    val context: Context,
    val activity: DishModeActivity,
    val currentDevice: Device2,
    val selecMenuItem: MutableState<String>,
    val isShowMenu: MutableState<Boolean>,
    val model: DeviceViewModel,
    val isNeedOpenDevice: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        LogHelper.loge("开机/关机")
        isShowMenu.value = false
        if (index == 0) {
            // The lock command runs in a coroutine on the supplied scope, so the click returns at
            // once and lockOpen changes only after setLock returns.
            coroutineScope.launch {
                // The first item toggles power by opening or closing the lid
                if (currentDevice.powerState().value == "resting") {
                    // From "resting" it sends "rots_close_open", marks the lid open and clears
                    // isNeedOpenDevice; any other power state sends the reverse value and marks
                    // the lid closed.
                    model.setLock(currentDevice.deviceId(), "rots_close_open")
                    currentDevice.lockOpen().value = true
                    isNeedOpenDevice.value = false
                } else {
                    model.setLock(currentDevice.deviceId(), "rots_open_close")
                    currentDevice.lockOpen().value = false
                }
            }
        }
    }
}

/**
 * Row label whose icon comes from menuIcon at the row's index, so menuIcon needs at least as many
 * entries as the menu list or the lookup throws IndexOutOfBoundsException.
 */
private class DishModeMenuItemLabel(
    val menuIcon: List<Int>,
    val index: Int,
    val text: String
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rallatoMenuItem: RowScope, composer: Composer, flags: Int) {
        // When this flag test matches and the composer allows skipping, the group is skipped and
        // nothing is drawn.
        if ((flags and 17) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Trace start and end are paired around the body and run only while tracing is in
        // progress.
        if (isTraceInProgress()) {
            traceEventStart(-88872760, flags, -1, "com.rallato.app.ui.device.DishModeActivity.DishModeContent.<anonymous>.<anonymous>.<anonymous> (DishModeActivity.kt:574)")
        }
        val icon = menuIcon[index]
        Icon(painter = painterResource(icon), contentDescription = text)
        // The text takes the full row width and wraps to at most two lines.
        Text(text = text, modifier = Modifier.fillMaxWidth(), maxLines = 2)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

private class DishModeLockHandler(
    val coroutineScope: CoroutineScope,
    val model: DeviceViewModel,
    val currentDevice: Device2
) : Function1<String, Unit> {
    override fun invoke(lockValue: String) {
        coroutineScope.launch {
            // The resulting lid flag is a substring test, so any lock value containing "open"
            // anywhere gives true and all others give false.
            model.setLock(currentDevice.deviceId(), lockValue)
            // The lid state is recorded on the device of the current home
            AppHelper.deviceList[AppHelper.currentHomeIndex].lockOpen().value = lockValue.contains("open")
        }
    }
}

/**
 * Handles a minibar click carrying a DeviceStatus code; the analytics event is sent for every code
 * before any dispatch.
 */
private class DishModeMenuClickHandler(
    val model: DeviceViewModel,
    val currentDevice: Device2,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val currentMode: MutableState<ModeItem?>,
    val isWorkingFront: MutableState<Boolean>
) : Function1<Int, Unit> {
    override fun invoke(fId: Int) {
        val itemData: MutableMap<String, String> = mutableMapOf()
        // The event records the bound-device count, the device name and its current status text,
        // all as strings.
        itemData["count"] = model.userData().device.bind_list.size.toString()
        itemData["deviceName"] = currentDevice.deviceName()
        itemData["mode"] = currentDevice.statusText().value.toString()
        MobAgent.onEvent("RALLATO_APP_HOME_DKP_MINIBAR", itemData)
        // Needs a selected mode: the !! throws here, before any command is sent, when currentMode
        // is null.
        LogHelper.loge("currentMode.id--------------" + currentMode.value!!.id())
        // An exception code only shows the "handle the exception first" toast and sends nothing.
        if (fId == DeviceStatus.EXCEPTION.code()) {
            ToastHelper.show(context, "请先处理异常")
        } else if (fId == DeviceStatus.WORKING.code()) {
            coroutineScope.launch {
                // A paused device is resumed with a plain "activate" action, without sending the
                // mode stats again.
                if (currentDevice.status().value == DeviceStatus.PAUSED) {
                    model.sendAction(currentDevice.deviceId(), "activate")
                } else {
                    LogHelper.loge("111111111")
                    // Each stored stat becomes a string map, e.g. id 7, value 30, code "t" gives
                    // userDeviceModeStatsId "7", value "30", code "t".
                    val timesParam = AppHelper.userDeviceModeStatsList.map {
                        mapOf(
                            "userDeviceModeStatsId" to it.id.toString(),
                            "value" to it.value.toString(),
                            "code" to it.code.toString()
                        )
                    }
                    LogHelper.loge("222222222")
                    // isWorkingFront is set before the command so the screen shows working at
                    // once; the failure branch sets it back.
                    isWorkingFront.value = true
                    model.sendCommand(
                        currentDevice.deviceId(),
                        "activate",
                        currentMode.value!!.id(),
                        Optional.of(timesParam)
                    )
                    LogHelper.loge("33333333333")
                    // The result is read from the shared INSTANTCE singleton, and anything other
                    // than true, null included, counts as failure.
                    if (DeviceViewModel.INSTANTCE.commandSuccess().value != true) {
                        // On failure the device fields are reset to idle and its status ends as
                        // EXCEPTION.
                        AppHelper.mockStatus = DeviceStatus.UNUSED
                        currentDevice.status().value = DeviceStatus.UNUSED
                        currentDevice.statusText().value = "待机中"
                        currentDevice.setWorking(false)
                        currentDevice.status().value = DeviceStatus.EXCEPTION
                        isWorkingFront.value = false
                    } else {
                        // On success the refresh runs only after a 3000 ms pause.
                        delay(3000L)
                        DeviceViewModel.INSTANTCE.refreshDevice(currentDevice.deviceId())
                    }
                }
            }
        } else if (fId == DeviceStatus.PAUSED.code()) {
            // The pause code sends "pause"; any code other than these three only produces the
            // analytics event.
            coroutineScope.launch {
                model.sendAction(currentDevice.deviceId(), "pause")
            }
        }
    }
}

/**
 * Dropdown body built on each composition from the menu texts and the current power state.
 */
private class DishModeMenuContent(
    val menuItem: MutableList<String>,
    val currentDevice: Device2,
    val coroutineScope: CoroutineScope,
    val context: Context,
    val activity: DishModeActivity,
    val selecMenuItem: MutableState<String>,
    val isShowMenu: MutableState<Boolean>,
    val model: DeviceViewModel,
    val isNeedOpenDevice: MutableState<Boolean>,
    val menuIcon: List<Int>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(rallatoMenu: ColumnScope, composer: Composer, flags: Int) {
        if ((flags and 81) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) {
            traceEventStart(-41947035, flags, -1, "com.rallato.app.ui.device.DishModeActivity.DishModeContent.<anonymous>.<anonymous> (DishModeActivity.kt:554)")
        }
        // Relabels the first entry as "开机" (power on) when resting, otherwise "关机" (power off); it
        // writes into menuItem, so the list must be non-empty and the caller sees the change.
        val newMenuItem = if (currentDevice.powerState().value == "resting") "开机" else "关机"
        menuItem[0] = newMenuItem
        // Each row gets new action and label objects bound to its own index.
        menuItem.forEachIndexed { index, text ->
            DropdownMenuItem(
                onClick = DishModeMenuItemAction(index, coroutineScope, context, activity, currentDevice, selecMenuItem, isShowMenu, model, isNeedOpenDevice),
                content = composableLambda(composer, -88872760, true, DishModeMenuItemLabel(menuIcon, index, text))
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

/**
 * Suspend body that syncs the mode and then powers the device off.
 */
private class DishModePowerOffCoroutine(
    val currentDevice: Device2,
    val currentMode: MutableState<ModeItem?>,
    val isWorkingFront: MutableState<Boolean>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // currentMode is taken from the device, and the !! on currentMode() throws before
        // "power_off" is sent when the device has no mode.
        currentMode.value = currentDevice.currentMode()
        LogHelper.loge("currentmode ---------------" + currentMode.value)
        // Replaces the global stats list that DishModeMenuClickHandler later reads when starting a
        // mode.
        AppHelper.userDeviceModeStatsList = currentDevice.currentMode()!!.modeStats().map { it ->
            CookModeStat.reTransform(it)
        }.toMutableList()
        val lockValue = "power_off"
        // "power_off" is sent with an empty mode id and no stats.
        DeviceViewModel.INSTANTCE.sendCommand(currentDevice.deviceId(), lockValue, "", Optional.empty())
        isWorkingFront.value = false
        // State is reset before the 2000 ms pause and then refreshed from the device.
        DeviceViewModel.INSTANTCE.resetState()
        delay(2000L)
        DeviceViewModel.INSTANTCE.refreshDevice(currentDevice.deviceId())
    }
}
