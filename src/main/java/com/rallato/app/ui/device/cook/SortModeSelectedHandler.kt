/*
 * Applies a chosen sort option. It records the selection and flips whether the edit control is
 * shown, ending editing when that control becomes hidden. It then stores the option globally and
 * reloads the user and mode lists unless the data source is mock.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SortModeSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val selectedModeDelegate: MutableState<Int>,
    private val isShowEditDelegate: MutableState<Boolean>,
    private val isEditingDelegate: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val usermodeListDelegate: MutableState<MutableList<DeviceModeClone>>,
    private val modelistDataDelegate: MutableState<MutableList<DeviceModeClone>>,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        CookModeListActivity.setSelectedMode(selectedModeDelegate, i)
        // Each call toggles visibility, so two selections in a row show and then hide the control.
        CookModeListActivity.setIsShowEdit(isShowEditDelegate, !CookModeListActivity.isShowEdit(isShowEditDelegate))
        if (!CookModeListActivity.isShowEdit(isShowEditDelegate)) {
            CookModeListActivity.setIsEditing(isEditingDelegate, false)
        }
        // The stored value is the index plus one, so option 0 is stored as 1 and option 2 as 3.
        AppHelper.swtichSort = CookModeListActivity.getSelectedMode(selectedModeDelegate) + 1
        if (AppHelper.dataSorce != DataSource.MOCK) {
            coroutineScope.launch {
                // The loader is built from the view model, activity and both list states, then run
                // with this coroutine's scope.
                LoadUserAndModeLists(model, activity, usermodeListDelegate, modelistDataDelegate)(this)
            }
        }
    }
}
