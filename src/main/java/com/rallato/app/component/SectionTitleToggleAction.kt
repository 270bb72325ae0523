/*
 * Behaves the same as SectionHeaderToggleAction: it inverts isRotated, then passes the section's
 * headerText to onHeaderClick.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class SectionTitleToggleAction (private val onHeaderClick: (String) -> Unit, private val sectionData: SectionData2, private val isRotated: MutableState<Boolean>)
    : () ->
kotlin.Unit {
    override fun invoke() {
        isRotated.value = !isRotated.value; onHeaderClick(sectionData.headerText)
    }
}
