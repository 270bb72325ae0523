/*
 * Upload button handler: it raises the loading flag through the shared Ref and starts
 * uploadAllPhotos in the given scope.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

private class UploadClickAction(
    private val isLoading: Ref.ObjectRef<MutableState<Boolean>>,
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: UploadClothActivity,
    private val groupedPhotos: MutableState<Map<String, List<ClothItem>>>,
) : Function0<Unit> {

    override fun invoke() {
        // Set before the launch so the loading state shows at once; uploadAllPhotos lowers it
        // through the same Ref when the save returns.
        isLoading.element.value = true
        scope.launch {
            uploadAllPhotos(model, isLoading, activity, groupedPhotos)
        }
    }
}
