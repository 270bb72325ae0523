/*
 * Switch callback that stores the picked sort mode in the shared holder. It does not read the
 * scope, view model, activity, lists or edit flags it holds.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.t1_2

import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

class SortModeSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val selectedModeDelegate: t1_2<Int>,
    private val isShowEditDelegate: t1_2<Boolean>,
    private val isEditingDelegate: t1_2<Boolean>,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val usermodeListDelegate: t1_2<*>,
    private val modelistDataDelegate: t1_2<*>
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        // Selector index is zero-based, mode is one-based
        selectedModeDelegate.value = value + 1
    }
}
