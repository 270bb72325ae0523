/*
 * Uploads an image Uri and records the returned URL as the cloth's AI image. It then switches the
 * display to that image, saves the cloth through the view model and downloads the image into
 * singlePhotoUri.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.viewmodel.DeviceViewModel

//suspend -> 协程
suspend fun imageUploadCoroutine(
    aiUri: Uri?,
    model: DeviceViewModel,
    context: Context,
    imgUrl: MutableState<String>,
    currentCloth: MutableState<WardrobeClothItemClone>,
    aiSwitchValue: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    singlePhotoUri: MutableState<Uri?>
) {

    // 无图片时不上传，也不保存
    if (aiUri == null) {
        // A null Uri only clears the loading flag; no state changes and no save happen.
        isLoading.value = false
        return
    }
    imgUrl.value = aiUri?.let { ImageUploadHelper.handleImgUri(it) }.toString()

    LogHelper.loge("imgUrl ==========${imgUrl.value}")


    // The uploaded URL is stored as the AI image URL.
    currentCloth.value.aiImageUrl = imgUrl.value

    aiSwitchValue.value = 0

    // The switch was just set to 0, so this always picks aiImageUrl, which is the uploaded URL.
    imgUrl.value = (if (aiSwitchValue.value == 0) currentCloth.value.aiImageUrl else currentCloth.value.imageUrl).toString()

    currentCloth.value.displayType = aiSwitchValue.value.toLong()

    listOf(WardrobeClothItemClone.toWardrobeClothParam(currentCloth.value)).apply {

        model.saveClothes(this)

    }

    isLoading.value = false


    val filePath = imgUrl.value

    // The loading flag is already false here, so the download finishes after loading has ended.
    singlePhotoUri.value = AppHelper.downloadImage(filePath, context)
}
