/*
 * Turns one entry of the wardrobe filter map into a section and appends it to filterList. The key
 * chooses the header text, and each WardrobeLabel is converted with WardrobeLabelClone.transform.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.WardrobeLabel

public class FilterGroupBuilder(
  private val filterList: MutableState<SnapshotStateList<SectionData>>,
) : Function2<String, List<WardrobeLabel>, Unit> {
  public override operator fun invoke(key: kotlin.String, list: kotlin.collections.List<WardrobeLabel>) {
    val header =
        when {key == ClothCategory.COLOR.key -> {
          "颜色"
        }
        key == ClothCategory.STYLE.key -> {
          "标签"
        }
        key == ClothCategory.SEASON.key -> {
          "季节"
        }
        // Both FABRIC and CLASSIFY keys get the same header "类别", so two sections can share one
        // header.
        key == ClothCategory.FABRIC.key || key == ClothCategory.CLASSIFY.key -> {
          "类别"
        }
        else -> {
          "未分类"
        }
        }
    // Each call appends a section and nothing is replaced, so calling it twice with the same key
    // gives duplicate sections.
    filterList.value.add(SectionData(header, if (list.isNotEmpty()) list.map { WardrobeLabelClone.transform(it) }.toMutableList() else mutableListOf()))
  }
}
