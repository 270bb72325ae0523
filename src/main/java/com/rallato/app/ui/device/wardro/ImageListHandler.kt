/*
 * Turns images chosen in the picker into uploads and then opens the next screen. invoke closes the
 * picker at once. For a non-empty selection, it starts one coroutine in scope that goes through
 * the images in order: each is compressed on Dispatchers.IO, an AI copy is segmented and uploaded,
 * and an async upload of the image itself is started. Once all uploads finish, several images open
 * UploadClothActivity, and a single image is recognized and opened in
 * MultiCloakClothDetailActivity.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import com.rallato.app.component.imgpicker.viewmodel.AssetViewModel
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.models.WardrobeClothes
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.component.imgpicker.ImagePickItem
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 图片列表处理器
class ImageListHandler(
    private val activity: CloakroomActivity,
    private val scope: CoroutineScope,
    private val context: Context,
    private val isShowPicker: MutableState<Boolean>
) : (List<ImagePickItem>, AssetViewModel) -> Unit {
    
    override fun invoke(selectedImages: List<ImagePickItem>, vm: AssetViewModel) {
        LogHelper.loge("list =========== $selectedImages")
        // An empty selection starts no work; only the picker is closed below.
        if (selectedImages.isNotEmpty()) {
            activity.loadingState.value = true
            val aiList = arrayListOf<String>()
            // Filled in image order, so the awaited results line up with selectedImages.
            val deferredTasks: MutableList<Deferred<String>> = ArrayList()
            scope.launch {
                try {
                    // coroutineScope makes a failing upload cancel the others and rethrow into the
                    // catch below.
                    coroutineScope {
                        // Images are handled one at a time; only the async uploads overlap with
                        // later images' compression and segmentation.
                        selectedImages.forEachIndexed { index, imageItem ->
                            val uri = withContext(Dispatchers.IO) {
                                activity.compressImageToFile(imageItem, context)
                            }
                            // A failed decode or segmentation only skips the AI image
                            val file = try {
                                // A null from compression or decoding fails here and lands in the
                                // catch, giving null.
                                val bitmap = BitmapFactory.decodeFile(uri?.absolutePath)!!
                                CloakroomActivity.segmentPhotoAsync(bitmap)
                            } catch (e: Exception) {
                                null
                            }
                            file?.let {
                                // Earlier images that failed above get an empty string, so each AI
                                // image keeps its image's index.
                                while (aiList.size < index) aiList.add("")
                                // A null URI or upload result is stored as an empty string.
                                val url = ImageUploadHelper.bitmapToUri(it)?.let { ImageUploadHelper.handleImgUri(it) } ?: ""
                                // After the padding, aiList.size equals index, so this appends.
                                aiList.add(index, url)
                            }
                            val deferred = async {
                                loadImageFromUri(imageItem)
                            }
                            deferredTasks.add(deferred)
                        }
                        val list: List<String> = deferredTasks.awaitAll()
                        LogHelper.loge("所有图片上传成功: $list")
                        // list holds one entry per selected image, so the else branch means
                        // exactly one image.
                        if (list.size > 1) {
                            AppHelper.needSaveData = false
                            activity.loadingState.value = false
                            // The "wardro" extra joins all wardrobe codes with commas, e.g. codes
                            // A and B give "A,B".
                            activity.startActivity(
                                Intent(context, UploadClothActivity::class.java)
                                    .putStringArrayListExtra("urlList", ArrayList(list))
                                    .putStringArrayListExtra("aiList", ArrayList(aiList))
                                    .putExtra(
                                        "wardro",
                                        CloakroomActivity.getWardroCodes(activity).joinToString(",")
                                    )
                            )
                        } else {
                            // first() throws on an empty code list, which sends control to the
                            // catch before any recognition.
                            LogHelper.loge(
                                "wardroCodeList.first() ======= " + CloakroomActivity.getWardroCodes(
                                    activity
                                ).first()
                            )
                            // The recognized cloth is read back from
                            // uiState.user.wardrobe_temp_cloth right after this call returns.
                            DeviceViewModel.INSTANTCE
                                .recognizeCloth(list.first(), CloakroomActivity.getWardroCodes(activity).first(), false)
                            val wardrobeTempCloth: Optional<WardrobeClothes> =
                                DeviceViewModel.INSTANTCE.uiState.user
                                    .wardrobe_temp_cloth
                            val defaultCloth = ClothItem.reTransform(ClothItem.init())
                            // With no temp cloth present, a blank item from ClothItem.init() is
                            // shown instead.
                            val clothes = if (wardrobeTempCloth.isPresent()) wardrobeTempCloth.get() else defaultCloth
                            AppHelper.needSaveData = false
                            // uploadLocalClothList is replaced so it holds only this one item.
                            AppHelper.uploadLocalClothList.clear()
                            AppHelper.uploadLocalClothList.addAll(listOf(ClothItem.transform(clothes!!)))
                            activity.loadingState.value = false
                            LogHelper.loge("clothItem ---========${ClothItem.transform(clothes)}")
                            activity.startActivity(
                                Intent(context, MultiCloakClothDetailActivity::class.java)
                                    .putExtra("item", ClothItem.transform(clothes))
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Errors are only logged; the selection is still cleared below.
                    LogHelper.loge("处理或上传图片时出错: ${e.message}")
                } finally {
                    // Runs on every exit, so the loading state never stays set.
                    activity.loadingState.value = false
                }
                vm.clearSelected()
            }
        }
        // Runs right away, before the coroutine finishes and also for an empty selection.
        CloakroomActivity.writeFlagStateValue(isShowPicker, false)
    }
}
