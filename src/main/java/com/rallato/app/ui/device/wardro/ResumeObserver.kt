/*
 * A lifecycle observer that, on each resume, syncs the grouped photo state with the global upload
 * list in AppHelper and ignores every other event. When needSaveData is set, it rebuilds the map
 * from that list. Otherwise it empties the list and only logs the current groups.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

internal class ResumeObserver(
    private val groupedPhotos: MutableState<MutableMap<String, List<ClothItem>>>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // 界面恢复可见时，检查全局是否有待保留的上传数据
                if (AppHelper.needSaveData) {
                    LogHelper.loge("resume ======== ${AppHelper.uploadLocalClothList}")
                    // 取出全局列表，重新按类别分组刷新界面
                    val localList = AppHelper.uploadLocalClothList
                    // Groups by primaryClassify.desc. Items with descs A, A, B give {A: [first,
                    // second], B: [third]}, and list order is kept within each key.
                    val regroupedMap = localList.groupBy { it.primaryClassify.desc }
                    // Clearing first drops categories missing from the global list, so no stale
                    // entries remain.
                    UploadClothActivity.readGroupedMap(groupedPhotos).clear()
                    regroupedMap.forEach { (category, itemList) -> UploadClothActivity.readGroupedMap(groupedPhotos)[category] = itemList }
                } else {
                    // 无待保留数据时，清空全局临时列表并打印日志
                    AppHelper.uploadLocalClothList.clear()
                    UploadClothActivity.readGroupedMap(groupedPhotos).values.flatten().forEach { item ->
                        LogHelper.loge("groupedPhotos.values.flatten().forEach  ===== onresume ======= $item")
                    }
                }
            }
            else -> {}
        }
    }

}
