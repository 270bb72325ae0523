/*
 * Handles the result of a UCrop image edit. On success it uploads the cropped image, stores the
 * returned URL on the current cloth, saves the cloth and loads the new photo from local storage.
 * All work after the result checks runs in a new coroutine on the main dispatcher, so invoke
 * returns at once. The value of aiSwitchValue decides which cloth field receives the URL.
 * Cancelled or failed results, and results with no output, are only logged.
 */
package com.rallato.app.ui.device.wardro

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import com.yalantis.ucrop.UCrop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 处理图片编辑结果并加载图片
class ImageEditResultHandler(
    private val model: DeviceViewModel,
    private val context: Context,
    private val imgUrl: MutableState<String>,
    private val aiSwitchValue: MutableState<Int>,
    private val currentCloth: MutableState<ClothItem>,
    private val singlePhotoUri: MutableState<Uri?>,
) : (ActivityResult) -> Unit {
    override fun invoke(
        result: ActivityResult,
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            // 获取返回的图片 URI
            val resultUri = result.data?.let { UCrop.getOutput(it) }
            LogHelper.loge("result ============= ${result.data}   $resultUri")
            // A null result Intent and a missing UCrop output both leave resultUri null and end up
            // here.
            if (resultUri != null) {
                // 修改后的图片 URI
                LogHelper.loge("修改后的图片 URI: $resultUri")
                // 处理图片上传和状态赋值
                CoroutineScope(Dispatchers.Main).launch {
                    // 拿到后台返回的 imgUrl
                    val uploadedUrl = ImageUploadHelper.handleImgUri(resultUri)
                    // A fixed 500 ms pause comes between the upload's return and the state update.
                    delay(500)
                    // imgUrl is set before the check, so if the upload returns an empty URL the
                    // state stays empty and nothing is saved or downloaded.
                    imgUrl.value = uploadedUrl

                    // 拿到 imgUrl 才继续
                    if (imgUrl.value.isNotEmpty()) {
                        // 将后台返回的 imgUrl 赋值
                        if (aiSwitchValue.value == 0) {
                            // When aiSwitchValue is 0, the URL goes to imageUrl.
                            SingleCloakClothDetailActivity.getClothItemFlag(currentCloth).imageUrl = imgUrl.value
                        } else {
                            // Any other aiSwitchValue stores the URL in aiImageUrl and clears
                            // imageUrl, so only one of the two stays set.
                            SingleCloakClothDetailActivity.getClothItemFlag(currentCloth).aiImageUrl = imgUrl.value
                            SingleCloakClothDetailActivity.getClothItemFlag(currentCloth).imageUrl = ""
                        }
                        // 保存衣位数据接口
                        model.saveClothes(listOf(ClothItem.toWardrobeClothParam(SingleCloakClothDetailActivity.getClothItemFlag(currentCloth))))

                        // 本地下载加载新照片
                        val downloadedUri = AppHelper.downloadImage(imgUrl.value, context)
                        // The photo state changes only after the save call and the download have
                        // both returned, so the shown image is updated last.
                        singlePhotoUri.value = downloadedUri

                    }
                }
            } else {
                // 编辑返回的图片 URI 为空
                LogHelper.loge("编辑返回的图片 URI 为空")
            }
        } else {
            // 编辑取消或出错
            LogHelper.loge("编辑取消或出错")
        }
    }
}
