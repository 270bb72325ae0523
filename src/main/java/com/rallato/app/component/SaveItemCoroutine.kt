/*
 * Runs one save through DeviceViewModel and, if updateResult is true afterwards, mirrors the
 * change into the local section list and closes the dialog. The mode comes from shared dialog
 * state: a title containing 新 means create, otherwise edit. isSecondeClass chooses between whole
 * sections and the children inside a section. Sections are matched by headerText and children by
 * name, so parentName and editValue must still hold the values the opening handler set.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 保存标签数据，成功后更新本地列表并关闭弹窗。
 */
internal class SaveItemCoroutine(
    private val data: SnapshotStateList<SectionData2>,
    private val name: String,
    private val onEditData: (String) -> Unit,
    private val dialogTitle: MutableState<String>,
    private val editCode: MutableState<String>,
    private val isSecondeClass: MutableState<Boolean>,
    private val parentCode: MutableState<String>,
    private val editValue: MutableState<String>,
    private val parentName: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlin.run {
            // Create mode sends an empty code and edit mode sends editCode; parentCode is sent
            // only for second-level saves. group is read from the first item of the first section,
            // so neither may be empty or first() throws.
            DeviceViewModel.INSTANTCE.saveItem(
                code =
                    if (dialogTitle.value.contains("新")) {
                        ""
                    } else {
                        editCode.value
                    },
                parentCode = if (isSecondeClass.value) parentCode.value else "",
                group = data.first().items.first().group,
                name = name,
                from = ""
            )
            // The outcome is read from updateResult after the call. A null or false value skips
            // every local change and leaves the dialog open.
            if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
                if (isSecondeClass.value) {
                    LogHelper.loge("22222222222")
                    // 二级
                    if (dialogTitle.value.contains("新")) {
                        // 如果编辑界面是新增，
                        LogHelper.loge("333333333333")
                        // The new child goes before the last item of its parent's section, keeping
                        // the trailing entry last. With 4 items it lands at index 3. An empty
                        // section gets index 0.
                        data.find { item ->
                            item.headerText == parentName.value
                        }?.items?.add(
                            data.find { item ->
                                item.headerText == parentName.value
                            }?.items?.size!!.minus(1).coerceAtLeast(0),
                            WardrobeLabelClone.init(
                                name = name,
                                parentCode = parentCode.value,
                                parentName = parentName.value
                            )
                        )
                        data.find { item ->
                            item.headerText == parentName.value
                        }?.items =
                            data.find { item ->
                                item.headerText == parentName.value
                            }?.items!!
                        LogHelper.loge("itemSection?.items?.last =======" + (data.find { item -> item.headerText == parentName.value }?.items?.last()))
                    } else {
                        // 如果编辑界面不是新增，
                        LogHelper.loge("44444444444444")
                        // Renames the first child whose name equals the old name. If no section or
                        // child matches, the local list stays unchanged even though the save
                        // reported success.
                        val item =
                            data
                                .find { item ->
                                    item.headerText == parentName.value
                                }?.items
                                ?.find { item ->
                                    item.name == editValue.value
                                }
                        item?.name = name
                    }
                } else {
                    // 一级
                    LogHelper.loge("11111111111")
                    if (dialogTitle.value.contains("新")) {
                        LogHelper.loge("5555555555555")
                        // The new section goes before the last one, keeping the trailing entry
                        // last; with 3 sections it lands at index 2.
                        data.add(data.size - 1, SectionData2(name, mutableStateListOf<WardrobeLabelClone>()))
                    } else {
                        LogHelper.loge("666666666")
                        // The section is found by its old header in editValue, so editValue must
                        // stay unchanged while the dialog is open.
                        val item =
                            data
                                .find { item ->
                                    item.headerText == editValue.value
                                }
                        item?.headerText = name
                    }
                }
                // Reached only on success. On failure isShowDialog is left as it is and the fields are
                // kept.
                isShowDialog.value = false
                // onEditData receives an empty string. resetState is called last, after the list
                // and dialog are updated.
                onEditData("")
                DeviceViewModel.INSTANTCE.resetState()
            }
        }
    }
}
