/*
 * Click handler for a whole section that appends every child entry to the shared selection list,
 * then hands the section name and that list to onConfirmClick.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.WardrobeLabelClone

class SectionClickAction(
    private val sectionData: WardrobeLabelClone,
    private val onConfirmClick: (String, MutableList<WardrobeLabelClone>) -> Unit,
    private val selectItemList: MutableState<MutableList<WardrobeLabelClone>>
) : () -> Unit {
    override fun invoke() {
        // add does not skip entries already present, so duplicates can build up.
        for (it in sectionData.data) {
            getSelectItemList(selectItemList).add(it)
        }
        onConfirmClick(sectionData.name, getSelectItemList(selectItemList))
    }
}
