/*
 * Hosts the screen that shows wardrobe filter results, locked to portrait and drawn under a
 * transparent status bar with dark icons. onCreate reads two serializable lists from the intent
 * into fields before calling setContent. FilterResultContent then holds all of the screen's state
 * and runs a one-time effect. That effect turns the first list into query parameters, calls the
 * view model's filterWardrobeClothes, and copies the user's wardrobe clothes and filter groups
 * into filterMap and filterList. The same state objects are passed to both the bottom sheet
 * content and the main content slot, so changes made in one are seen by the other.
 */
package com.rallato.app.ui.device

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.component.BaseComponentActivity
import com.rallato.app.component.FilterGroup
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothesConverters
import com.rallato.app.model.FilterParamUtils
import com.rallato.app.model.WardrobeLableClone
import com.rallato.app.model.getFilterOptions
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.viewmodel.ProgramViewModel

/**
 * The two list fields are filled in onCreate before setContent. This order matters because the
 * composition's launched effect reads firstFilter.
 */
class CloakFilterResultActivity : BaseComponentActivity() {
    // 当前筛选结果列表
    var firstFilter: ArrayList<WardrobeLableClone> = arrayListOf()

    // 全部可选筛选项列表
    var filterAllList: ArrayList<WardrobeLableClone> = arrayListOf()
    /**
     * The system UI flags, orientation and intent extras are all set before setContent, so the
     * first composition sees them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置沉浸式状态栏，深色图标
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        // OR-ing keeps the two layout flags set just above and adds dark status-bar icons.
        // Assigning the light-status-bar flag alone would clear them.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 获取传入的筛选项数据
        firstFilter = intent.getSerializableExtra("filterList") as ArrayList<WardrobeLableClone>
        // Both extras must be present and hold ArrayLists of WardrobeLableClone, because these
        // unchecked casts to non-null types throw otherwise.
        filterAllList = intent.getSerializableExtra("filterAllList") as ArrayList<WardrobeLableClone>

        setContent {
            FilterResultContent()
        }

    }

    /**
     * Opting in is needed for rememberModalBottomSheetState from Material3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun FilterResultContent(model: ProgramViewModel = ProgramViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()

        // 屏幕宽度
        val configuration = LocalConfiguration.current
        // The screen width in dp is passed down to the bottom sheet content.
        val screenWidth = configuration.screenWidthDp.dp

        // The context is used to read the status-bar height in pixels, which pxToDp converts to dp
        // for the sheet.
        val context = LocalContext.current

        // 动态计算状态栏高度
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))

        val filterOptions = getFilterOptions()


        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps a single observer instance across recompositions. Its lambda ignores
        // every lifecycle event.
        val lifecycleObserver = remember { LifecycleEventObserver { _, _ -> } }

        val systemUiController = rememberSystemUiController()

        // SideEffect runs after every successful recomposition, so the transparent, dark-icon
        // system bar colouring is re-applied each time.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            // 透明状态栏，黑色内容
            systemUiController.setSystemBarsColor(
                color = Color.Transparent,
                darkIcons = true
            )
        }
        // 控制底部弹窗的显示状态
        val bottomSheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )

        // Only openBottomSheet and isMultiCheck use rememberSaveable and survive activity
        // recreation. The other states use plain remember and start empty again.
        var openBottomSheet by rememberSaveable { mutableStateOf(false) }
        // 搜索关键词
        var searchText by remember { mutableStateOf("") }
        // 多选标签状态
        var isMultiCheck by rememberSaveable { mutableStateOf(false) }
        // 侧边标签选中的名称
        var sideLabelText by remember { mutableStateOf("") }
        // 选中的标签列表
        var selectedItemList by remember { mutableStateOf(mutableStateListOf<String>()) }
        // 当前显示的筛选组
        var filterList by remember { mutableStateOf(mutableStateListOf<FilterGroup>()) }
        // 全部筛选数据（按组分类）
        var filterMap by remember { mutableStateOf(mutableMapOf<String, List<ClothesConverters>>()) }
        // 选中的筛选项列表
        var selectItemList by remember { mutableStateOf(arrayListOf<String>()) }
        // 筛选标签列表
        var labelList by remember { mutableStateOf(mutableStateListOf<String>()) }


        // Keyed on Unit, this block runs once when the composable enters composition and is not
        // restarted by recompositions.
        LaunchedEffect(Unit) {

            // filterAllList is only logged here.
            LogHelper.loge("firstFilter ===== ${firstFilter}   ")
            LogHelper.loge("filterAllList ===== ${filterAllList}   ")

            // str becomes the filterMap key. For example, names "Red" and "Coat" are joined as
            // "Red_Coat".
            var str = ""
            if(firstFilter.isNotEmpty()) {
                str = firstFilter.map { it.name }.joinToString("_")

            }

            // assembleParam's result needs at least one element because index 0 is read directly.
            // Slots 1 to 5 fall back to empty lists when absent.
            val params = FilterParamUtils.assembleParam(firstFilter)
            model.filterWardrobeClothes(
                params[0],
                params.getOrNull(1) ?: emptyList(),
                params.getOrNull(2) ?: emptyList(),
                params.getOrNull(3) ?: emptyList(),
                params.getOrNull(4) ?: emptyList(),
                params.getOrNull(5) ?: emptyList()
            )

            // The clothes list is an Optional, so it is read only when it is present and not
            // empty. Each item is converted with ClothesConverters.transform.
            if (model.appViewModel.user.wardrobe_clothes_list.isPresent && model.appViewModel.user.wardrobe_clothes_list.get()
                    .isNotEmpty()
            ) {
                filterMap.put(
                    str,
                    model.appViewModel.user.wardrobe_clothes_list.orElse(emptyList())
                        .map { it ->
                            ClothesConverters.transform(it)
                        }.toList())
            }

            // Filter groups are copied only when the map is present and not empty. Each entry is
            // added to filterList, which is then shown by the main content slot.
            if (model.appViewModel.user.wardrobe_filter_map.isPresent && model.appViewModel.user.wardrobe_filter_map.get()
                    .isNotEmpty()
            ) {
                // Each group is titled with the name of its first label rather than the map key.
                // For example, labels [Cotton, Wool] give a group named "Cotton". The title is
                // empty when the list is empty or that name is absent.
                model.appViewModel.user.wardrobe_filter_map.get()
                    .forEach { group_name: String, wardrobeLabel: List<WardrobeLabel> ->
                        val name = if (wardrobeLabel.isNotEmpty() && wardrobeLabel.size > 0 && wardrobeLabel.first().name.isPresent) {
                            wardrobeLabel.first().name.get()
                        } else ""
                        // filterList is a snapshot state list, so each add triggers recomposition
                        // of the content that reads it.
                        filterList.add(
                            FilterGroup(
                                name,
                                if (wardrobeLabel.isNotEmpty()) (wardrobeLabel.map { it ->
                                    WardrobeLableClone.transform(
                                        it
                                    )
                                }.toMutableList()) else arrayListOf()
                            )
                        )
                    }
            }

        }



        // 底部弹窗
        BottomSheet(
            openBottomSheet,
            sheetState = bottomSheetState,
            onDismissRequest = {
                openBottomSheet = false
            },
            sheetContent = {
                FilterResultSheet(
                    statusBarHeight,
                    selectItemList,
                    openBottomSheet,
                    this@CloakFilterResultActivity,
                    isMultiCheck,
                    labelList,
                    filterMap,
                    screenWidth,
                    filterOptions,
                    sideLabelText,
                    scope,
                    selectedLabelList = selectedItemList,
                    model = model,
                    searchText = searchText)

            }
        ) {
            // 主内容：筛选结果
            FilterResultContentSlot(
                isMultiCheck,
                searchText,
                selectedItemList,
                scope,
                bottomSheetState,
                openBottomSheet,
                filterList,
                selectItemList,
                model,
                filterMap)
        }


    }

}
