/*
 * Decodes the picked image's content URI into a bitmap and writes it as JPEG into the file that
 * getFileFromUri returns for that URI. That file is overwritten and then returned.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.File
import java.io.FileOutputStream

import com.rallato.app.component.imgpicker.ImagePickItem

// 图片压缩并保存到本地
suspend fun CloakroomActivity.compressImageToFile(
    item: ImagePickItem,
    context: Context
): File {
    val inputStream = contentResolver.openInputStream(Uri.parse(item.contentUri))
    val bitmap = BitmapFactory.decodeStream(inputStream)
    // The !! throws a NullPointerException when getFileFromUri returns null.
    val path = getFileFromUri(context, Uri.parse(item.contentUri))!!
    FileOutputStream(path).use { out ->
        bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            50,
            out
        ) // 压缩质量设为50%
    }
    return path // 返回压缩后的文件
}
