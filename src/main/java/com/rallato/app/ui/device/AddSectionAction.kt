/*
 * Appends a new section to the section list held in Compose state, built from the given key and a
 * mutable copy of the given modes.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.model.ModeItem

internal class AddSectionAction(
    private val sectionList: MutableState<MutableList<WashModeListActivity.SectionData>>
) : (String, List<ModeItem>) -> Unit {
    override fun invoke(key: String, value: List<ModeItem>) {
        WashModeListActivity.getSectionList(sectionList)
            .add(WashModeListActivity.SectionData(key, value.toMutableList()))
    }
}
