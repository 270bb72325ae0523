/*
 * Fills a LazyRow with one card per entry of userModes, forwarding every shared state and
 * collaborator to ModeItemContent.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.g0_2

import kotlinx.coroutines.CoroutineScope

class ModeRowContent(
    private val userModes: MutableState<List<DeviceModeClone>>,
    private val selectedModeIndex: MutableState<Int>,
    private val statusEnum: g0_2,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val activity: ProgramActivity,
    private val isTipsShow: MutableState<Boolean>,
    private val isPreWash: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val currentMode: MutableState<Int>,
    private val isModeChange: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // One renderer is built per invoke and shared by all items. Each item call supplies its
        // own index.
        val modeItem = ModeItemContent(selectedModeIndex, userModes, statusEnum, context, coroutineScope, currentDevice, activity, isTipsShow, isPreWash, model, currentMode, isModeChange)
        // The count is read from userModes.value when this lambda runs. With key = null, items are
        // identified by their position in the list.
        lazyRow.items(
            count = userModes.value.size,
            key = null,
            itemContent = { index -> modeItem(this, index) },
        )
    }
}
