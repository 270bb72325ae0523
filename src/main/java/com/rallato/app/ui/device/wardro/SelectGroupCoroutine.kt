/*
 * Hides the sheet, copies the chosen labels onto checked photos when the group is STYLE, then
 * clears every check and the multi-select flag whatever the group.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.ClothCategory
import com.rallato.app.model.PhotoItem
import com.rallato.app.model.WardrobeLabelClone

/**
 * UploadClothActivity 内「应用所选标签」协程体。
 * 分组为 ClothCategory.STYLE 时把所选标签写入已勾选项，随后清除全部勾选并退出多选。
 */
internal suspend fun selectGroupCoroutine(
    sheetState: androidx.compose.material3.SheetState,
    group: String,
    groupedPhotos: androidx.compose.runtime.MutableState<Map<String, List<PhotoItem>>>,
    value: List<WardrobeLabelClone>,
    isMultiCheck: androidx.compose.runtime.MutableState<Boolean>,
) {
    sheetState.hide()
    if (group == ClothCategory.STYLE.value) {
        // 逐个逐个写入
        groupedPhotos.value.values.flatten().filter { it.isChecked }.forEach {
            // Each checked photo gets its own newly mapped list; for any group other than STYLE,
            // no photo's children change.
            it.children = value.map { item -> WardrobeLabelClone.toWardroItem(item) }
        }
    }
    // 逐个逐个 重置
    groupedPhotos.value.values.flatten().forEach {
        it.isChecked = false
    }
    isMultiCheck.value = false
}
