/*
 * Opens ConnectSuccessActivity for a device card, passing the given serial id, the item's device
 * id, an empty bleId and the fixed isOldOrNewOnline value 2 as intent extras.
 */
package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent
import com.rallato.app.model.DeviceAppVO

class OpenConnectSuccessAction(
    private val context: Context,
    private val deviceSerialId: String,
    private val item: DeviceAppVO
) : () -> Unit {
    override fun invoke(): Unit {
        context.startActivity(
            Intent(context, com.rallato.app.ui.device.connect.ConnectSuccessActivity::class.java)
                .putExtra("deviceSerialId", deviceSerialId)
                .putExtra("bleId", "")
                .putExtra("isOldOrNewOnline", 2)
                .putExtra("deviceId", item.deviceId)
        )
    }

}
