/*
 * Each call appends one SectionData to the shared filter list. The section is titled with a
 * Chinese display name for the category key and holds that category's labels converted to
 * WardrobeLabelClone.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.WardrobeLabel

class FilterGroupBuilder(
    private val filterList: MutableState<SnapshotStateList<SectionData>>
) : (String, List<WardrobeLabel>) -> Unit {
    override fun invoke(s: String, list: List<WardrobeLabel>) {
        // Any key outside the five ClothCategory keys gets the "uncategorized" title; for example,
        // a STYLE key yields the title meaning "tags".
        val name = when (s) {
            ClothCategory.COLOR.key -> "颜色"
            ClothCategory.STYLE.key -> "标签"
            ClothCategory.SEASON.key -> "季节"
            ClothCategory.FABRIC.key -> "面料"
            ClothCategory.CLASSIFY.key -> "类别"
            else -> "未分类"
        }
        // Nothing removes earlier sections, so two calls with the same key add two sections.
        filterList.value.add(SectionData(name, list.map {
            WardrobeLabelClone.transform(
                it
            )
        }.toMutableList<Any?>()))
    }
}
