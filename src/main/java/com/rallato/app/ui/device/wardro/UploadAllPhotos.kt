/*
 * Saves every item from all groups in one saveClothes call, then clears the loading flag and
 * finishes the activity.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

/** 批量上传全部衣物，完成后取消加载状态并关闭 Activity。 */
internal suspend fun uploadAllPhotos(
    model: DeviceViewModel,
    isLoading: Ref.ObjectRef<MutableState<Boolean>>,
    activity: UploadClothActivity,
    groupedPhotos: MutableState<Map<String, List<ClothItem>>>,
) {
    model.saveClothes(UploadClothActivity.readGroupedMap(groupedPhotos).values.flatten().map { ClothItem.toWardrobeClothParam(it) })
    // Runs only after saveClothes returns; an exception from it skips both this reset and finish.
    isLoading.element.value = false
    activity.finish()
}
