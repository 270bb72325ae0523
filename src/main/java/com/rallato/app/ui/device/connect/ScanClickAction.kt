/*
 * Click handler that fills the first two FRP slots and then opens ScanActivity with
 * CodeType.BARCODE as its "type" extra.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.CodeType

class ScanClickAction (private val context: Context,private val activity: ChooseDeviceActivity) : () -> Unit {
    override fun invoke() {
        val type = CodeType.BARCODE
        // Both slots are written before startActivity, so they already hold these values when
        // ScanActivity is launched.
        AppHelper.FRP[0] = "scan"
        AppHelper.FRP[1] = "3"
        val intent = Intent(context, ScanActivity::class.java).putExtra("type", type)
        activity.startActivity(intent)
    }
}
