/*
 * Handles a tap on the top action. A device in the exception state opens the web view on its
 * fault-reminder page, built from the host, the device id and the fault code. Any other state
 * toggles the top action's visibility instead. The URL goes in the "url" extra and is started from
 * the activity; the context only builds the intent.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.HostConfig
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.webview.RallatoWebview

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class TopActionClickAction(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val context: Context,
    private val isShowTopAction: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Only the exception state opens the fault page, and on that path the visibility state is
        // left unchanged.
        if (currentDevice.element.workState.value == DeviceStatus.EXCEPTION) {
            // faultCode is the second "##"-separated field of serviceTag, so "x##E1" gives E1. A
            // tag without "##" gives an empty faultCode. HostConfig.host is joined
            // directly with the path.
            activity.startActivity(
                Intent(context, RallatoWebview::class.java)
                    .putExtra(
                        "url",
                        "${HostConfig.host}fault-reminder?deviceId=${currentDevice.element.deviceId}&faultCode=${currentDevice.element.serviceTag.split("##").getOrElse(1) { "" }}"
                    )
            )
        } else {
            isShowTopAction.value = !isShowTopAction.value
        }
    }
}
