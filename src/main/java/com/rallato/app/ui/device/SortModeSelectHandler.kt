/*
 * Handles a choice of sort mode. It records the chosen index, toggles whether the edit control is
 * shown, leaves edit mode when that control is hidden, and publishes the choice to shared app
 * state. Unless the data source is MOCK, it then launches a coroutine to reload the mode lists.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SortModeSelectHandler(
    private val scope: CoroutineScope,
    private val selectedMode: MutableState<Int>,
    private val isShowEdit: MutableState<Boolean>,
    private val isEditng: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val modelistData: MutableState<MutableList<ModeItem>>
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        CookModeListActivity.setSelectedMode(selectedMode, index)
        // Every selection flips the visibility, so choosing a mode twice in a row hides the edit
        // control again.
        CookModeListActivity.setShowEdit(isShowEdit, !CookModeListActivity.isShowEdit(isShowEdit))
        if (!CookModeListActivity.isShowEdit(isShowEdit)) {
            CookModeListActivity.setEditing(isEditng, false)
        }
        // The stored sort setting is 1-based
        AppHelper.swtichSort = CookModeListActivity.getSelectedMode(selectedMode) + 1
        if (AppHelper.dataSorce != DataSource.MOCK) {
            scope.launch {
                RefreshModeListsJob(model, activity, usermodeList, modelistData).run()
            }
        }
    }
}
