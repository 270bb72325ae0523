/*
 * Opens the mode screen for a device card as a suspending step, first pausing 300 ms when a
 * shared-element transition will play. It clears the cached mode stats and current mode, then
 * builds the Intent inside the caller's Ref holder so the caller sees the same Intent. The Intent
 * carries the device id, status and an enabled code, and starts WashModeListActivity for new-UI
 * devices or ProgramActivity otherwise. It adds a scene-transition bundle when the animation flag
 * and cooldown allow, then logs the elapsed time.
 */
package com.rallato.app.ui.main

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

import androidx.compose.foundation.pager.PagerState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.ui.device.ProgramActivity
import com.rallato.app.ui.device.wash.WashModeListActivity

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

class LaunchDeviceActivityAction(
    private val item: DeviceAppVO,
    private val pagerState: PagerState,
    private val intentRef: Ref.ObjectRef<Intent?>,
    private val context: Context
) {
    suspend operator fun invoke() {
        val start = System.currentTimeMillis()
        AppHelper.isReset = false
        // Waits 300 ms only if all these checks pass. The current page's entry must be a
        // DeviceAppVO, and its transAnimUrl must be non-null or the !! throws.
        if (AppSession.INSTANTCE.getAnimateCD(item.deviceId) && AppHelper.isShowTransAni.isNotEmpty() &&
            AppHelper.isShowTransAni[(AppHelper.deviceList[pagerState.currentPage] as DeviceAppVO).deviceId] == true &&
            (AppHelper.deviceList[pagerState.currentPage] as DeviceAppVO).transAnimUrl!!.isNotEmpty()
        ) {
            LogHelper.loge("有动画！！！！========")
            delay(300)
        }
        // Both caches are emptied before the next screen starts, so that screen begins with an
        // empty stats list and an empty mode, not with values left over from another device.
        AppHelper.userDeviceModeStatsList = listOf()
        AppHelper.currentModeCache = DeviceModeClone.FACTORY.empty()
        // 更新 Intent 引用
        intentRef.element =
            Intent(context, if (item.isNewUI) WashModeListActivity::class.java else ProgramActivity::class.java)
        intentRef.element!!.putExtra("deviceId", item.deviceId)
        intentRef.element!!.putExtra("status", item.statusState.value)
        intentRef.element!!.putExtra(
            "homeStatusEnum", if (item.enabledState.value) 4
            else
                0
        )

        // 判断动画条件并启动 Activity
        if (AppHelper.isShowTransAni[item.deviceId] == true && AppSession.INSTANTCE.getAnimateCD(item.deviceId)) {
            // The cast means context must be an Activity on this path, or a ClassCastException is
            // thrown. This check reads isShowTransAni for item's device, while the delay check
            // above reads it for the current page's device.
            context.startActivity(
                intentRef.element, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle()
            )
        } else {
            context.startActivity(intentRef.element)
        }
        val end = System.currentTimeMillis()
        // When the 300 ms wait ran, it is included in this figure.
        val cost = end - start
        // 输出时间消耗
        LogHelper.loge("======== 花费 time =======: $cost ms")
    }
}
