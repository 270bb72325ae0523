/*
 * Loads wardrobe labels for the fourth tab's route and appends each top-level label's direct
 * children, converted to WardrobeLabelClone, to the shared list without clearing it first.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * UploadClothActivity 内「加载标签列表」协程体。
 * 读取 wardrobe_label_list 第一层 data 作为可选标签（不递归到下层容器）。
 */
internal suspend fun loadTabsCoroutine(
    model: DeviceViewModel,
    tabs: List<BottomBarModel>,
    wardroList: androidx.compose.runtime.MutableState<androidx.compose.runtime.snapshots.SnapshotStateList<WardrobeLabelClone>>,
) {
    // tabs[3] throws IndexOutOfBoundsException when fewer than four tabs are passed.
    model.loadWardrobeLabels(tabs[3].route, "")
    // With no label list, nothing is appended.
    if (!model.uiState.user.wardrobe_label_list.isPresent) return
    val allList: List<WardrobeLabel> = model.uiState.user.wardrobe_label_list.get()
    var wi = 0
    val wLength = allList.size
    while (wi < wLength) {
        val wardrobeLabel = allList[wi]
        val jsonLabelList = if (wardrobeLabel.data.isPresent) wardrobeLabel.data.get() else listOf()
        var ji = 0
        val jLength = jsonLabelList.size
        while (ji < jLength) {
            val jsonLabel = jsonLabelList[ji]
            LogHelper.loge("wardrobeLabel.data ============ " + jsonLabel + "   ")
            wardroList.value.add(WardrobeLabelClone.transform(jsonLabel))
            ji++
        }
        // This check runs after each top-level label, so two labels can add two 新建 entries; once
        // the list is non-empty, even a label without data adds one.
        if (wardroList.value.isNotEmpty()) {
            wardroList.value.add(WardrobeLabelClone.init("新建", ""))
        }
        wi++
    }
}
