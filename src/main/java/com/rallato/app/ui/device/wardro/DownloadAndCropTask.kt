/*
 * Downloads the current cloth's image and stores the local URI in singlePhotoUriDelegate. If a URI
 * came back, it launches a square UCrop session through pickMediaLauncher. It suspends during the
 * download, so it must be called from a coroutine.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.yalantis.ucrop.UCrop
import java.util.Date

/**
 * The crop output URI is the input URI with the current epoch milliseconds inserted nine
 * characters before its end. Example: ".../img_0001.jpeg" becomes ".../img_<millis>0001.jpeg". A
 * URI string shorter than nine characters makes the insert throw.
 */
suspend fun DownloadAndCropTask(
    context: Context,
    pickMediaLauncher: ActivityResultLauncher<Intent>,
    currentClothDelegate: MutableState<ClothItem>,
    singlePhotoUriDelegate: MutableState<Uri?>,
) {
    //异步下载图片
    val imgUri = AppHelper.downloadImage(
        currentClothDelegate.value.imageUrl,
        context
    )
    // 更新单个照片的 URI 状态
    singlePhotoUriDelegate.value = imgUri
    // 检查单个照片的 URI 是否存在
    if (singlePhotoUriDelegate.value != null) {
        // 记录日志
        LogHelper.loge("singlePhotoUri ========= ${singlePhotoUriDelegate.value}")
        //create an intent to crop the image
        val uCrop = UCrop.of(
            singlePhotoUriDelegate.value!!,
            //输出路径中插入当前时间戳
            Uri.parse(
                StringBuilder(singlePhotoUriDelegate.value.toString())
                    .insert(singlePhotoUriDelegate.value.toString().length - 9, Date().time.toString())
                    .toString()
            )
            //设置宽高比
        ).withAspectRatio(1f, 1f)
        // When the download gives null, no intent is built or launched and the state is left null.
        val uCropIntent =
            uCrop.getIntent(context)
        // The cropped result is delivered to whatever callback pickMediaLauncher was registered
        // with.
        pickMediaLauncher.launch(uCropIntent)
    }
}
