/*
 * Limits the gallery selection to one image through a shared AppHelper setting, then shows an
 * image picker dialog with ScanResultActivity's capture and picker request codes.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import com.rallato.app.component.ImagePickerDialog
import com.rallato.app.helper.AppHelper

/**
 * 打开图片选择弹窗
 */
class ImagePickerAction(private val context: Context) : () -> Unit {

    override fun invoke() {
        // 设置图片个数
        AppHelper.pickeGalleryMaxSize = 1
        ImagePickerDialog(
            context,
            ScanResultActivity.REQUEST_SCAN_IMAGE_CAPTURE,
            ScanResultActivity.REQUEST_SCAN_IMAGE_PICKER,
        ).show()
    }
}
