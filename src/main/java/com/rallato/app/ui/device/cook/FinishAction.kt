/*
 * Handles the page's close action. When the device reports running it first starts MainActivity
 * from context, and in every case it then finishes the cook detail activity.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.main.MainActivity

/**
 * 关闭页面；设备 running 时先打开主页
 */
internal class FinishAction(
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val activity: CookDetailActivity
) : () -> Unit {

    override fun invoke() {
        if (currentDevice.running) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
        activity.finish()
    }
}
