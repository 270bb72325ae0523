/*
 * Handles a tap on a top-level header by name. A name containing 新建 opens a first-level create
 * dialog with cleared fields, and any other name is toggled in or out of the expanded set.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper

/**
 * 名称含“新建”时打开一级新建弹窗，否则切换展开状态。
 */
internal class ExpandToggleHandler(
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val parentName: MutableState<String>,
    private val editValue: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isSecondeClass: MutableState<Boolean>,
    private val isShowDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(name: String) {
        if (name.contains("新建")) {
            parentName.value = ""
            editValue.value = ""
            dialogTitle.value = "新建"
            // false sends the save to the first-level branch, which adds a new section and sends
            // an empty parentCode.
            isSecondeClass.value = false
            isShowDialog.value = true
        } else {
            // add runs only when the name is absent, so toggling keeps each name at most once.
            if (expandedKeys.value.contains(name)) {
                expandedKeys.value.remove(name)
            } else {
                expandedKeys.value.add(name)
            }
            LogHelper.loge("name ========$name")
            expandedKeys.value.forEach {
                LogHelper.loge("expandedKeys ========$it")
            }
        }
    }
}
