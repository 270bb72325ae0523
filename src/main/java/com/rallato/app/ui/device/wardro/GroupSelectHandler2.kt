/*
 * Handles a sheet's confirm action, taking a group name and an optional label list. It launches
 * applyGrouping in the given scope with the sheet, activity, view model and list states. It then
 * registers SheetCloseCallback on the launched job, so the close step runs once that job ends.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 选择分组后应用分组，完成时关闭弹窗
class GroupSelectHandler2(
    val coroutineScope: CoroutineScope,
    val sheetState: androidx.compose.material3.SheetState,
    val activity: CloakroomActivity,
    val model: DeviceViewModel,
    val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<WardrobeClothItemClone>>>,
    val currentRoute: MutableState<String>,
    val photoList: MutableState<androidx.compose.runtime.snapshots.SnapshotStateList<WardrobeClothItemClone>>,
    val isMultiCheck: MutableState<Boolean>,
    val selectedClothCount: MutableState<Int>,
    val openBottomSheet: MutableState<Boolean>
) : (String, List<WardrobeLabelClone>?) -> Unit {
    override fun invoke(group: String, value: List<WardrobeLabelClone>?) {
        val name = group
        // A null label list is treated as empty.
        val newLabels = value.orEmpty()
        // With no labels, the first label falls back to WardrobeLabelClone.init(). For example,
        // null or [] gives the init label, and [a, b] gives a.
        val firstLabel = if (newLabels.isNotEmpty()) newLabels.first() else WardrobeLabelClone.init()
        // A completion handler runs whether the job finishes, throws or is cancelled, so the close
        // step follows every launch.
        coroutineScope.launch {
            applyGrouping(
                sheetState,
                activity,
                name,
                model,
                groupedPhotos,
                currentRoute,
                firstLabel,
                newLabels,
                photoList,
                isMultiCheck,
                selectedClothCount
            )
        }.invokeOnCompletion(SheetCloseCallback(sheetState, openBottomSheet))
    }
}
