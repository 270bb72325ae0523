/*
 * Handles a confirmed choice in the sheet by launching selectGroupCoroutine, which hides the
 * sheet, applies the chosen labels and resets the selection. SelectGroupCompletion is attached so
 * the open flag clears once the job ends and the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.PhotoItem
import com.rallato.app.model.WardrobeLabelClone
import kotlinx.coroutines.launch

/** 选中分组与标签后：启动写入协程，并在结束时挂上收尾回调。 */
internal class SelectGroupAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val sheetState: androidx.compose.material3.SheetState,
    private val groupedPhotos: androidx.compose.runtime.MutableState<Map<String, List<PhotoItem>>>,
    private val isMultiCheck: androidx.compose.runtime.MutableState<Boolean>,
    private val openBottomSheet: androidx.compose.runtime.MutableState<Boolean>,
) : (String, List<WardrobeLabelClone>) -> Unit {
    override fun invoke(group: String, value: List<WardrobeLabelClone>) {
        // 取首项或默认项（结果未被使用）
        val selectedItem = if (value.isNotEmpty()) value.first() else WardrobeLabelClone.init()
        scope.launch {
            selectGroupCoroutine(sheetState, group, groupedPhotos, value, isMultiCheck)
        }.invokeOnCompletion(SelectGroupCompletion(sheetState, openBottomSheet))
    }
}
