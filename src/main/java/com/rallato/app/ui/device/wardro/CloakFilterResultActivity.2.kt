/*
 * Builds the bottom-sheet content of a clothes filter result screen and reloads filtered clothes
 * for every filter group. FilterResultContent picks one of four sheets by checking, in order, the
 * sheet title text, whether the current route equals the fourth tab's route, and the multi-check
 * flag. Each sheet's callbacks launch work on the caller's coroutine scope and forward it to
 * DeviceViewModel or to the activity. All screen state arrives as Compose state holders owned by
 * the caller. Closing a sheet always hides the SheetState first and only then sets openBottomSheet
 * to false. refreshAllFilterData pairs each filterMap entry with the label list at the same
 * position and replaces that entry's clothes with a fresh query result.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.FilterContentSheet
import com.rallato.app.component.MultiSheetContent
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.FilterModel
import com.rallato.app.model.SectionListModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.model.WardrobeModel
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Initial value of the bottom sheet's open flag
val openBottomSheetInit: () -> MutableState<Boolean> = { mutableStateOf(false) }

// Initial value of the multi-check flag
val multiCheckInit: () -> MutableState<Boolean> = { mutableStateOf(false) }

/**
 * Every state holder comes from the caller, so the sheets here only read and write shared state
 * and never create it. tabs must hold at least four entries, because tabs[3] is read whenever the
 * title check falls through.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterResultContent(
    tabs: List<BottomBarModel>,
    activity: CloakFilterResultActivity,
    sheetTitle: MutableState<String>,
    wardroList: MutableState<List<WardrobeModel>>,
    coroutineScope: CoroutineScope,
    model: DeviceViewModel,
    sheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    childFilterMap: SnapshotStateMap<String, MutableState<Boolean>>,
    filterMap: MutableState<MutableMap<String, String>>,
    isMultiCheck: MutableState<Boolean>,
    selectedCount: MutableIntState,
    currentRoute: MutableState<String>,
    sectionList: MutableState<List<SectionListModel>>,
    filterList: MutableState<List<FilterModel>>,
    filterSelectItemList: MutableState<MutableList<WardrobeLabelClone>>,
    filterIndex: MutableState<Int>,
) {


    // The title test runs before the route test, so a title containing "衣" or "未" shows the
    // wardrobe selection sheet even while the fourth tab is the current route.
    if (sheetTitle.value.contains("衣") || sheetTitle.value.contains("未")) {
        SelectWardroSheet(
            sheetTitle.value,
            wardroList.value,
            groupSelectedAction = { group, list ->

                coroutineScope.launch {

                    // The string template runs on every call, so the log argument is built even
                    // when nothing is printed.
                    LogHelper.logpr(" ===========  最新的闭包传值 MultiSheetContent : $group == $list",3)
                    // The current sheet title is passed as the third argument here, whereas the
                    // route branch below passes tabs[3].route in that position.
                    model.uploadWardroClothes(
                        group.toInt(),
                        list.toMutableList(),
                        sheetTitle.value
                    )

                    // This inner launch starts only after uploadWardroClothes returns, so the
                    // wardrobe list is reloaded after the upload call has finished.
                    coroutineScope.launch {
                        // 强制列表刷新
                        model.getWardrobeList()
                    }
                }

            },
            onDismissAction = {
                coroutineScope.launch {
                    // hide() suspends until the sheet's closing animation ends, so clearing the
                    // flag afterwards removes the sheet only once it is out of view.
                    sheetState.hide()
                    openBottomSheet.value = false
                }
            },
            confirmAction = { addList ->

                activity.saveWardrobeModel(
                    coroutineScope,
                    sheetState,
                    isLoading,
                    model,
                    childFilterMap,
                    filterMap,
                    isMultiCheck,
                    addList,
                )
                coroutineScope.launch {
                    // saveWardrobeModel has already been called synchronously before this
                    // coroutine starts, so hiding the sheet never delays the save call.
                    sheetState.hide()

                    openBottomSheet.value = false
                }

            }
        )
    } else {
        // Reached only when the title has neither marker. The fourth tab's route then gets the
        // multi-select sheet with the style category.
        if (currentRoute.value == tabs[3].route) {
            // The activity's wardrobe codes are passed as one comma-joined string, for example a
            // list of "A" and "B" becomes "A,B".
            MultiSheetContent(
                sheetTitle.value,
                ClothCategory.STYLE.codtequest(),
                wardroList.value,
                activity.wardroCodeList.joinToString(","),
                true,

                false,
                onDismissAction = {
                    coroutineScope.launch {
                        sheetState.hide()
                        openBottomSheet.value = false
                    }
                },
                confirmAction = { addList ->

                    activity.saveFilterListModel(
                        coroutineScope,
                        sheetState,
                        childFilterMap,
                        filterMap,
                        isMultiCheck,
                        addList,
                    )
                    coroutineScope.launch {
                        // Same close order as the other sheets: the sheet is hidden first, then
                        // the open flag is cleared.
                        sheetState.hide()
                        openBottomSheet.value = false
                    }


                },
                groupSelectedAction = { group, list ->

                    coroutineScope.launch {

                        LogHelper.logpr(" ===========  最新的闭包传值 MultiSheetContent : $group == $list",3)
                        // The route string of the fourth tab takes the place of the sheet title
                        // that the first branch passes.
                        model.uploadWardroClothes(
                            group.toInt(),
                            list.toMutableList(),
                            tabs[3].route
                        )

                        coroutineScope.launch {
                            // 强制列表刷新
                            model.getWardrobeList()
                        }
                    }

                }

            )
        } else {
            // Outside the fourth tab, the multi-check flag chooses between the edit sheet and the
            // plain filter sheet.
            if (isMultiCheck.value) {
                EditContentSheet(
                    sheetTitle.value,
                    allItemList = sectionList.value,
                    sectionGroupClickHandler = { title, item ->
                        coroutineScope.launch {
                            LogHelper.logpr("最新衣库抽屉 == ${item.toString()}")
                            // Each group click adds that item through the view model. Nothing in
                            // this sheet closes it here.
                            model.addWardrobeClothesList(item)
                        }
                    },
                    moreAction = {
                        coroutineScope.launch {
                            // This reverses the close order: the sheet is shown first, then the
                            // open flag is set.
                            sheetState.show()
                            openBottomSheet.value = true
                        }

                    },
                    filterGroupChangeAction =
                        { group, list ->

                            // 当前维度的首个筛选项，列表为空时使用默认项
                            val firstItem = if (list.isNotEmpty()) list.first() else WardrobeLabelClone.init()

                            coroutineScope.launch {

                                // The sheet starts hiding before any filter state is cleared, so
                                // the rest of this block runs after the close animation.
                                sheetState.hide()
                                // firstItem is only used in logging below and does not affect
                                // which filters are cleared or set.
                                LogHelper.logpr("===================  获取到排序结果2 11==" + activity.hashCode())
                                LogHelper.logpr("===================  获取到排序结果2 \$group == $group == $list == $firstItem")

                                LogHelper.logpr("""

                                ====    查询参数  START   3  ==== 点击事件参数返回  p1 = $group ; == p2 = $list
                                ==================== 已选中的参数集合 childFilterMap ======== ${childFilterMap.map { LogHelper.logpr("======= ${it.key} == ${it.value.value}") }}
                                === 末尾 ======            END      3 ================
                            """.trimIndent())


                                // The keys are copied into a new list before looping, so writing
                                // childFilterMap[item] inside the loop does not change what is
                                // being iterated.
                                for ((index, item) in childFilterMap.map { it.key }.withIndex()) {
                                    LogHelper.logpr("                 ====    查询参数    查询 ==  clearCondArg  ${item} == $index")


                                    // 清空所有非当前维度的childFilterMap
                                    if (item != group) {
                                        // 循环清空其他类型参数
                                        when {
                                            // Keys are matched by substring in the order written,
                                            // so a key containing both "季" and "色" only clears the
                                            // season selection.
                                            item.contains("季") -> {
                                                model.SelectedClearSeason()
                                            }

                                            item.contains("色") -> {
                                                model.SelectedClearClor()
                                            }

                                            item.contains("云") -> {
                                                // For this dimension the remote warehouse list is
                                                // cleared directly, while the same-dimension branch
                                                // below calls SelectedClearCloud instead.
                                                model.SelectedRemoteWarehouseList.clear()
                                            }

                                            item.contains("风格") -> {
                                                model.SelectedClearStyle()
                                            }

                                            else -> {
                                                // An unmatched key from another dimension is kept in
                                                // the map with a false state rather than removed.
                                                childFilterMap[item] = mutableStateOf(false)
                                            }
                                        }
                                    } else {
                                        // 相同维度的筛选项：清空该维度已选参数

                                        when {
                                            // This when has no else branch, so a key of the
                                            // current group that matches none of the substrings
                                            // keeps its state unchanged.
                                            item.contains("色") -> {
                                                LogHelper.logpr("   清空颜色")
                                                model.SelectedClearClor()
                                            }

                                            item.contains("季") -> {
                                                model.SelectedClearSeason()

                                            }

                                            item.contains("风格") -> {
                                                model.SelectedClearStyle()
                                            }

                                            item.contains("云") -> {
                                                model.SelectedClearCloud()
                                            }
                                        }


                                    }
                                }


                                // The local scheme cloth map is cleared for every filter type
                                // except "color".
                                if (activity.currentFilterType !="color") {
                                    LogHelper.logpr("=========================  # 清空所有的childFilterMap")
                                    model.clearAlllocalSchemeClothMap()
                                }


                                // The new selection is added only after the old selections have
                                // been cleared above, so it is not wiped by that clearing.
                                model.addSchemeFilterItem(filterGroup = group, filterSelectItemList = list)
                                list.forEach { item ->

                                    if (item.isSelected.value){
                                        // Selected items are stored under title plus
                                        // templateGroup, for example title "X" with group "Y"
                                        // becomes key "XY". Unselected items remove the key equal
                                        // to the title alone.
                                        childFilterMap[item.title  + item.templateGroup] = mutableStateOf(true)
                                    }else{

                                        // 删除该item
                                        childFilterMap.remove(item.title)
                                    }
                                }


                                LogHelper.logpr("=========  参数化请求筛选结果  start  filterWappaper === 最新childFilterMap == ${childFilterMap.toList()}")

                            }.invokeOnCompletion {
                                // The completion handler runs whether the coroutine finished or
                                // was cancelled. The flag is cleared only if the sheet is no
                                // longer visible, so a hide that did not complete leaves the sheet
                                // open.
                                if (!sheetState.isVisible) {
                                    openBottomSheet.value = false
                                }
                            }
                        },
                )
            } else {
                // This is the default sheet. Before its confirm coroutine starts, the old
                // selection list is cleared in place, so any other holder of that list object sees
                // it empty, and then it is replaced by a new copy of list.
                FilterContentSheet(
                    filterList.value,
                    filterSelectItemList.value,
                    dismissAction = {
                        coroutineScope.launch {
                            sheetState.hide()

                            openBottomSheet.value = false
                        }
                    },
                    confirmAction = { group, list ->

                        filterSelectItemList.value.clear()
                        filterSelectItemList.value = list.toMutableList()

                        coroutineScope.launch {
                            sheetState.hide()

                            LogHelper.logpr("=========  参数化请求筛选结果  start  $group == $list")

                            // Groups are mapped to a tab position, for example "主色" gives 2. Any
                            // other group, including null, gives 0.
                            filterIndex.value = when (group) {
                                "风格" -> 0
                                "登场季节" -> 1
                                "主色" -> 2
                                else -> 0
                            }

                            // 缓存第一次筛选的第二个参数
                            activity.firstFilterItem.firstOrNull()?.secondContent?.clear()
                            // Only the first cached filter item is updated. If firstFilterItem is
                            // empty, both the clear and the add are skipped.
                            activity.firstFilterItem.firstOrNull()?.secondContent?.addAll(list)


                            // Scheme clothes and the wardrobe list reload in order. Sync happens
                            // only when isSaveLib is 1, and runCatching discards any exception it
                            // throws. The flag is cleared last, after the earlier hide.
                            coroutineScope.launch {

                                model.getCurrentScreenSchemeClothLists()
                                model.getWardrobeList()
                                if (activity.isSaveLib==1){
                                    runCatching { model.syncWardrobeClothes() }
                                }
                                openBottomSheet.value = false


                            }

                        }

                            LogHelper.logpr("======================== 最新列表数据 =====================")

                        coroutineScope.launch {
                            // This coroutine is launched straight away and does not wait for the
                            // reload above, so both run on the scope together. It reads the
                            // already replaced selection list, and a null group is sent as 0.
                            model.getShopClothByItem(
                                filterSelectItemList.value,
                                group?.toInt() ?: 0
                            )
                        }
                    },

                    filterSheetDidLoadAction = { title, filterList ->
                        coroutineScope.launch {
                            // This local function captures title and filterList. It only adds
                            // selected entries whose title is not "建议", and it runs only when the
                            // when block below allows it.
                            fun stateUpdateTemp() {
                                model.addSchemeFilterItem(
                                    filterGroup = title.title,
                                    filterSelectItemList = filterList
                                    .filter { item ->
                                        // 初始化数据收集 和条件限定
                                        item.isSelected && item.title != "建议"
                                    }
                                )
                            }


                            LogHelper.logpr("==========  *****************filterSheetDidLoadAction =============== ${activity.hashCode()}")
                            // Each filter item's attribute list is copied into the matching
                            // coolData field of the model. Items whose code matches no branch are
                            // skipped.
                            filterList?.forEach { filterItem ->

                                val filterItemlistcode = filterItem.title.codtequest().value.toString()
                                LogHelper.logpr("================  获取到排序结果 0 00000 0 00 00 11==  $filterItemlistcode")

                                when {
                                    // Only this branch compares the code's string form to a
                                    // literal. The other branches compare its value to the code of
                                    // a ClothCategory.
                                    filterItemlistcode == "季节" -> {

                                        // 多选
                                        model.coolDataSeason = filterItem.attrcontent.toList()
                                        LogHelper.logpr("""
                                            ============= 初始化季节
                                            filterItem.attrcontent == ${filterItem.attrcontent.map { "${it.title} == ${it.isSelected}" }}
                                            model coolDataSeason == ${model.coolDataSeason}
                                            
                                        """.trimIndent())
                                    }

                                    filterItem.title.codtequest().value == ClothCategory.COLOR.codtequest() -> {
                                        model.coolDataColor = filterItem.attrcontent.toList()
                                    }

                                    filterItem.title.codtequest().value == ClothCategory.STYLE.codtequest() -> {

                                        model.coolDataStyle = filterItem.attrcontent.toList()
                                        LogHelper.logpr("""
                                            ============= 初始化 style
                                            filterItem.attrcontent == ${filterItem.attrcontent.map { "${it.title} == ${it.isSelected}" }}
                                            model coolDataStyle == ${model.coolDataStyle}
                                        """.trimIndent())
                                    }

                                    filterItem.title.codtequest().value == ClothCategory.CLOUD.codtequest() -> {
                                        model.coolDataCloud = filterItem.attrcontent.toList()
                                    }

                                    filterItem.title.codtequest().value == ClothCategory.TYPE.codtequest() -> {
                                        model.coolDataType = filterItem.attrcontent.toList()
                                    }


                                }
                            }


                            // 当前维度尚未选择时收集初始选中项
                            when(activity.currentFilterType){
                                "season" ->{
                                    // The initial selection is collected only if the user has not
                                    // yet chosen anything in the current dimension. Any other
                                    // currentFilterType value collects nothing.
                                    if (!activity.hasSelectSeason.value){

                                        stateUpdateTemp()
                                        LogHelper.logpr("========  季节没选 0== 收集0")
                                    }
                                }
                                "color" ->{
                                    if (!activity.hasSelectColor.value){
                                        stateUpdateTemp()

                                        LogHelper.logpr("======= 颜色没选 0== 收集")
                                    }
                                }
                                "style" ->{

                                    if (!activity.hasSelectStyle.value){

                                        stateUpdateTemp()

                                        LogHelper.logpr("========  风格没选 0== 收集")
                                    }
                                }
                                "cloud" ->{
                                    if (!activity.hasSelectCloudWarehouse.value){

                                        stateUpdateTemp()
                                        LogHelper.logpr("========  云仓库没选 0== 收集")
                                    }
                                }
                            }

                        }
                    },

                    // 这个是手动清空
                    clearAllAction = { listName ->
                        LogHelper.logpr("=======  clear all 事件 ======= $listName")
                    }
                )
            }

        }
    }

}

// Reloads the clothes of every filter group from the labels currently selected in that group
suspend fun refreshAllFilterData(
    activity: CloakFilterResultActivity,
    filterMap: SnapshotStateMap<String, List<ClothItem>>,
    filterLableList: SnapshotStateList<List<WardrobeLabelClone>>,
) {
    // Entries are paired with label lists by position. filterLableList needs at least as many
    // lists as filterMap has entries, or indexing throws. The entries are copied first, so writing
    // filterMap below does not disturb the loop.
    filterMap.toList().forEachIndexed { index, entry ->
        val selectedLabels = filterLableList[index].toMutableList()
            .filter { it.isSelected.value }
            .toMutableList()
        // Positions 1 to 5 of params are passed and position 0 is not used. Missing positions
        // become empty lists, for example a size of 3 fills the first two arguments and leaves the
        // other three empty.
        val params = ClothCategory.assembleParam(selectedLabels)
        LogHelper.loge("wardroCodeList.toList() ====== " + activity.wardroCodeList.toList())
        // Each group is queried with the same wardrobe codes. The suspend calls run one after
        // another, so the total time grows with the number of groups.
        val clothes = DeviceViewModel.INSTANTCE.queryWardrobeClothes(
            activity.wardroCodeList.toList(),
            if (1 < params.size) params[1] else emptyList(),
            if (2 < params.size) params[2] else emptyList(),
            if (3 < params.size) params[3] else emptyList(),
            if (4 < params.size) params[4] else emptyList(),
            if (5 < params.size) params[5] else emptyList(),
        )
        // Each item gets its position inside this group's result as its index, starting from 0.
        val clothItems = clothes.map { ClothItem.transform(it) }.toList().also { items ->
            items.forEachIndexed { position, item -> item.index = position }
        }
        // The entry is replaced under its existing key, so the map keeps its keys and only the
        // clothes change. Readers of the snapshot map see the new list.
        filterMap[entry.first] = clothItems
        LogHelper.loge("refreshAllFilterData ======= filterMap ===== " + filterMap[entry.first])
    }
}
