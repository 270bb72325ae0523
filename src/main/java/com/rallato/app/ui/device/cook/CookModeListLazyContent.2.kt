/*
 * Content builder for the mode list's LazyColumn. It is built on each composition from the same
 * holders, view model, scope and callbacks as the header and the dialog. Its invoke takes the list
 * scope as an untyped argument and adds no items, so none of the held references are read in this
 * file.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.runtime.t1_2

import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

class CookModeListLazyContent(
    private val usermodeListDelegate: t1_2<*>,
    private val isShowEditDelegate: t1_2<Boolean>,
    private val isEditingDelegate: t1_2<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val modelistDataDelegate: t1_2<*>,
    private val personalDataDelegate: t1_2<*>,
    private val sheetToggle: () -> Unit,
    private val expandedDelegate: t1_2<Boolean>,
    private val dropdownPositionDelegate: t1_2<*>,
    private val longPressedIndexDelegate: t1_2<Int>
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
    }
}
