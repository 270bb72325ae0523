/*
 * Wraps ImageUploadHelper.handleImgUri for a single Uri as an invokable suspend object.
 */
package com.rallato.app.ui.device.wardro

import android.net.Uri
import com.rallato.app.helper.ImageUploadHelper

internal class HandleImageUriCoroutine constructor(
    private val uri: Uri
) {
    suspend operator fun invoke(): Any? {
        return ImageUploadHelper.handleImgUri(uri)
    }
}
