/*
 * Uses the same flip-then-report order as the header row's own click: isRotated is inverted before
 * onHeaderClick receives the header text.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class SectionHeaderToggleAction (private val onHeaderClick: (String) -> Unit, private val sectionData: SectionData2, private val isRotated: MutableState<Boolean>)
  : () ->
    kotlin.Unit {
    override fun invoke() {
        isRotated.value = !isRotated.value; onHeaderClick(sectionData.headerText)
    }
}
