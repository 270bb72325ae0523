/*
 * Shows the clothes that match one or more filter groups and lets the user select, delete and
 * refilter them from a bottom-sheet host. Each group is keyed by its joined label codes.
 * FilterResultContent owns all screen state. A one-time LaunchedEffect reads the wardrobe codes
 * into x, then loads the first group's clothes and the filter sections through DeviceViewModel.
 * Every ON_RESUME reloads all groups through refreshAllFilterData, which walks the group map and
 * the per-group label lists in step and reads the view model's shared result after each load. The
 * sheet body is picked from the tab route, sheet title and select mode, and its confirm handlers
 * write back into the same group map that the title, list and delete flow read.
 */
package com.rallato.app.ui.device.wardro

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.rallato.app.R
import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.FilterContentSheet
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MagicSheet
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.OtherMultiSheet
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.SectionData
import com.rallato.app.component.SectionData2
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.component.noRippleClickable
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.model.cloakItems
import com.rallato.app.ui.theme.AppColor
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.optionals.getOrDefault

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Until the launched effect below replaces it, x holds one empty string, and every clothes load in
 * this screen passes x as its wardrobe list.
 */
class CloakFilterResultActivity : NoFontScaleActivity() {
    /**
     * Replaced once from the session's comma-separated code, so "w1,w2" becomes [w1, w2], and also
     * joined back with commas for the wardrobe sheets.
     */
    var x: List<String> = mutableListOf("")
    /**
     * Compares two group keys regardless of code order after cutting the last two characters of
     * str1, which fit the "_3" column-count suffix the keys carry; "b_a_3" becomes "b_a", sorts to
     * "a_b" and matches str2 "a_b" but not "a_c". str1 needs at least two characters or substring
     * throws.
     */
    fun sameSortedKeys(str1: String, str2: String): Boolean {
        var str1 = str1.substring(0,str1.length - 2)
        var parts = str1.split("_")
        str1 =  parts.sorted().joinToString("_")
        LogHelper.loge("sortedStri ======= $str1")
        val str2 = str2.split("_")
        return str1 ==  str2.sorted().joinToString("_")
    }

    /**
     * Static accessors that only read or write a MutableState's value or return the activity's x
     * list; they add no logic of their own.
     */
    companion object {
        fun getClothCategoryList(activity: CloakFilterResultActivity) = activity.x
        fun getSelectedLabels(activity: CloakFilterResultActivity) = activity.x
        fun <T> getFilterMap(state: MutableState<T>) = state.value
        fun <T> getSectionList(state: MutableState<T>) = state.value
        fun <T> getWardroList(state: MutableState<T>) = state.value
        fun <T> getFilterSelectItemList(state: MutableState<T>) = state.value
        fun <T> getOpenBottomSheet(state: MutableState<T>) = state.value
        fun <T> getIsMultiCheck(state: MutableState<T>) = state.value
        fun <T> getIsShowMenu(state: MutableState<T>) = state.value
        fun <T> getSelectedCount(state: MutableState<T>) = state.value
        fun <T> getCurrentRoute(state: MutableState<T>) = state.value
        fun <T> setOpenBottomSheet(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setIsMultiCheck(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setMultiCheck(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setIsShowMenu(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setIsShowNotice(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setSelecMenuItem(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setSelectedCount(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setSheetTitle(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setCurrentRoute(state: MutableState<T>, value: T) { state.value = value }
    }

    /**
     * Draws one blank grey square sized for a three-column grid: on a 364dp-wide screen the width
     * is (364 - 4) / 3 = 120dp, and aspectRatio(1f) makes the height the same.
     */
    @Composable
    fun emptyCloth(screenWidth: Dp) {
        Box(
            modifier = Modifier
                .padding(vertical = 1.dp)
                .background(AppColor.BlackF7F7F7.color)
                .width((screenWidth - 4.dp) / 3)
                .aspectRatio(1f)
        )
    }

    /**
     * Fires the reload of every group in a new main-dispatcher coroutine and returns at once, so
     * callers cannot wait for it. filterLableList is paired with filterMap by position, not by
     * key, so both must list their groups in the same order.
     */
    fun loadFilterData(
        filterMap: SnapshotStateMap<String, List<ClothItem>>,
        filterLableList: SnapshotStateList<SnapshotStateList<WardrobeLabelClone>>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            refreshAllFilterData(this@CloakFilterResultActivity, filterMap, filterLableList)
        }
    }

    /**
     * Builds the whole screen and keeps its state in remembered holders, so it survives
     * recomposition but not leaving composition, apart from the two rememberSaveable flags.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun FilterResultContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    ) {
        val coroutineScope = rememberCoroutineScope()

        val context = LocalContext.current
        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthDp.dp

        // Needed as a top spacer because onCreate lets the layout draw under the status bar.
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))

        val daysOfWeek = cloakItems

        val firstDay = remember { mutableIntStateOf(0) }

        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Passed to MagicSheet as isOpen and cleared on dismiss; it starts true, so the sheet is
        // requested open on first composition, and rememberSaveable keeps its value across
        // recreation.
        val filterList = rememberSaveable { mutableStateOf(true) }
        val selectedCode = remember { mutableStateOf("") }
        val childfilterList = rememberSaveable { mutableStateOf(true) }
        val childselectedCodes = remember { mutableStateOf("") }
        val childfilterListOfList = remember { mutableStateOf(mutableStateListOf<SectionData>()) }
        val filterListOfList = remember { mutableStateOf(mutableStateListOf<SectionData>()) }
        val filterMapOfList = remember { mutableStateOf(mutableStateListOf<SectionData>()) }
        // Maps each group key to the clothes it matched. The sum over all groups drives the title
        // count, the select-all check and the set of clothes that delete looks at.
        val filterLabelMap = remember { mutableStateOf(mutableStateMapOf<String, List<ClothItem>>()) }
        // Maps each group key to copies of the labels making up that key; its values become the
        // per-group label lists handed to refreshAllFilterData.
        val childFilterMap = remember { mutableStateMapOf<String, SnapshotStateList<WardrobeLabelClone>>() }
        // Appended as the last segment of the first group's key, which is why sameSortedKeys
        // strips two characters.
        val columnCount = remember { mutableStateOf(3) }
        val clothItems = remember { mutableStateOf(ArrayList<Any>()) }
        val isSelectMode = remember { mutableStateOf(false) }
        val selectedItems = remember { mutableIntStateOf(0) }

        // Rebuilt on every recomposition; its single entry is index 0 when MenuItemClickAction
        // receives it.
        val menuList = mutableListOf<String>("删除")
        val editorVisible = remember { mutableStateOf(false) }
        var batchDropOut = remember { mutableStateOf(false) }


        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered so that every SideEffect run hands addObserver the same observer instance
        // instead of a new one.
        val lifecycleObserver = remember {
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // Reloads every group on resume, using the current label lists, so
                        // returning to the screen refreshes the counts and the grid.
                        loadFilterData(filterLabelMap.value, childFilterMap.values.toMutableStateList())
                    }

                    else -> {}
                }
            }
        }

        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // Runs after every successful recomposition, re-applying dark status-bar icons and
        // re-registering the remembered observer.
        SideEffect {
            systemUiController.statusBarDarkContentEnabled = useDarkIcons
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }

        // Runs once while this composable stays in composition. The steps are sequential because
        // each view-model call updates uiState and the next line reads that state.
        LaunchedEffect(Unit) {
            val wardroCode = AppSession.INSTANTCE.wardroCode
            // A code without commas becomes a one-element list.
            if (wardroCode.contains(",")) {
                x=wardroCode.split(",").toMutableList()
            } else {
                x=mutableListOf(wardroCode)
            }
            LogHelper.loge("firstFilter ===== "+AppHelper.firstFilterList+"   ")
            LogHelper.loge("wardroCodeList ===== "+x+"   ")
            AppHelper.filterAllDataList.forEach {
                LogHelper.loge("AppHelper.filterAllDataList ========= $it")
            }

            var firstFilterListCodeStr = ""
            if (AppHelper.firstFilterList.isNotEmpty()) {
                // Builds the first group's key from the first-filter codes plus the column count,
                // e.g. codes A and B with columnCount 3 give "A_B_3"; with no first filter the key
                // stays empty.
                firstFilterListCodeStr = AppHelper.firstFilterList.map { clothCategory -> clothCategory.code }.joinToString(separator = "_")+"_"+columnCount.value.toString()
            }
            //去空
            var wardroList = ClothCategory.assembleParam(AppHelper.firstFilterList)
            // Slots 1 to 5 of the assembled parameters feed the type, label, color, season and
            // tempParam arguments, and slot 0 is not read. A missing slot becomes an empty list,
            // so a three-element result fills only type and label.
            var typeParam = if(1 < wardroList.size) wardroList[1] else emptyList()
            var labelParam = if(2 < wardroList.size) wardroList[2] else emptyList()
            var colorParam = if(3 < wardroList.size) wardroList[3] else emptyList()
            var seasonParam = if(4 < wardroList.size) wardroList[4] else emptyList()
            var tempParam = if(5 < wardroList.size) wardroList[5] else emptyList()
            // The clothes come back through uiState rather than a return value, so the next line
            // must run after this call.
            model.loadWardrobeClothes(x, typeParam, labelParam, colorParam, seasonParam, tempParam)
            //更新对应筛选条件的数据
            filterLabelMap.value[firstFilterListCodeStr] = model.uiState.user.wardrobe_clothes_list.getOrDefault(emptyList()).map { ClothItem.transform(it) }.toList()
            // Cleared first so that the label lists line up one-to-one with the current groups.
            childFilterMap.clear()
            // For each group, copies of filterAllDataList entries whose code is a segment of the
            // key are kept in list order; key "A_B_3" gives the set {A, B, 3}, so labels A and B
            // are copied.
            filterLabelMap.value.forEach { (key, value) ->
                childFilterMap[key] = AppHelper.filterAllDataList.map { labelVo ->
                    val sortedStrategyCodes = key.split("_").toSet()
                    labelVo.takeIf { sortedStrategyCodes.contains(it.code) }?.copy()
                }.filterNotNull().toMutableStateList()
            }
            // Loads the filter sections used by FilterContentSheet; like the clothes, the result
            // is read from uiState afterwards.
            model.loadWardrobeFilterMap(x)

            // Sections are rebuilt only when the map is present and non-empty; otherwise
            // filterMapOfList is left as it was.
            if (model.uiState.user.wardrobe_filter_map.isPresent && !model.uiState.user.wardrobe_filter_map.get().isEmpty()) {
                val filterMap = model.uiState.user.wardrobe_filter_map.get()
                // Each map entry is turned into sections and appended to filterMapOfList by
                // FilterGroupBuilder.
                filterMap.forEach { key, value ->
                    FilterGroupBuilder(filterMapOfList)(key, value)
                }
                // Put the sections in a fixed header order
                val sortedSections = ArrayList<SectionData>()
                // Only the first section with each of the five headers is kept, so a section with
                // any other header, or a second one with the same header, is lost at the clear
                // below.
                filterMapOfList.value.firstOrNull { it.headerText == "类别" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.headerText == "颜色" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.headerText == "季节" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.headerText == "面料" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.headerText == "标签" }?.let { sortedSections.add(it) }
                // Clearing and re-adding the same list keeps the instance that FilterContentSheet
                // observes.
                filterMapOfList.value.clear()
                filterMapOfList.value.addAll(sortedSections)
            }
        }

        val isShowMenu = remember { mutableStateOf(false) }
        val isShowNotice = remember { mutableStateOf(false) }
        val selecMenuItem = remember { mutableStateOf(0) }
        val currentRoute = remember { mutableStateOf("") }
        val sheetTitle = remember { mutableStateOf("") }
        val isLoading = remember { mutableStateOf(false) }
        // The states from here down are shared between the tab handlers, which fill them, and the
        // sheet bodies, which show and confirm them.
        val sectionList = remember { mutableStateOf(mutableStateListOf<SectionData2>()) }
        val wardroList = remember { mutableStateOf(mutableStateListOf<WardrobeLabelClone>()) }
        val filterSelectItemList = remember { mutableStateOf(mutableStateListOf<WardrobeLabelClone>()) }
        val filterIndex = remember { mutableStateOf(0) }

        // content is the page under the sheet and sheetContent is the sheet body; both close over
        // the same state holders.
        MagicSheet(
            isOpen = filterList.value,
            sheetState = sheetState,
            onDismiss = {
                filterList.value = false
            },
            content = {
                Box(modifier = Modifier.fillMaxSize().noRippleClickable { isShowMenu.value = false }) {
                    // Top bar, grid and bottom bar stack in a white column over the status-bar
                    // spacer.
                    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
                        Spacer(modifier = Modifier.height(statusBarHeight))
                        Box(modifier = Modifier.fillMaxWidth().height(48.dp)) {
                            IconButton(onClick = BackPressHandler(this@CloakFilterResultActivity, isSelectMode, filterLabelMap), modifier = Modifier.align(Alignment.CenterStart)) {
                                BackIconContent(isSelectMode)()
                            }
                            Text(
                                text = if (isSelectMode.value) "已选择${selectedItems.intValue}件衣物" else "筛选出${filterLabelMap.value.values.flatten().size}件衣物",
                                modifier = Modifier.widthIn(0.dp, 200.dp).align(Alignment.Center),
                                color = RustColors.toComposeColor(JIColor.BlackDesc60()), fontSize = 16.sp, textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis, maxLines = 1
                            )
                            Row(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 24.dp)) {
                                // The total over all groups is what the selected count is compared
                                // with.
                                val size = filterLabelMap.value.values.flatten().size
                                if (isSelectMode.value) {
                                    // Shows the cancel-all text only when the selected count
                                    // equals the total; otherwise it shows select-all.
                                    Text(text = if (selectedItems.intValue == size) "取消全选" else "全选", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.W500,
                                        modifier = Modifier.noRippleClickable(onClick = SelectAllToggle(size, selectedItems, filterLabelMap)))
                                } else {
                                    // Outside select mode the edit icon is shown instead, and its
                                    // click is handled by EnableMultiCheck.
                                    Icon(painter = painterResource(R.drawable.ic_cloak_edit), contentDescription = "多选", tint = Color.Unspecified,
                                        modifier = Modifier.size(24.dp).noRippleClickable(onClick = EnableMultiCheck(isSelectMode)))
                                }
                            }
                        }
                        // weight(1f) lets the grid take all height between the top bar and the
                        // bottom bar. pointerInput(Unit) keeps one gesture handler for the
                        // column's lifetime, and it is given isSelectMode.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth().weight(1f).background(RustColors.toComposeColor(JIColor.BlackBack3()))
                                .pointerInput(Unit) { LongPressDetector(isSelectMode).invoke(this) },
                            content = LazyColumnContent(filterLabelMap, filterSelectItemList, childFilterMap, filterList, coroutineScope, model,
                                this@CloakFilterResultActivity, screenWidth.value, isSelectMode, context, selectedItems)
                        )
                        // The tab bar replaces the add-group button while in select mode.
                        if (isSelectMode.value) {
                            Row(modifier = Modifier.fillMaxWidth().height(77.dp).background(Color.White)) {
                                // One tab per cloakItems entry; a tab shows as selected when its
                                // route equals currentRoute.
                                for (item in daysOfWeek) {
                                    BottomNavigationItem(
                                        selected = currentRoute.value == item.route,
                                        onClick = TabClickAction(item, coroutineScope, sectionList, wardroList, model, sheetTitle, currentRoute, filterList, isShowMenu),
                                        icon = { TabItemContent(item, currentRoute)() },
                                        label = { TabTitleContent(item, selectedItems) }
                                    )
                                }
                            }
                        } else if (filterLabelMap.value.size < 3) {
                            // New filter groups can be added only while there are fewer than 3.
                            Box(modifier = Modifier.fillMaxWidth().height(94.dp).background(Color.White)
                                .noRippleClickable(onClick = ClearSelectionAction(filterSelectItemList, filterList))) {
                                // Icon and caption are centered together inside the add-group box.
                                Column(modifier = Modifier.align(Alignment.Center)) {
                                    Icon(painter = painterResource(R.drawable.ic_cloack_filter_add), contentDescription = "",
                                        modifier = Modifier.size(24.dp).align(Alignment.CenterHorizontally))
                                    Spacer(Modifier.height(4.dp))
                                    Text(text = "添加新筛选组", fontSize = 10.sp, color = RustColors.toComposeColor(JIColor.BlackTip20()))
                                }
                            }
                        }
                    }
                    // The overlay is drawn after the column, so it sits on top of it.
                    if (isLoading.value) {
                        LoadingHelper(isLoading.value, EmptyAction)
                    }
                    // Anchored to the bottom end of the page and shifted by 20dp and -40dp.
                    RallatoMenu(isShowMenu.value, 20.dp, -(40.dp), Modifier.align(Alignment.BottomEnd), false) {
                        menuList.forEachIndexed { index, item ->
                            DropdownMenuItem(onClick = MenuItemClickAction(index, selecMenuItem, isShowMenu, isShowNotice)) { MenuItemContent(item)(this) }
                        }
                    }
                }
            },
            sheetContent = {
                if (currentRoute.value == daysOfWeek[1].route || currentRoute.value == daysOfWeek[2].route || sheetTitle.value.contains("衣")) {
                    // The branches are tried in order and the first match wins: routes 1 and 2, or
                    // a title containing "衣", open the wardrobe picker even in select mode.
                    // cloakItems needs at least four entries for these indices.
                    SelectWardroSheet(sheetTitle.value, wardroList.value, x.joinToString(","), false, onEditData = GroupLoadAction(coroutineScope, model, wardroList),
                        onCancelClick = HideSheetHandler(coroutineScope, sheetState, filterList), onConfirmClick = FilterConfirmHandler(coroutineScope, sheetState,
                            this@CloakFilterResultActivity, model, isLoading, childFilterMap, filterLabelMap, isSelectMode, selectedItems, filterList))
                } else if (currentRoute.value == daysOfWeek[3].route) {
                    // Route 3 opens the multi-select sheet for the STYLE category, reusing the
                    // same wardrobe list and codes.
                    OtherMultiSheet(sheetTitle.value, ClothCategory.STYLE.key, wardroList.value, x.joinToString(","), true, false, HideSheetHandler(coroutineScope, sheetState, filterList),
                        GroupConfirmHandler(coroutineScope, sheetState, this@CloakFilterResultActivity, childFilterMap, filterLabelMap, isSelectMode, filterList),
                        WardrobeLabelLoadTask(coroutineScope, model, daysOfWeek, wardroList))
                } else if (isSelectMode.value) {
                    // Reached only in select mode and when no route or title above matched.
                    EditContentSheet(sheetTitle.value, sectionList.value, onEditData = SectionGroupClickHandler(coroutineScope, model, sectionList),
                        onCancelClick = HideSheetHandler(coroutineScope, sheetState, filterList), onConfirmClick = { group, value ->
                            coroutineScope.launch {
                                // An empty or null selection falls back to
                                // WardrobeLabelClone.init() as the first label. The completion
                                // handler runs however the job ends, whether normally, by failure
                                // or by cancellation, so the sheet is dismissed in each case.
                                ApplyFilterAction(sheetState, group, model, this@CloakFilterResultActivity, childFilterMap, value.orEmpty().firstOrNull() ?: WardrobeLabelClone.init(),
                                    filterLabelMap, value.orEmpty(), isSelectMode).execute()
                            }.invokeOnCompletion(DismissSheetOnCompletion(sheetState, filterList))
                        })
                } else {
                    // Default body: the filter sections built in the launched effect, with the
                    // selection list that the add-group button works on.
                    FilterContentSheet(filterMapOfList.value, filterSelectItemList.value, BottomSheetDismiss(filterList), OnConfirmClick(coroutineScope, filterSelectItemList,
                        sheetState, model, this@CloakFilterResultActivity, childFilterMap, filterLabelMap, filterIndex, selectedItems, filterList),
                        OnListLoaded(coroutineScope, model, this@CloakFilterResultActivity), EmptyAction)
                }
            },
        )

        // 删除确认弹窗
        if (isShowNotice.value) {
            // Confirming closes the dialog and shows the loading overlay before the delete
            // coroutine starts.
            NoticeDialog(title = "温馨提示", msg = "删除后无法恢复，您确定要删除吗", confirmMsg = "确定", cancelMsg = "取消", showDialog = isShowNotice.value,
                onDismiss = { isShowNotice.value = false }, onConfirm = {
                    isShowNotice.value = false
                    isLoading.value = true
                    coroutineScope.launch {
                        // Sends the ids of the checked clothes across all groups in one call.
                        model.deleteClothes(filterLabelMap.value.values.flatten().filter { it.isChecked }.map { it.id })
                        // loadFilterData returns before its reload finishes, so the flags below
                        // are reset while the reload may still be running.
                        loadFilterData(filterLabelMap.value, childFilterMap.values.toMutableStateList())
                        // Leaving select mode and zeroing the count keep the title and the
                        // select-all text consistent with the reloaded grid.
                        isSelectMode.value = false
                        selectedItems.intValue = 0
                        isLoading.value = false
                    }
                }, onCancle = { isShowNotice.value = false })
        }
    }

    /**
     * Sets the window flags and orientation before setContent so the composable is first laid out
     * with them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // Layout-fullscreen plus stable lets the content draw behind the status bar, which
        // FilterResultContent offsets with its spacer.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // OR-ing keeps the two layout flags while adding dark status-bar icons.
        decorView.systemUiVisibility = (decorView.systemUiVisibility
                or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR))
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT// 强制设置为竖屏模式
        // FilterResultContent uses its default model, DeviceViewModel.INSTANTCE.
        setContent {
            FilterResultContent()
        }
    }

}

// Reloads the clothes of every filter group from the labels currently selected in that group
suspend fun refreshAllFilterData(
    activity: CloakFilterResultActivity,
    filterMap: SnapshotStateMap<String, List<ClothItem>>,
    filterLableList: SnapshotStateList<SnapshotStateList<WardrobeLabelClone>>,
) {
    // Groups are reloaded one at a time, because each load writes the single shared clothes list
    // that is read right after. filterLableList must have at least as many entries as filterMap,
    // or indexing throws.
    filterMap.toList().forEachIndexed { index, entry ->
        val selectedLabels = filterLableList[index].toMutableList()
            .filter { it.isChecked.value }
            .toMutableList()
        // Only the checked labels of this group become load parameters, so a group with none
        // checked loads with empty slots.
        val params = ClothCategory.assembleParam(selectedLabels)
        LogHelper.loge("wardroCodeList.toList() ====== " + activity.x.toList())
        // Slots 1 to 5 are passed the same way as in the first load, with a missing slot sent as
        // an empty list.
        DeviceViewModel.INSTANTCE.loadWardrobeClothes(
            activity.x.toList(),
            if (1 < params.size) params[1] else emptyList(),
            if (2 < params.size) params[2] else emptyList(),
            if (3 < params.size) params[3] else emptyList(),
            if (4 < params.size) params[4] else emptyList(),
            if (5 < params.size) params[5] else emptyList(),
        )
        // An absent result counts as no clothes, so the group is stored as an empty list.
        val clothes = DeviceViewModel.INSTANTCE.uiState.user.wardrobe_clothes_list.orElse(emptyList())
        // Positions are stamped in load order, so the third item gets index 2.
        val clothItems = clothes.map { ClothItem.transform(it) }.toList().also { items ->
            items.forEachIndexed { position, item -> item.index = position }
        }
        // Writes back under the same key, so the map's groups keep their keys and only their
        // clothes change.
        filterMap[entry.first] = clothItems
        LogHelper.loge("refreshAllFilterData ======= filterMap ===== " + filterMap[entry.first])
    }
}
