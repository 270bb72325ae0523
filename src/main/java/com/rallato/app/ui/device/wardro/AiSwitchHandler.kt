/*
 * Reacts to a switch value, where 0 means the AI image and any other value the plain image.
 * Picking 0 for an item with no AI image loads the plain image as a bitmap and passes it to
 * OEMAIHelper.getAIPhoto with a SegmentationResultCallback that holds all the shared states. Every
 * other case writes the switch, display type and shown URL into the shared states, then saves the
 * item and downloads the shown image in a coroutine.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.OEMAIHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AI 开关处理类，作为一个实现函数类型的类来处理逻辑
 */
class AiSwitchHandler(
    private val scope: CoroutineScope, // Compose 作用域
    private val currentClothState: MutableState<ClothItem>, //衣服状态
    private val activity: SingleCloakClothDetailActivity, // activity
    private val isLoadingState: MutableState<Boolean>, // Loading 状态
    private val model: DeviceViewModel, // ViewModel
    private val context: Context, // 上下文
    private val imgUrlState: MutableState<String>, //图片地址状态
    private val aiSwitchValueState: MutableState<Int>, //开关状态
    private val singlePhotoUriState: MutableState<Uri?>, // 图片 URI 状态
) : (Int) -> Unit {

    override fun invoke(it: Int) {
        val currentCloth = SingleCloakClothDetailActivity.getClothItemFlag(currentClothState)
        LogHelper.loge("currentCloth.aiImageUrl. ====== ${currentCloth.aiImageUrl} currentCloth.imageUrl ====== ${currentCloth.imageUrl} ${currentCloth.aiImageUrl.length == 0} ")

        // Only switching to 0 while aiImageUrl is empty starts AI generation; 0 with an AI URL
        // present, or any other value, takes the else path.
        if (it == 0 && currentCloth.aiImageUrl.length == 0) {
            scope.launch {
                // Loading turns on before the fetch; on success it is not turned off here, and the
                // callback is given the same loading state.
                SingleCloakClothDetailActivity.setBooleanValueFlag(isLoadingState, true)
                // The item is read again inside the coroutine, so the imageUrl used is the one
                // current when the coroutine runs.
                val currentCloth = SingleCloakClothDetailActivity.getClothItemFlag(currentClothState)

                val bitmap = ImageUploadHelper.urlToBitmapWithCoil(activity, currentCloth.imageUrl)

                bitmap?.let {
                    val callback = SegmentationResultCallback(
                        coroutineScope = scope,
                        model = model,
                        context = context,
                        imgUrl = imgUrlState,
                        currentCloth = currentClothState,
                        aiSwitchValue = aiSwitchValueState,
                        isLoading = isLoadingState,
                        singlePhotoUri = singlePhotoUriState,
                        activity = activity
                    )
                    OEMAIHelper.getAIPhoto(it, callback)
                }
                // With a null bitmap, loading is reset and the switch state stays unchanged.
                if (bitmap == null) {
                    SingleCloakClothDetailActivity.setBooleanValueFlag(isLoadingState, false)
                }
            }
        } else {
            SingleCloakClothDetailActivity.setIntValueFlag(aiSwitchValueState, it)

            val currentCloth = SingleCloakClothDetailActivity.getClothItemFlag(currentClothState)
            // displayType mirrors the switch as a Long, e.g. 1 gives 1L.
            currentCloth.displayType = SingleCloakClothDetailActivity.getIntValueFlag(aiSwitchValueState).toLong()
            SingleCloakClothDetailActivity.setTextState(imgUrlState, if (SingleCloakClothDetailActivity.getIntValueFlag(aiSwitchValueState) == 0) currentCloth.aiImageUrl else currentCloth.imageUrl)

            scope.launch {
                val tarr = listOf(ClothItem.toWardrobeClothParam(SingleCloakClothDetailActivity.getClothItemFlag(currentClothState)))

                model.saveClothes(tarr);
                // Runs after the save and reads imgUrlState at that point; the downloaded URI
                // replaces the photo state.
                val uri = AppHelper.downloadImage(SingleCloakClothDetailActivity.getTextState(imgUrlState), context)
                SingleCloakClothDetailActivity.setUriState(singlePhotoUriState, uri)

            }
        }

    }


}
