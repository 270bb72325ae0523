/*
 * Saves a wardrobe item through the shared DeviceViewModel and mirrors the change in dataList. A
 * dialogTitle containing "新" selects create mode, which sends an empty code and inserts a new
 * clone into the matching bought or unBought group. Otherwise the entry with editCode is renamed.
 * The local changes, closing the dialog, onEditData and refreshData run only when updateResult
 * reads true after saveItem.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun SubmitEditCoroutine(
    title: String,
    name: String,
    onEditData: (String) -> Unit,
    isBuy: MutableState<Boolean>,
    dialogTitle: MutableState<String>,
    editCode: MutableState<String>,
    dataList: MutableState<List<WardrobeLabelClone>>,
    isShowDialog: MutableState<Boolean>
) {
    LogHelper.loge(
        "  !title.contains(\"未\") ========= ${!title.contains("未")}    isBuy ====== ${
            isBuy.value
        }   "
    )
    // isBuy picks the same status string for both the second and the fifth argument.
    DeviceViewModel.INSTANTCE.saveItem(
        if (dialogTitle.value.contains("新")) "" else editCode.value,
        if (isBuy.value) "bought" else "unBought",
        ClothCategory.WARDROBE.key,
        name,
        if (isBuy.value) "bought" else "unBought",
    )
    // Read after saveItem returns, so a failed submit leaves dataList and the dialog untouched.
    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
        LogHelper.loge("editCode ======= ${editCode.value}   ${isBuy.value}   ")
        dataList.value.forEach {
            if (dialogTitle.value.contains("新")) {
                LogHelper.loge("it.type ========" + it.type)
                if (isBuy.value) {
                    if (it.type == "bought") {
                        LogHelper.loge("it.data.size 1111111=========" + it.data.size)
                        // Inserts at size - 1, ahead of the group's last entry: with 4 entries the
                        // new clone lands at index 3 and the former last entry moves to index 4.
                        it.data.add(it.data.size - 1, WardrobeLabelClone.init(name))
                    }
                    LogHelper.loge("it.data.size 2222222=========" + it.data.size)

                } else {
                    if (it.type == "unBought") {
                        LogHelper.loge("it.data.size 333333=========" + it.data.size)
                        it.data.add(it.data.size - 1, WardrobeLabelClone.init(name))
                    }
                    LogHelper.loge("it.data.size 444444=========" + it.data.size)
                }

            } else {
                // find returns only the first entry with this code in each group; groups without
                // one are skipped by the null-safe let.
                val item = it.data.find { it.code == editCode.value }
                item?.let {
                    item.name = name
                }
            }
        }

        dataList.value = dataList.value.toMutableStateList()

        isShowDialog.value = false
        onEditData("")
        DeviceViewModel.INSTANTCE.refreshData()
    }

}
