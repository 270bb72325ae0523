/*
 * Maps action path strings to platform actions and then carries them out.
 */
package com.rallato.app.http

import android.content.Intent
import android.provider.Settings

import com.rallato.app.helper.AppHelper

enum class PlatformAction {
    BLE,
    WIFI,
    WECHAT_LOGIN;

    companion object {
        /**
         * Unknown strings fall back to BLE, so "foo" opens settings just as "settings/ble" does.
         */
        fun from(str: String): PlatformAction {
            return when (str) {
                "wechat/login" -> WECHAT_LOGIN
                "settings/ble" -> BLE
                "open/wifi"->WIFI
                else -> BLE
            }
        }

        fun handleAction(action: String): String {
            val actionType = from(action)
            when (actionType) {
                WECHAT_LOGIN -> {

                }
                // Both open the general system settings screen. The new-task flag lets the start
                // happen outside an activity, and mApp must be non-null here.
                PlatformAction.BLE, PlatformAction.WIFI -> {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    AppHelper.mApp!!.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }

            }
            // Every action, including the empty WECHAT_LOGIN branch, returns an empty string.
            return ""
        }
    }
}
