/*
 * Builds the body of a modal bottom sheet, plus the function objects its sheets use as callbacks,
 * all sharing the caller's Compose state holders and SheetState. The sheet title picks the
 * wardrobe selector, the current route picks the style multi-select sheet, and otherwise the edit
 * sheet appears only while multi-select mode is on. Confirm paths share one order: hide the sheet
 * in a coroutine, write the chosen labels into every selected ClothItem across all groups, then
 * clear the selection flags and multi-select mode. When the coroutine finishes, the sheet's open
 * flag is updated only if the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import android.content.Intent
import android.os.Bundle
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.OtherMultiSheet
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.ToastHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 底部表单内容: 按表单标题和当前路由显示衣橱选择、风格多选或编辑信息表单.
 */
internal fun UploadContentLambda
(
    tabs: List<BottomBarModel>,
    activity: UploadClothActivity,
    sheetTitleState: MutableState<String>,
    wardroListState: MutableState<GroupedData?>,
    coroutineScope: CoroutineScope,
    model: DeviceViewModel,
    sheetState: SheetState,
    openBottomSheetState: MutableState<Boolean>,
    isMultiCheckState: MutableState<Boolean>,
    currentWardroState: MutableState<String?>,
    groupedPhotosState: MutableState<MutableMap<String, List<ClothItem>>>,
    currentRouteState: MutableState<String>,
    sectionListState: MutableState<List<Section>?>,

): @Composable () -> Unit = {
    if (sheetTitleState.value.contains("衣")
        || sheetTitleState.value.contains("未") ) {
        // 选择衣橱表单
        SelectWardroSheet(
            currentWardro = sheetTitleState.value,
            wardroList = wardroListState.value,
            onSelect = GroupSelectedCallback(
                coroutineScope = coroutineScope,
                wardroListState = wardroListState,
                model = model,
                sheetTitleState = sheetTitleState
            ),
            onDismiss = ShowSheetAction(
                coroutineScope = coroutineScope,
                sheetState = sheetState,
                openBottomSheetState = openBottomSheetState,
            ),
            onConfirm = ConfirmSelectionCallback(
                coroutineScope = coroutineScope,
                sheetState = sheetState,
                activity = activity,
                isMultiCheckState = isMultiCheckState,
                currentWardroState = currentWardroState,
                groupedPhotosState = groupedPhotosState,
                openBottomSheetState = openBottomSheetState
            )
        )
    } else {
        // 其他 多选 表单
        when (currentRouteState.value) {
            // Needs at least four tabs. This condition is checked every time the title test fails,
            // so a shorter list throws here even when the route would have matched nothing.
            tabs[3].route -> {
                // The default value is the activity's selected clothes joined with commas.
                // Confirming goes through SelectGroupAction, which applies the labels without the
                // parent-label lookup or regrouping that the edit sheet's CLASSIFY branch does.
                OtherMultiSheet(
                    currentWardro = sheetTitleState.value,
                    categoryKey = ClothCategory.STYLE.key,
                    wardroList = wardroListState.value,
                    defaultValue = activity.getSelectedClothes().joinToString(","),
                    isUpdate = true,
                    showChoose = false,
                    onDismiss = HideSheetAction(
                        coroutineScope = coroutineScope,
                        sheetState = sheetState,
                        openBottomSheetState = openBottomSheetState
                    ),
                    onConfirm = SelectGroupAction(
                        coroutineScope = coroutineScope,
                        sheetState = sheetState,
                        groupedPhotosState = groupedPhotosState,
                        isMultiCheckState = isMultiCheckState,
                        openBottomSheetState = openBottomSheetState
                    ),
                    loadTabWarDroLabel = LoadTabsAction(
                        coroutineScope = coroutineScope,
                        model = model,
                        tabs = tabs,
                        wardroListState = wardroListState
                    )
                )
            }

            else -> {
                // 编辑信息 表单
                if (isMultiCheckState.value) {
                    // When multi-select mode is off, this else branch emits nothing, so the sheet
                    // has an empty body.
                    EditContentSheet(
                        currentWardro = sheetTitleState.value,
                        defaultValue =  sectionListState.value,
                        loadSection = LoadSectionsAction(
                            coroutineScope = coroutineScope,
                            model = model,
                            sectionListState = sectionListState
                        ),
                        onConfirm = { group, value ->
                            var selectedTag = value.firstOrNull() ?: WardrobeLabelClone.init()

                            coroutineScope.launch {
                                // hide() suspends until the sheet is hidden, so the label writes
                                // below run after the sheet is gone. selectedTag falls back to
                                // WardrobeLabelClone.init() when the value list is empty.
                                sheetState.hide()

                                when (group) {
                                    ClothCategory.CLASSIFY.key -> {
                                        // 找到选中值对应的代码层级
                                        var label = WardrobeLabelClone.init()
                                        // Scans the whole user label list, and the last match
                                        // wins. For codes A, B, A with parentCode A, the third
                                        // entry becomes the label. If nothing matches, label stays
                                        // at init().
                                        model.getUserInfo().user.wardrobe_label_list.get().forEachIndexed { _, wardrobeLabel ->
                                            LogHelper.loge(
                                                "wardrobeLabel ======  ${
                                                    wardrobeLabel.code.orElse("")
                                                }   ${selectedTag.parentCode}   ${wardrobeLabel.code.orElse("")} ")
                                            // A label with no code is compared as the empty
                                            // string.
                                            if (wardrobeLabel.code.orElse("") == selectedTag.parentCode) {
                                                label = WardrobeLabelClone.transform(wardrobeLabel)
                                            }
                                        }
                                        // 数据回填
                                        groupedPhotosState.value.values.flatten().forEach {
                                            // Each selected item gets the matched parent label as
                                            // its default label and the chosen tag as its selected
                                            // label.
                                            if (it.isSelected) {
                                                it.setDefaultLabel(
                                                    WardrobeLabelClone.toWardroItem(
                                                        label
                                                    )
                                                )
                                                it.setSelectedLabel(
                                                    WardrobeLabelClone.toWardroItem(
                                                        selectedTag
                                                    )
                                                )
                                            }
                                        }

                                        // 分组处理
                                        val newGroupedPhotos =
                                            groupedPhotosState.value.values.flatten()
                                                .groupBy {
                                                    // The grouped map is built before the clear below,
                                                    // since building it afterward would give an empty
                                                    // map. Items are regrouped by category.key after
                                                    // their labels change. The map is cleared and
                                                    // refilled in place, so the MutableState value
                                                    // reference stays the same and this write does not
                                                    // assign the state.
                                                    it.category.key
                                                }.toMap()
                                        groupedPhotosState.value.clear()
                                        groupedPhotosState.value.putAll(newGroupedPhotos)
                                    }

                                    // Seasons are replaced by every label in the chosen list, so
                                    // several seasons can be kept at once.
                                    ClothCategory.SEASON.key -> {
                                        groupedPhotosState.value.values.flatten()
                                            .forEach {
                                                if (it.isSelected) {
                                                    it.setSeasons(
                                                        value.map {
                                                            WardrobeLabelClone.toWardroItem(
                                                                it
                                                            )
                                                        })
                                                }
                                            }
                                    }

                                    // Colour takes only the first chosen label, or init() when
                                    // none was chosen.
                                    ClothCategory.COLOR.key -> {
                                        // 数据回填
                                        groupedPhotosState.value.values.flatten()
                                            .forEach {
                                                if (it.isSelected) {
                                                    it.setColor(
                                                        WardrobeLabelClone.toWardroItem(
                                                            selectedTag
                                                        )
                                                    )
                                                }
                                            }
                                    }

                                    // FABRIC writes nothing, but the selection is still cleared
                                    // below. A key matching no branch behaves the same way.
                                    ClothCategory.FABRIC.key -> {}
                                    ClothCategory.STYLE.key -> {
                                        // 数据回填
                                        groupedPhotosState.value.values.flatten()
                                            .forEach {
                                                if (it.isSelected) {
                                                    it.setStyles(
                                                        value.map {
                                                            WardrobeLabelClone.toWardroItem(it)
                                                        })
                                                }
                                            }
                                    }
                                }

                                // Clears every flag after the writes, so the next multi-select
                                // starts empty whichever group was confirmed.
                                groupedPhotosState.value.values.flatten().forEach {
                                    it.isSelected = false
                                }
                                isMultiCheckState.value = false
                            }.invokeOnCompletion {
                                // Completion runs after the coroutine ends, including on
                                // cancellation. The open flag is lowered only if the sheet
                                // actually ended up hidden.
                                if (!sheetState.isVisible) {
                                    openBottomSheetState.value = false
                                }
                            }
                        },
                        onDismiss = {
                            coroutineScope.launch {
                                // Dismissing hides the sheet without touching any cloth data.
                                sheetState.hide()
                            }.invokeOnCompletion {
                                if (!sheetState.isVisible) {
                                    openBottomSheetState.value = false
                                }
                            }
                        }
                    )
                }
            }
        }

    }
}

/**
 * Hides the sheet, then, once the coroutine ends and the sheet is not visible, sets the open flag
 * to true. The wardrobe selector uses this as its dismiss handler.
 */
fun ShowSheetAction(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    openBottomSheetState: MutableState<Boolean>
) : () -> Unit {
    return object : () -> Unit {
        override fun invoke() {
            coroutineScope.launch {
                sheetState.hide()
            }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    openBottomSheetState.value = true
                }
            }
        }
    }
}

/**
 * Same pattern as ShowSheetAction, but the completion sets the open flag to false.
 */
fun HideSheetAction(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    openBottomSheetState: MutableState<Boolean>
) : () -> Unit {
    return object : () -> Unit {
        override fun invoke() {
            coroutineScope.launch {
                sheetState.hide()
            }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    openBottomSheetState.value = false
                }
            }
        }
    }
}

/**
 * p1 is a category key and p2 the chosen labels; p3, p4 and p5 are not read. COLOR and CLASSIFY
 * read p2.get(0), so they need a non-empty list.
 */
fun SelectGroupAction (
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    groupedPhotosState: MutableState<MutableMap<String, List<ClothItem>>>,
    isMultiCheckState: MutableState<Boolean>,
    openBottomSheetState: MutableState<Boolean>
) : (String, List<WardrobeLabelClone>, Boolean?, Int, TryLabelItemClone?) -> Unit {
    return object : (String, List<WardrobeLabelClone>, Boolean?, Int, TryLabelItemClone?) -> Unit {
        override fun invoke(
            p1: String,
            p2: List<WardrobeLabelClone>,
            p3: Boolean?,
            p4: Int,
            p5: TryLabelItemClone?
        ) {
            coroutineScope.launch {
                // The sheet is hidden before any label is written.
                sheetState.hide()
                // 处理选中的群组数据
                when (p1) {
                    ClothCategory.SEASON.key -> {
                        groupedPhotosState.value.values.flatten().forEach {
                            if (it.isSelected) {
                                // Seasons take every chosen label.
                                it.setSeasons(p2.map { clothItem ->
                                    WardrobeLabelClone.toWardroItem(clothItem)
                                })
                            }
                        }
                    }
                    ClothCategory.COLOR.key ->{
                        groupedPhotosState.value.values.flatten().forEach {
                            if (it.isSelected) {
                                // Colour uses only the first chosen label.
                                it.setColor(WardrobeLabelClone.toWardroItem(p2.get(0)))
                            }
                        }
                    }
                    // FABRIC writes nothing, but the selection is still cleared below.
                    ClothCategory.FABRIC.key -> {}
                    ClothCategory.CLASSIFY.key -> {
                        groupedPhotosState.value.values.flatten().forEach {
                            if (it.isSelected) {
                                // Only the selected label is set here; no default label is set and
                                // the groups are not rebuilt.
                                it.setSelectedLabel(WardrobeLabelClone.toWardroItem(p2.get(0)))
                            }
                        }
                    }
                    ClothCategory.STYLE.key -> {
                        groupedPhotosState.value.values.flatten().forEach {
                            if (it.isSelected) {
                                // Styles take every chosen label.
                                it.setStyles(p2.map { clothItem ->
                                    WardrobeLabelClone.toWardroItem(
                                        clothItem
                                    )
                                })
                            }
                        }
                    }
                }
                // 取消多选模式
                groupedPhotosState.value.values.flatten().forEach {
                    it.isSelected = false
                }
                isMultiCheckState.value = false
            }.invokeOnCompletion {
                // Repeats the flag clearing on completion, so flags are still reset if the
                // coroutine was cancelled before reaching the clearing step.
                if (!sheetState.isVisible) {
                    groupedPhotosState.value.values.flatten().forEach {
                        it.isSelected = false
                    }
                    openBottomSheetState.value = false
                }
            }
        }
    }
}

/**
 * p1 is the chosen wardrobe name. The grouped data is rebuilt with p1 as isOptional, then the
 * sheet title becomes p1. Because the title decides which sheet UploadContentLambda shows, a title
 * without the matched characters switches the sheet on the next composition.
 */
fun GroupSelectedCallback
            (
    coroutineScope: CoroutineScope,
    wardroListState: MutableState<GroupedData?>,
    model: DeviceViewModel,
    sheetTitleState: MutableState<String>,
) : (String) -> Unit {
    return object : (String) -> Unit {
        override fun invoke(p1: String) {
            coroutineScope.launch {
                // 加载数据
                wardroListState.value = GroupedDataFactory.create(
                    username = model.getUserInfo().user.username.get(),
                    is_device_prepared = true,
                    isOptional = p1,
                    isUpdate = true,
                    isShowAddButton = false,
                    isShowChooseButton = false,
                    onChoiceClick = null
                )
                // 切换当前表单title
                sheetTitleState.value = p1.toString()
            }
        }
    }
}

/**
 * p1 is the target wardrobe name and p2 says whether the multi-wardrobe flow is used. Both flows
 * hide the sheet first and clear the selection at the end.
 */
fun ConfirmSelectionCallback
            (
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    activity: UploadClothActivity,
    isMultiCheckState: MutableState<Boolean>,
    currentWardroState: MutableState<String?>,
    groupedPhotosState: MutableState<MutableMap<String, List<ClothItem>>>,
    openBottomSheetState: MutableState<Boolean>,
) : (String, Boolean) -> Unit
{
    return object : (String, Boolean) -> Unit {
        override fun invoke(p1: String, p2: Boolean) {
            coroutineScope.launch {
                // The sheet is hidden before any item is changed or any activity is started.
                sheetState.hide()
                // 处理选中的衣橱数据
                if (p2 == true) {
                    // 多个衣橱的选择
                    var targetState = activity.getString(R.string.any)
                    // 获取选中图片的总数
                    var count = activity.getSelectedClothes().size

                    // For each selected item, the current wardrobe is set to p1. If p1 differs
                    // from the "any" string, the item's owner temp becomes false_state and the
                    // toast target becomes p1. Otherwise the owner temp becomes image_next_state
                    // and the target stays "any".
                    groupedPhotosState.value.values.flatten().forEach {
                        if (it.isSelected) {
                            it.setCurrentWardro(p1.toString())
                            if ( p1 != activity.getString(R.string.any)) {
                                targetState = p1.toString()
                                it.setOwnerTemp(ClothUploadGroup.false_state.name)
                            } else {
                                it.setOwnerTemp(ClothUploadGroup.image_next_state.name)
                            }
                        }
                    }

                    // The toast is built after the loop. For example, with 3 selected clothes and
                    // p1 "Summer", it is formatted with 3 and "Summer". If no item is selected,
                    // the target stays the "any" string.
                    ToastHelper.success(activity, activity.getString(R.string.moved_n_to, count, targetState))

                    // 新增一个衣橱
                    if (p1 == activity.getString(R.string.shifu_note3)) {
                        // 切换到衣橱管理页面
                        val intent = Intent(activity, WardroboAddActivity::class.java)
                        // When p1 equals the shifu_note3 string, the add-wardrobe screen opens
                        // instead of the wardrobe page.
                        activity.startActivity(intent)
                    } else {
                        // 跳转其他衣橱页面
                        val bundle = Bundle().apply {
                            // The bundle passes p1 as the wardrobe title, the empty group name as
                            // provider, and false for the private flag.
                            putString(
                                Constant.IntentConstant.wardrobe_title,
                                p1
                            )
                            putString(
                                Constant.IntentConstant.wardrobeProvider,
                                ClothUploadGroup.empty.name
                            )
                            putBoolean(
                                Constant.IntentConstant.isWardrobePrivate,
                                false
                            )
                        }
                        // Navigation starts inside the coroutine, before the selection is cleared
                        // below.
                        activity.skipNextActivity(ApplicationWardrobeActivity::class.java, bundle)
                    }
                } else {
                    // isShow is reassigned for each selected item, so it holds only the last one's
                    // result. For items in wardrobes "A" and "B" with p1 "B", the first item moves
                    // but isShow ends false, so currentWardroState is left unchanged.
                    var isShow = false
                    groupedPhotosState.value.values.flatten().forEach {
                        if (it.isSelected) {
                            // True when the item has no current wardrobe or one different from p1,
                            // meaning the item actually moves.
                            isShow = it.getCurrentWardro()
                                .isNullOrEmpty() || it.getCurrentWardro() != p1.toString()
                            if (isShow) {
                                it.setCurrentWardro(p1.toString())
                                it.setOwnerTemp(ClothUploadGroup.false_state.name)
                            }
                        }
                    }
                    // 设置当前衣橱信息
                    if (isShow) {
                        // 更新 Wardrobe 信息
                        currentWardroState.value = p1.toString()
                    }

                    // The success toast appears whether or not any item moved.
                    ToastHelper.success(activity, activity.getString(R.string.moved_successfully))
                }
                // 取消多选模式
                isMultiCheckState.value = false
                // Multi-select mode is switched off and every selection flag is cleared after both
                // branches.
                groupedPhotosState.value.values.flatten()
                    .forEach { photo ->
                        photo.isSelected = false
                    }
            }.invokeOnCompletion {
                // Same completion rule: flags are cleared again and the open flag is lowered only
                // when the sheet is no longer visible.
                if (!sheetState.isVisible) {
                    groupedPhotosState.value.values.flatten().forEach {
                        it.isSelected = false
                    }
                    openBottomSheetState.value = false
                }
            }
        }
    }
}
