/*
 * Limits gallery selection to one image through the shared helper, then shows the image picker
 * dialog with the activity's capture and picker request codes.
 */
package com.rallato.app.ui.device

import android.content.Context
import com.rallato.app.component.ImagePickerDialog
import com.rallato.app.helper.AppHelper

internal class ShowImagePickerAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        AppHelper.pickeGalleryMaxSize = 1
        ImagePickerDialog(
            context,
            ScanResultActivity.REQUEST_SCAN_IMAGE_CAPTURE,
            ScanResultActivity.REQUEST_SCAN_IMAGE_PICKER
        ).show()
    }
}
