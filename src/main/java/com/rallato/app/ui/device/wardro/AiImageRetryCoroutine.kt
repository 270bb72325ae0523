/*
 * Requests an AI image for the current cloth from its original image URL and applies the result to
 * the shared screen state. If the request succeeds and a temporary AI image is present, that image
 * becomes the shown and saved one. If it fails, a toast appears and the display falls back to the
 * original image. Every path then clears loading, refreshes user data and downloads whatever
 * imgUrl holds into singlePhotoUri.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun aiImageRetryCoroutine(
    model: DeviceViewModel,
    activity: SingleCloakClothDetailActivity,
    context: Context,
    currentCloth: MutableState<WardrobeClothItemClone>,
    imgUrl: MutableState<String>,
    aiSwitchValue: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    singlePhotoUri: MutableState<Uri?>
) {

    model.generateAiImage(currentCloth.value.imageUrl)

    // A null or false updateResult counts as failure and takes the else branch.
    if (model.updateResult.value == true) {
        LogHelper.loge("222222222")

        if (model.uiState.user.wardrobe_temp_ai_image.isPresent) {
            LogHelper.loge("3333333333")
            currentCloth.value.aiImageUrl = model.uiState.user.wardrobe_temp_ai_image.get()

            LogHelper.loge("currentCloth.aiImageUrl. ====== ${currentCloth.value.aiImageUrl}  ")

            imgUrl.value = currentCloth.value.aiImageUrl

            aiSwitchValue.value = 0

            currentCloth.value.displayType = aiSwitchValue.value.toLong()

            model.saveClothes(listOf(WardrobeClothItemClone.toWardrobeClothParam(currentCloth.value)))


        }else{
            LogHelper.loge("44444444444")

        }

    } else {
        LogHelper.loge("5555555555555")
        ToastHelper.showContextToast(activity, "图片转换失败")

        // imgUrl is left unchanged here, so the download below fetches the image that was already
        // shown.
        aiSwitchValue.value = 1

        currentCloth.value.displayType = aiSwitchValue.value.toLong()

    }

    isLoading.value = false

    model.refreshUserData()

    val filePath = imgUrl.value

    singlePhotoUri.value = AppHelper.downloadImage(filePath, context)

}
