/*
 * For each picked URI, saves the image to a file on the IO dispatcher, segments the decoded bitmap
 * and uploads that result, then starts an async upload of the original URI in the caller's scope.
 * Once all uploads finish, several results open UploadClothActivity with both URL lists and the
 * wardrobe codes. A single result is sent for recognition and opens MultiCloakClothDetailActivity
 * with the recognized or default item. The loading state is cleared on every path, and any
 * exception is only logged.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class UploadClothesCoroutine(
    private val uris: List<Uri>,
    private val uploadTasks: MutableList<Deferred<String>>,
    private val activity: CloakroomActivity,
    private val context: Context,
    private val aiImgUrls: MutableList<String>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            for ((index, uri) in uris.withIndex()) {
                val file = withContext(Dispatchers.IO) {
                    SaveBitmapToFileCoroutine(activity, uri, context)()
                }
                // A failed decode or a segmentation exception gives a null bitmap, so that image
                // gets an empty AI URL and the loop goes on.
                val bitmap: Bitmap? = try {
                    CloakroomActivity.segmentPhotoAsync(BitmapFactory.decodeFile(file?.absolutePath)!!)
                } catch (e: Exception) {
                    null
                }
                var ai_img = ""
                // 只有分割成功才上传
                if (bitmap != null) {
                    val uriFile = ImageUploadHelper.bitmapToUri(bitmap)
                    val url = if (uriFile != null) ImageUploadHelper.handleImgUri(uriFile) else ""
                    ai_img = url?.toString() ?: ""
                }
                // aiImgUrls must hold no more than index entries here, or add(index, …) throws
                // IndexOutOfBoundsException.
                aiImgUrls.add(index, ai_img)
                // Original uploads run concurrently while the loop moves to the next image.
                val uploadTask = scope.async {
                    HandleImageUriCoroutine(uri)() as String
                }
                uploadTasks.add(uploadTask)
            }

            // If any upload fails, awaitAll rethrows and the catch below runs, so no activity is
            // started.
            val results = uploadTasks.awaitAll()
            LogHelper.loge("所有图片上传成功: $results")
            // With no URIs the result list is empty, so first() in the single-item branch throws
            // and the error is only logged.
            if (results.size > 1) {  //多件上传
                AppHelper.needSaveData = false
                CloakroomActivity.getLoadingState(activity).value = false
                activity.startActivity(
                    Intent(
                        context,
                        UploadClothActivity::class.java
                    ).putStringArrayListExtra("urlList", ArrayList(results))
                        .putStringArrayListExtra("aiList", ArrayList(aiImgUrls))
                        .putExtra(
                            "wardro",
                            CloakroomActivity.getWardroCodes(activity).joinToString(",")
                        )
                )

            }else {   // 单件上传
                LogHelper.loge("wardroCodeList.first() ======= ${CloakroomActivity.getWardroCodes(activity).first()}")
                DeviceViewModel.INSTANTCE.recognizeCloth(results.first(), CloakroomActivity.getWardroCodes(activity).first(),false)
                val clothDetail = DeviceViewModel.INSTANTCE.uiState.user.wardrobe_temp_cloth
                val d = ClothItem.init()
                val itemList = ClothItem.reTransform(d)
                // Falls back to the item built from ClothItem.init() when the view model holds no
                // temporary cloth after recognition.
                val clothItem = if (clothDetail.isPresent) {
                    clothDetail.get()
                } else {
                    itemList
                }
                AppHelper.needSaveData = false
                AppHelper.uploadLocalClothList.clear()
                val clotheItem = ClothItem.transform(clothItem!!)
                AppHelper.uploadLocalClothList.addAll(listOf(clotheItem))
                CloakroomActivity.getLoadingState(activity).value = false
                LogHelper.loge("clothItem ---========${ClothItem.transform(clothItem)}")
                activity.startActivity(
                    Intent(
                        context,
                        MultiCloakClothDetailActivity::class.java
                    ).putExtra("item",ClothItem.transform(clothItem))
                )
            }
        } catch (e: Exception) {
            LogHelper.loge("处理或上传图片时出错: ${e.message}")
        } finally {
            CloakroomActivity.getLoadingState(activity).value = false
        }
    }
}
