/*
 * Handles a pick on the AI photo / original photo switch; the pager's switch calls it with the
 * chosen index. When index 0 is picked and the current cloth has no AI image URL yet, it decodes
 * the single photo URI into a Bitmap and asks OEMAIHelper for a local AI image. If that fails, it
 * falls back to model.generateAiImage with the cloth's imageUrl. Any other pick only writes the
 * index into aiSwitchValueDelegate and displayType, then shows aiImageUrl or imageUrl. Every path
 * writes into the MutableState holders passed to the constructor, and isLoadingDelegate set here
 * is cleared on each way the request can end.
 */
package com.rallato.app.ui.device.wardro

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.OEMAIHelper
import com.rallato.app.helper.SegmentationCallback
import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 处理 AI 相册 / 原图切换的逻辑
 */
class AiPhotoClickHandler(
    private val currentClothDelegate: MutableState<ClothItem>,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val singlePhotoUriDelegate: MutableState<Uri?>,
    private val coroutineScope: CoroutineScope,
    private val imgUrlDelegate: MutableState<String>,
    private val aiSwitchValueDelegate: MutableState<Int>,
    private val model: DeviceViewModel,
) : (Int) -> Unit {

    /**
     * Index 0 means the AI view and anything else means the original. The AI request runs only
     * when aiImageUrl is empty, and then singlePhotoUriDelegate must already hold a URI, since the
     * !! throws on null.
     */
    override fun invoke(value: Int) {
        // AI 相册，且当前服饰还没有 AI 图片链接
        if (value == 0 && currentClothDelegate.value.aiImageUrl.isEmpty()) {
            // 标记加载状态为 true
            isLoadingDelegate.value = true
            // 获取单张照片的 Uri，并将其转换为 Bitmap
            val bitmap = ImageUploadHelper.uriToBitmap(singlePhotoUriDelegate.value!!)
            // 调用 OEMAIHelper.getAIPhoto 获取 AI 处理后的照片
            if (bitmap != null) {
                // Both callbacks put their state updates inside coroutineScope.launch, so the
                // writes run in that scope's context rather than directly inside the callback.
                OEMAIHelper.getAIPhoto(bitmap, object : SegmentationCallback {
                    /**
                     * 处理成功的回调
                     * @param resultBitmap 处理后的 Bitmap
                     */
                    override fun onSuccess(resultBitmap: Bitmap) {
                        // 将 Bitmap 转换为 Uri
                        val resultUri = ImageUploadHelper.bitmapToUri(resultBitmap)
                        // 在日志中记录成功
                        LogHelper.loge("本地AI成功")
                        // 在协程中处理 UI 更新
                        coroutineScope.launch {
                            // 更新当前服饰的 AI 图片链接
                            currentClothDelegate.value.aiImageUrl = resultUri?.let {
                                // If bitmapToUri gives null, the let yields null and toString()
                                // stores the text "null" as aiImageUrl. A non-null URI is passed
                                // through handleImgUri first.
                                ImageUploadHelper.handleImgUri(it)
                            }.toString()
                            // 更新 imgUrl 状态
                            imgUrlDelegate.value = currentClothDelegate.value.aiImageUrl
                            // 标记加载状态为 false
                            isLoadingDelegate.value = false
                            // 更新选择的分段索引为 AI 相册
                            aiSwitchValueDelegate.value = 0
                            // 更新当前服饰的显示类型为已选择的分段索引
                            currentClothDelegate.value.displayType = aiSwitchValueDelegate.value.toLong()
                            // 记录日志
                            LogHelper.loge("11111currentCloth.displayType  ========= ${currentClothDelegate.value.displayType}")
                        }
                    }

                    /**
                     * 处理失败的回调
                     * @param error 错误信息
                     */
                    override fun onFailure(error: String) {
                        // 本地处理失败时改由 ViewModel 请求 AI 图片并处理结果
                        coroutineScope.launch {
                            // 获取当前服饰的原始图片链接
                            val s = currentClothDelegate.value.imageUrl
                            // The outcome is read from model.updateResult right after this call
                            // returns. Only a value of exactly true counts as success, so false or
                            // null both go to the else branch.
                            model.generateAiImage(s)
                            // 检查是否已成功获取 AI 图片
                            if (model.updateResult.value == true) {
                                // 检查用户是否拥有有效的 AI 图片链接
                                if (model.uiState.user.wardrobe_temp_ai_image.isPresent) {
                                    //将当前服饰的 AI 图片链接设为新的链接
                                    currentClothDelegate.value.aiImageUrl = model.uiState.user.wardrobe_temp_ai_image.get()
                                    //记录日志
                                    LogHelper.loge("currentCloth.aiImageUrl. ====== ${currentClothDelegate.value.aiImageUrl}  ")
                                    //更新 imgUrl
                                    imgUrlDelegate.value = currentClothDelegate.value.aiImageUrl
                                    //更新选择的分段索引为 AI 相册
                                    aiSwitchValueDelegate.value = 0
                                    // 更新当前服饰的显示类型为已选择的分段索引
                                    currentClothDelegate.value.displayType =
                                        aiSwitchValueDelegate.value.toLong()
                                    //标记加载状态为 false
                                    isLoadingDelegate.value = false
                                    // 记录日志
                                    LogHelper.loge("22222currentCloth.displayType  ========= ${currentClothDelegate.value.displayType}")
                                } else {
                                    // 记录日志
                                    LogHelper.loge("44444444444")
                                }
                            } else {
                                // When the server request also fails, the switch falls back to the
                                // original photo: index 1, so displayType becomes 1.
                                // imgUrlDelegate is not touched here.
                                isLoadingDelegate.value = false
                                aiSwitchValueDelegate.value = 1
                                currentClothDelegate.value.displayType = aiSwitchValueDelegate.value.toLong()
                                // 记录日志
                                LogHelper.loge("333333currentCloth.displayType  ========= ${currentClothDelegate.value.displayType}")
                            }
                            // 标记加载状态为 false
                            isLoadingDelegate.value = false
                            // Runs after every branch, once updateResult and
                            // wardrobe_temp_ai_image have already been read.
                            model.resetState()
                        }
                    }
                })
            } else {
                // 无法解码图片时结束加载状态
                isLoadingDelegate.value = false
            }
        } else {
            // 更新选择的分段索引
            aiSwitchValueDelegate.value = value
            // 更新当前服饰的显示类型
            currentClothDelegate.value.displayType = aiSwitchValueDelegate.value.toLong()
            // imgUrl 在 AI 相册和原相册之间切换
            imgUrlDelegate.value = if (aiSwitchValueDelegate.value == 0) currentClothDelegate.value.aiImageUrl
            else currentClothDelegate.value.imageUrl
            // 记录日志
            LogHelper.loge("444444 currentCloth.displayType  ========= ${currentClothDelegate.value.displayType}")
        }
    }
}
