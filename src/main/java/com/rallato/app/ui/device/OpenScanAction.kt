/*
 * Click action that writes "scan" and "3" into the first two slots of AppHelper.FRP, then opens
 * ScanActivity in barcode mode.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.ScanType

/**
 * 写入 FRP 后跳到 ScanActivity 进行条码扫描。
 */
class OpenScanAction(
    private val context: Context,
    private val activity: ChooseDeviceActivity
) : () -> Unit {

    companion object {
        const val ID = "scan"
    }

    override fun invoke() {
        val mutableList = AppHelper.FRP
        // These index writes throw if FRP holds fewer than two elements.
        mutableList[0] = ID
        mutableList[1] = "3"
        val intent = Intent(context, ScanActivity::class.java)
            .putExtra("type", ScanType.BARCODE)
        activity.startActivity(intent)
    }
}
