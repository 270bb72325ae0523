/*
 * Loads the filter map for the current wardrobe codes, rebuilds the filter sections for the bottom
 * sheet, and then toggles the sheet. When invoked, it returns at once if there are no grouped
 * photos or the grid has more than five columns. Otherwise it launches a coroutine that calls the
 * view model's load. After that call returns, it reads wardrobe_filter_map from the view model's
 * UI state. Each map entry becomes a SectionData whose header is picked by category key. The
 * sections are then put in a fixed order, and every label is marked checked and copied into the
 * shared AppHelper.filterAllDataList.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadFiltersAction(
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    private val coroutineScope: CoroutineScope,
    private val columns: MutableState<Int>,
    private val model: DeviceViewModel,
    private val cloakroomInstance: CloakroomActivity,
    private val filterListState: MutableState<SnapshotStateList<SectionData>>,
    private val sheetTitleState: MutableState<String>,
    private val openBottomSheetState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // This limit differs from EnableMultiCheckAction: the sheet only opens at five columns or
        // fewer, so six columns returns without toggling anything.
        if (groupedPhotos.isEmpty() || columns.value > 5) {
            return
        }

        coroutineScope.launch {
            val currentWardroCode = cloakroomInstance.wardroCodes

            model.loadWardrobeFilterMap(currentWardroCode)


            model.uiState.user.wardrobe_filter_map.let { wardrobeFilterMapResponse ->
                if (wardrobeFilterMapResponse.isPresent) {
                    val filterMap = wardrobeFilterMapResponse.get()
                    if (!filterMap.isEmpty()) {

                        // The list is cleared before refilling so sections from an earlier load do
                        // not remain; it is cleared again below once the order is built.
                        filterListState.value.clear()
                        model.uiState.user.wardrobe_filter_map.get().forEach { (classifyKey, wardrobeLabelSet) ->
                            filterListState.value.add(
                                SectionData(
                                    when (classifyKey) {
                                        // Any key outside these five categories gets the 未分类
                                        // header, and the reordering step below drops that
                                        // section.
                                        ClothCategory.COLOR.key -> "颜色"

                                        ClothCategory.STYLE.key -> "标签"

                                        ClothCategory.SEASON.key -> "季节"

                                        ClothCategory.FABRIC.key -> "面料"

                                        ClothCategory.CLASSIFY.key -> "类别"

                                        else -> "未分类"
                                    },
                                    if (wardrobeLabelSet.isNotEmpty()) {
                                        // Only these WardrobeLabelClone items are picked up later
                                        // by filterIsInstance; an empty set gives a section with
                                        // nothing to check.
                                        wardrobeLabelSet.map { WardrobeLabelClone.transform(it) }.toMutableList<Any?>()
                                    } else {
                                        ArrayList<Any?>()
                                    }
                                )
                            )
                        }


                        // 将过滤后的数据重新放入列表
                        val filteredAndOrderFilterListState =
                            ArrayList<SectionData>().apply {

                                // 添加 "类别"
                                filterListState.value.find { it.headerText == "类别" }?.let {
                                    // The sections come out as category, color, season, fabric,
                                    // label. Because find keeps only the first match per header, a
                                    // 未分类 section and any repeated header are left out.
                                    this@apply.add(
                                        it
                                    )
                                }

                                // 添加 "颜色"
                                filterListState.value.find { it.headerText == "颜色" }?.let {
                                    this@apply.add(
                                        it
                                    )
                                }

                                // 添加 "季节"
                                filterListState.value.find { it.headerText == "季节" }?.let {
                                    this@apply.add(
                                        it
                                    )
                                }

                                // 添加 "面料"
                                filterListState.value.find { it.headerText == "面料" }?.let {
                                    this@apply.add(
                                        it
                                    )
                                }

                                // 添加 "标签"
                                filterListState.value.find { it.headerText == "标签" }?.let {
                                    this@apply.add(
                                        it
                                    )
                                }


                            }

                        // The same SnapshotStateList is cleared and refilled in place rather than
                        // replaced, so anything holding filterListState.value sees the new order.
                        filterListState.value.clear()
                        filterListState.value.addAll(filteredAndOrderFilterListState)


                        //清空默认的全部数据
                        AppHelper.filterAllDataList.clear()
                        // map is used here only for its side effects and the lists it returns are
                        // discarded. After this pass, every label in the kept sections starts
                        // checked.
                        filterListState.value.map { sectionData ->
                            sectionData.items.filterIsInstance<WardrobeLabelClone>().map { wardroLabelClone ->
                                if (wardroLabelClone.data.isNotEmpty()) {
                                    wardroLabelClone.data.map { wardrobeLabel ->
                                        wardrobeLabel.isChecked.value = true
                                        // A label named 未分类 takes its enclosing group's name as
                                        // parentName, which records the group it came from.
                                        if ("未分类" == wardrobeLabel.name) {
                                            wardrobeLabel.parentName =
                                                wardroLabelClone.name
                                        }
                                        AppHelper.filterAllDataList.add(
                                            wardrobeLabel
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // This also runs when the map is absent or empty. The flag is flipped rather than set
            // to true, so invoking twice closes a sheet that is open.
            sheetTitleState.value = ""
            openBottomSheetState.value = !openBottomSheetState.value
        }
    }
}
