/*
 * Used as the action for Map.forEach. It appends one section per entry to the shared list, named
 * by the key and holding a mutable copy of the entry's modes, in the map's iteration order.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceModeClone

class SectionListBuilder(private val sectionListState: MutableState<out MutableList<WashModeListActivity.SectionData>>) :
    Function2<String, List<DeviceModeClone>, Unit> {
    override fun invoke(
        key: String,
        values: List<DeviceModeClone>
    ) {
        sectionListState.value.add(WashModeListActivity.SectionData(key, values.toMutableList()))
    }
}
