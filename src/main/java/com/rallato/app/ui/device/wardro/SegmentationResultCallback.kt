/*
 * Takes the outcome of an image segmentation and feeds it into the detail screen's shared state. A
 * result bitmap is turned into a Uri and passed to imageUploadCoroutine. A failure launches
 * aiImageRetryCoroutine, which asks the view model for an AI image. Both run in the supplied scope
 * and write the same MutableState holders.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.SegmentationCallback
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SegmentationResultCallback(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val context: Context,
    private val imgUrl: MutableState<String>,
    private val currentCloth: MutableState<WardrobeClothItemClone>,
    private val aiSwitchValue: MutableState<Int>,
    private val isLoading: MutableState<Boolean>,
    private val singlePhotoUri: MutableState<Uri?>,
    private val activity: SingleCloakClothDetailActivity
) : SegmentationCallback {

    override fun onSuccess(resultBitmap: Bitmap) {
        // If this Uri is null, the upload coroutine only clears the loading flag.
        val aiUri = ImageUploadHelper.bitmapToUri(resultBitmap)
        coroutineScope.launch {
            imageUploadCoroutine(
                aiUri, model, context, imgUrl, currentCloth,
                aiSwitchValue, isLoading, singlePhotoUri
            )
        }
    }

    /**
     * The error text is not used; every failure falls back to asking the view model for an AI
     * image.
     */
    override fun onFailure(error: String) {
        LogHelper.loge("11111111111111")

        coroutineScope.launch {
            aiImageRetryCoroutine(
                model, activity, context, currentCloth,
                imgUrl, aiSwitchValue, isLoading, singlePhotoUri
            )
        }
    }
}
