package com.rallato.app.ui.device.wardro

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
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

import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.SectionData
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

class CloakFilterResultActivity : NoFontScaleActivity() {
    var x: List<String> = mutableListOf("")
    fun sameSortedKeys(str1: String, str2: String): Boolean {
        // Drops the last two characters, expecting a key ending in "_" plus a one-digit column
        // count as built in FilterResultContent. Order of parts is ignored: "b_a_3" trims to
        // "b_a", sorts to "a_b" and matches str2 "b_a". Throws if str1 is shorter than two
        // characters.
        var str1 = str1.substring(0,str1.length - 2)
        var parts = str1.split("_")
        str1 =  parts.sorted().joinToString("_")
        LogHelper.loge("sortedStri ======= $str1")
        val str2 = str2.split("_")
        return str1 ==  str2.sorted().joinToString("_")
    }

    @Composable
    fun emptyCloth(screenWidth: Dp) {
        // Three squares per row with 4dp left for gaps: a 360dp screen gives squares about 118.7dp
        // wide.
        Box(
            modifier = Modifier
                .padding(vertical = 1.dp)
                .background(AppColor.BlackF7F7F7.color)
                .width((screenWidth - 4.dp) / 3)
                .aspectRatio(1f)
        )
    }

    fun loadFilterData(
        filterMap: SnapshotStateMap<String, List<ClothItem>>,
        filterLableList: SnapshotStateList<SnapshotStateList<WardrobeLabelClone>>
    ) {
        // Runs on the main thread, so the snapshot maps are written from the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            RefreshAllFilterData(filterMap, filterLableList,this@CloakFilterResultActivity)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun FilterResultContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    ) {
        val coroutineScope = rememberCoroutineScope()

        val context = LocalContext.current
        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthDp.dp

        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))

        val daysOfWeek = cloakItems

        val firstDay = remember { mutableIntStateOf(0) }

        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        val filterList = rememberSaveable { mutableStateOf(true) }
        val selectedCode = remember { mutableStateOf("") }
        val childfilterList = rememberSaveable { mutableStateOf(true) }
        val childselectedCodes = remember { mutableStateOf("") }
        val childfilterListOfList = remember { mutableStateOf(mutableStateListOf<SectionData>()) }
        val filterListOfList = remember { mutableStateOf(mutableStateListOf<SectionData>()) }
        val filterMapOfList = remember { mutableStateOf(mutableStateListOf<SectionData>()) }
        val filterLabelMap = remember { mutableStateOf(mutableStateMapOf<String, List<ClothItem>>()) }
        val childFilterMap = remember { mutableStateMapOf<String, SnapshotStateList<WardrobeLabelClone>>() }
        val columnCount = remember { mutableStateOf(3) }
        val clothItems = remember { mutableStateOf(ArrayList<Any>()) }
        val isSelectMode = remember { mutableStateOf(false) }
        val selectedItems = remember { mutableStateOf(0) }

        val menuList = mutableListOf<String>("删除")
        val editorVisible = remember { mutableStateOf(false) }
        var batchDropOut = remember { mutableStateOf(false) }


        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycleObserver = remember {
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // Reloads on every resume. values.toMutableStateList() is a new list built
                        // each time, not a live view of childFilterMap.
                        loadFilterData(filterLabelMap.value, childFilterMap.values.toMutableStateList())
                    }

                    else -> {}
                }
            }
        }

        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        SideEffect {
            systemUiController.statusBarDarkContentEnabled = useDarkIcons
            // SideEffect runs after every recomposition, but LifecycleRegistry ignores an observer
            // already added. A newly added observer is brought up to the current state, so it also
            // gets ON_RESUME then.
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }

        LaunchedEffect(Unit) {
            val wardroCode = AppSession.INSTANTCE.wardroCode
            if (wardroCode.contains(",")) {
                // A single code without commas becomes a one-element list; an empty code gives
                // [""].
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
                // Key is the category codes plus the column count, e.g. codes A and B with 3
                // columns give "A_B_3". With no first filters the key stays "".
                firstFilterListCodeStr = AppHelper.firstFilterList.map { clothCategory -> clothCategory.code }.joinToString(separator = "_")+"_"+columnCount.value.toString()
            }
            //去空
            var wardroList = ClothCategory.assembleParam(AppHelper.firstFilterList)
            // Slot 0 of assembleParam is not read; any slot past the end becomes an empty list, so
            // a short result never throws.
            var typeParam = if(1 < wardroList.size) wardroList[1] else emptyList()
            var labelParam = if(2 < wardroList.size) wardroList[2] else emptyList()
            var colorParam = if(3 < wardroList.size) wardroList[3] else emptyList()
            var seasonParam = if(4 < wardroList.size) wardroList[4] else emptyList()
            var tempParam = if(5 < wardroList.size) wardroList[5] else emptyList()
            model.loadWardrobeClothes(x, typeParam, labelParam, colorParam, seasonParam, tempParam)
            //更新对应筛选条件的数据
            filterLabelMap.value[firstFilterListCodeStr] = model.state().user.wardrobe_clothes_list.getOrDefault(emptyList()).map { ClothItem.transform(it) }.toList()
            childFilterMap.clear()
            filterLabelMap.value.forEach { (key, value) ->
                childFilterMap[key] = AppHelper.filterAllDataList.map { labelVo ->
                    val sortedStrategyCodes = key.split("_").toSet()
                    // copy() gives the child map its own label instances instead of sharing those
                    // in filterAllDataList.
                    labelVo.takeIf { sortedStrategyCodes.contains(it.code) }?.copy()
                }.filterNotNull().toMutableStateList()
            }
            model.loadWardrobeFilterMap(x)

            // Sections are rebuilt only when the map is present and non-empty; otherwise
            // filterMapOfList stays as it was.
            if (model.state().user.wardrobe_filter_map.isPresent && !model.state().user.wardrobe_filter_map.get().isEmpty()) {
                val filterMap = model.state().user.wardrobe_filter_map.get()
                filterMap.forEach { key, value ->
                    filterMapOfList.value.add(SectionData(key, value))
                }
                // Put the sections in a fixed header order
                val sortedSections = ArrayList<SectionData>()
                // Keeps at most one section per header, in this order; headers outside these five
                // are dropped by the clear below.
                filterMapOfList.value.firstOrNull { it.header == "类别" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.header == "颜色" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.header == "季节" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.header == "面料" }?.let { sortedSections.add(it) }
                filterMapOfList.value.firstOrNull { it.header == "标签" }?.let { sortedSections.add(it) }
                filterMapOfList.value.clear()
                filterMapOfList.value.addAll(sortedSections)
            }
        }

        // The sheet opens on first display because filterList starts true; dismissing sets it
        // false.
        ClothBottomSheet(
            showBottomSheet = filterList.value,
            sheetState = sheetState,
            onDismiss = {
                filterList.value = false
            },
            sectionItems = { mutateVisible ->
            },
            menuList = { currentPage ->

            }

        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // ORs in the light status bar flag so the layout flags set just above are kept.
        decorView.systemUiVisibility = (decorView.systemUiVisibility
                or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR))
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT// 强制设置为竖屏模式
        setContent {
            FilterResultContent()
        }
    }

}
