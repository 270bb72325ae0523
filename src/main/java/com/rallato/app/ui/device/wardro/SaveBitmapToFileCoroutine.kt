/*
 * Decodes the image at a Uri and writes it as JPEG at quality 50 into the file from
 * getFileFromUri, which is the cache copy on Android Q and above.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

internal class SaveBitmapToFileCoroutine constructor(
    private val activity: CloakroomActivity,
    private val uri: Uri,
    private val context: Context
) {
    operator fun invoke(): File {
        val bitmap = activity.contentResolver.openInputStream(uri).use { input ->
            BitmapFactory.decodeStream(input)
        }
        // The !! throws when getFileFromUri returns null.
        val file = activity.getFileFromUri(context, uri)!!
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)
        }
        return file
    }
}
