/*
 * Reloads wardrobe labels when a group is picked and rebuilds the shared label list from the view
 * model's state. The three Compose states are read through delegation, so each call sees their
 * current values. The list is changed in place rather than replaced.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroupSelectHandler(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    currentRouteState: MutableState<String>,
    sheetTitleState: MutableState<String>,
    wardroListState: MutableState<MutableList<WardrobeLabelClone>>,
) : (String) -> Unit {

    private val currentRoute by currentRouteState
    private val sheetTitle by sheetTitleState
    private val wardroList by wardroListState

    override fun invoke(group: String) {
        scope.launch {
            val key = currentRoute
            // A title containing "选择" asks for no bought filter (an empty string). A title equal
            // to "未买" maps to "unBought", and any other title maps to "bought".
            val allLabel = if (sheetTitle.contains("选择")) {
                ""
            } else {
                if (sheetTitle == "未买") {
                    "unBought"
                } else {
                    "bought"
                }
            }
            // The labels are read from uiState after this suspend call returns.
            model.loadWardrobeLabels(key, allLabel)
            // When no label list is present, wardroList keeps its old contents.
            if (model.uiState.user.wardrobe_label_list.isPresent()) {
                // wardroList is a delegated val, so it is cleared and refilled in place and the
                // state object is never reassigned.
                wardroList.clear()
                model.uiState.user.wardrobe_label_list.get().forEach { wardrobeLabel ->
                    LogHelper.loge("wardrobeLabel ====== ${WardrobeLabelClone.transform(wardrobeLabel)}")
                    wardroList.add(WardrobeLabelClone.transform(wardrobeLabel))
                    LogHelper.loge("wardroList `=`===========  $wardroList")
                    LogHelper.loge("wardroList========= 选择衣橱========= $wardroList")
                }
                if (wardroList.isNotEmpty()) {
                    // Append a "新建" entry to every label whose first item has a code
                    wardroList.forEach {
                        // A label with no items gets no "新建" entry.
                        if (it.data.isEmpty()) return@forEach
                        val tempCodes = it.data.first().code
                        // For example, a label whose first item has a non-empty code gets a
                        // trailing "新建" item of the label's type. An empty first code leaves the
                        // label as it is.
                        if (!tempCodes.isEmpty()) {
                            val tempValues = it.data.toMutableList()
                            tempValues.add(
                                WardrobeLabelClone.init("新建", it.type)
                            )
                            // data is reassigned to a new copy instead of being appended to.
                            it.data = tempValues
                        }
                    }
                }
            }
        }
    }
}
