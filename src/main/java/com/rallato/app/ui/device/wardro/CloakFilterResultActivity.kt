/*
 * Shows a full-screen list of clothing items grouped by filter, with a normal mode and a
 * multi-select mode. The activity creates the shared state holders and the bottom tab list inside
 * setContent, then passes them all to FilterResultContent. Within the content, isMultiCheck
 * switches the top bar's icons, title and right-hand action, and swaps the add-group button for
 * the tab row. filterMap is the one source for the item count in the header, the grouped list,
 * select-all and the bulk delete. The overflow menu opens from the first tab and leads to a
 * confirm dialog that deletes every listed item.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.noRippleClickable
import com.rallato.app.model.BottomBarModel
import com.rallato.app.models.JIColor
import com.rallato.app.models.WardrobeClothes
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the whole screen from state owned by the caller (route, section and wardrobe lists, sheet
 * title, menu flag) and state it remembers itself. Every write to those MutableState holders is
 * seen by both this composable and the activity that created them.
 */
@Composable
fun FilterResultContent(
    modifier: Modifier,
    activity: CloakFilterResultActivity,
    appSettings: AppSettings,
    coroutineScope: CoroutineScope,
    model: DeviceViewModel,
    screenHeight: Float,
    screenWidth: Float,
    context: Context,
    tabs: List<BottomBarModel>,
    currentRoute: MutableState<String?>,
    sectionList: MutableState<List<ClothesCategoryModel>>,
    wardroList: MutableState<List<WardrobeHomeModel>>,
    sheetTitle: MutableState<String>,
    isShowMenu: MutableState<Boolean>
) {

    // Entries of the overflow menu; the click handler matches on this exact text, so a changed
    // label must also change the `when` branch below.
    val menuItem = remember { listOf("清空记录") }

    // Nullable clothes values keyed by string; this composable only hands the map to each
    // FilterClothItem, so every group shares the same map instance.
    val childFilterMap = remember { mutableStateMapOf<String, WardrobeClothes?>() }

    // Controls whether the delete confirmation dialog is composed; the menu entry sets it and the
    // dialog callbacks clear it.
    val isShowNotice = remember { mutableStateOf(false) }

    var isLoading = false

    // Number of checked items, shown in the multi-select title and compared with the total to pick
    // the select-all or deselect-all label.
    val selectedCount = remember { mutableIntStateOf(0) }

    // Height of the spacer above the top bar, converted from the cached status bar value to dp.
    val statusBarHeight = GlobalCache.getStatusBarHeight().dp

    // Multi-select flag: chooses the close or back icon, the header text, the right-hand action
    // and whether the tab row or the add-group button is shown.
    val isMultiCheck = remember { mutableStateOf(false)  }
    // Filter groups keyed by string id, each holding its ClothItemRef list; the header count, the
    // list, select-all and delete all read this map.
    val filterMap = remember { mutableStateOf<Map<String, List<ClothItemRef>>>(emptyMap()) }
    // The keys are Unit and the remembered state object, which keeps the same identity, so the map
    // is loaded from the view model when the content enters composition, while multi-select is
    // still off.
    LaunchedEffect(Unit, isMultiCheck) {
        if (!isMultiCheck.value) {
            filterMap.value = model.selectWardroItemMap()
        }
    }

    // Menu entry compared against each item's text to choose black or the tab color.
    val selecMenuItem = remember { mutableStateOf<String>("") }
    // Selection list shared with every FilterClothItem; the add-group button resets it to a new
    // empty list before raising the sheet flag.
    val filterSelectItemList = remember { mutableStateOf(mutableListOf<ClothItemRef>()) }

    // Saved with rememberSaveable, so the sheet flag survives activity recreation, unlike the
    // plain remembered flags above.
    val openBottomSheet = rememberSaveable { mutableStateOf(false) }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier.fillMaxWidth().background(color = Color.White)) {
                Spacer(modifier = Modifier.height(statusBarHeight))
                Box(modifier = Modifier.fillMaxWidth().height(48.dp)) {
                    // The same button either leaves multi-select, staying on the screen, or closes
                    // the activity when already in normal mode.
                    IconButton(
                        onClick = {
                            if (isMultiCheck.value) {
                                isMultiCheck.value = false
                            } else {
                                filterMap.value.let { item ->
                                    val ids = item.map {
                                        it.value.map { item1 ->
                                            item1.id
                                        }
                                    }.flatten()
                                }
                                activity.finish()
                            }

                        },
                        modifier = Modifier
                            .align(Alignment.CenterStart),
                        content = {
                            if (isMultiCheck.value) {
                                Icon(
                                    modifier = Modifier,
                                    painter = painterResource(R.drawable.ic_close),
                                    contentDescription = "返回",
                                    tint = Color.Unspecified
                                )
                            } else {
                                Icon(
                                    modifier = Modifier,
                                    painter = painterResource(R.drawable.ic_back),
                                    contentDescription = "返回",
                                    tint = Color.Unspecified
                                )
                            }

                        })
                    // In normal mode the count is the total over all groups, e.g. groups with 2
                    // and 3 items give 5; in multi-select it is the checked count.
                    Text(
                        text = if (isMultiCheck.value) "已选择${
                            selectedCount.intValue
                        }件衣物" else "筛选出${filterMap.value.values.flatten().size}件衣物",
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        color = RustColors.toComposeColor(com.rallato.app.models.JIColor.BlackDesc60()),
                        modifier = Modifier
                            .widthIn(min = 0.dp, max = 200.dp)
                            .align(Alignment.Center),
                        overflow = TextOverflow.Ellipsis
                    )
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 24.dp)
                    ) {
                        // Total items across groups, recomputed on each recomposition and used as
                        // the select-all target.
                        val size = filterMap.value.values.flatten().size
                        if (isMultiCheck.value) {
                            Text(
                                text = if (selectedCount.intValue == size) {
                                    "取消全选"
                                } else "全选",
                                fontSize = 16.sp,
                                color = Color.Black,
                                fontWeight = FontWeight.W500,
                                modifier = Modifier
                                    .noRippleClickable {
                                        // This checks or unchecks every item and sets the counter
                                        // to 0 or the total.
                                        // It does not touch childFilterMap or
                                        // filterSelectItemList. For example, with 7 items, a press
                                        // at 7 sets it to 0, and a press at 0 to 6 sets it to 7.
                                        filterMap.value.values.flatten().forEach { it.isChecked = selectedCount.intValue != size }
                                        if (selectedCount.intValue == size) {
                                            selectedCount.intValue = 0
                                        } else {
                                            selectedCount.intValue = size
                                        }

                                    })
                        } else {
                            // The edit icon is the tap route into multi-select; a long press on
                            // the list area below does the same.
                            Icon(
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable {
                                        isMultiCheck.value = true
                                    },
                                painter = painterResource(R.drawable.ic_cloak_edit),
                                contentDescription = "多选",
                                tint = Color.Unspecified
                            )
                        }
                    }

                }
                // weight(1f) lets this area take the Column's leftover height, which keeps the tab
                // row or add-group button pinned to the bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(color = RustColors.toComposeColor(com.rallato.app.models.JIColor.BlackBack3()))
                        .pointerInput(Unit) {
                            // Only long presses are handled; the guard means a long press while
                            // already multi-selecting changes nothing.
                            detectTapGestures(onLongPress = {
                                if (!isMultiCheck.value) {
                                    isMultiCheck.value = true
                                }
                            })

                        }
                ) {


                    // One lazy item per group, in the map's iteration order, with the group's key
                    // passed on as the id.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        filterMap.value.forEach { entry ->
                            item {
                                // Precondition: each group list must have at least one element,
                                // because first() throws NoSuchElementException on an empty list;
                                // a null type shows as an empty name.
                                val name = entry.value.first().type.orEmpty()
                                // Row count for the group box: 9 when the group holds any item, 3
                                // otherwise. The box height is size × 48 + 32 dp, e.g. 9 gives 464
                                // dp and 3 gives 176 dp.
                                val size =
                                    if (entry.value.map { false }.isNotEmpty()) {
                                        9
                                    } else 3
                                Box(
                                    modifier = Modifier.fillParentMaxWidth()
                                        .height((size * 48 + 32).dp)
                                        .background(color = Color.White),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Each group gets the same state holders as the header, so any
                                    // change it makes to selectedCount, the selection list or the
                                    // sheet flag shows up in the title and select-all label.
                                    FilterClothItem(
                                        modifier = Modifier.fillMaxWidth(),
                                        name = name,
                                        id = entry.key,
                                        itemValue = entry.value,
                                        size = size,
                                        openBottomSheet = openBottomSheet,
                                        filterSelectItemList = filterSelectItemList,
                                        isMultiCheck = isMultiCheck,
                                        selectedCount = selectedCount,
                                        childFilterMap = childFilterMap,
                                        coroutineScope = coroutineScope,
                                        model = model,
                                        activity = activity,
                                        deviceWidth = screenWidth,
                                        context = context
                                    )
                                }
                            }
                        }

                    }
                }
                // Multi-select replaces the bottom add-group button with the tab row; the two are
                // never shown together.
                if (isMultiCheck.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(77.dp)
                    ) {
                        // Clicking a tab first records its route as current, which moves the black
                        // highlight, and then runs that route's action.
                        tabs.forEach { tab ->
                            BottomNavigationItem(
                                selected = currentRoute.value == tab.route,
                                onClick = {
                                    currentRoute.value = tab.route
                                    when (tab.route) {
                                        // The filter-result tab opens the overflow menu anchored
                                        // at the bottom end.
                                        NavPath.ROUTE_CLOAK_FILTER_LIST -> {
                                            isShowMenu.value = true
                                        }

                                        // The note tab uses the tab's title as the sheet title and
                                        // raises the sheet flag.
                                        NavPath.ROUTE_ADD_ZONE -> {
                                            sheetTitle.value = tab.title
                                            openBottomSheet.value = true
                                        }

                                        // The zone tab does nothing unless both the wardrobe and
                                        // section lists are non-empty; the route is still marked
                                        // current.
                                        NavPath.ROUTE_WARDROB_ZONE -> {
                                            if (wardroList.value.isNotEmpty() && sectionList.value.isNotEmpty()) {
                                                sheetTitle.value = tab.title
                                                openBottomSheet.value = true
                                            }
                                        }

                                    }

                                },
                                icon = {
                                    Box(
                                        modifier = Modifier
                                            .padding(bottom = 4.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Icon(
                                            imageVector = tab.img,
                                            contentDescription = "",
                                            tint = if (currentRoute.value == tab.route) Color.Black else RustColors.toComposeColor(
                                                JIColor.HomeTab()
                                            )
                                        )
                                    }
                                },
                                label = {
                                    Text(
                                        textAlign = TextAlign.Center,
                                        text = tab.title,
                                        fontSize = 10f.sp
                                    )
                                }
                            )
                        }
                    }
                } else {

                    // The add-group button shows only while there are fewer than 3 groups, e.g. 2
                    // groups show it and 3 hide it.
                    if (filterMap.value.size < 3) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(94.dp)
                                .background(color = Color.White)
                                .noRippleClickable {
                                    // The selection list is replaced before the sheet flag is
                                    // raised, so the sheet opens with no items preselected.
                                    filterSelectItemList.value = mutableListOf()
                                    openBottomSheet.value = true
                                })
                        {
                            Column(
                                modifier = Modifier.align(Alignment.Center)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_cloack_filter_add),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(24.dp)
                                        .align(Alignment.CenterHorizontally)
                                )
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    text = "添加新筛选组",
                                    fontSize = 10f.sp,
                                    color = RustColors.toComposeColor(
                                        com.rallato.app.models.JIColor.BlackTip20()
                                    ),
                                )
                            }
                        }

                    }
                }
            }
            // The menu's visibility follows isShowMenu, which only the filter-result tab sets to
            // true; choosing an entry sets it back to false.
            RallatoMenu(
                expanded = isShowMenu.value,
                offsetX = 20.dp,
                offsetY = -40.dp,
                modifier = Modifier.align(alignment = Alignment.BottomEnd),
                false
            ) {
                // Picking an entry closes the menu first and then raises the confirmation dialog,
                // so both never stay open together.
                menuItem.forEach { item ->
                    DropdownMenuItem(onClick = {
                        isShowMenu.value = false
                        when (item) {
                            "清空记录" -> {
                                isShowNotice.value = true
                            }
                        }
                    }) {
                        // The entry is black when it equals the selected-menu value, otherwise
                        // drawn in the tab color.
                        Text(
                            text = item,
                            color = if (selecMenuItem.value == item) Color.Black else RustColors.toComposeColor(
                                JIColor.HomeTab()
                            )
                        )
                    }
                }
            }
            // The dialog stays composed while the flag is true; dismiss, cancel and a finished
            // delete all clear it.
            if (isShowNotice.value) {
                NoticeDialog(
                    title = "温馨提示",
                    content = "删除后无法恢复，您确定要删除吗",
                    confirmText = "确定",
                    cancelText = "取消",
                    isShowNotice.value,
                    onDismiss = {
                        isShowNotice.value = false
                    },
                    onConfirm = {
                        isLoading = true
                        coroutineScope.launch {
                            // The ids of every item in every group are sent to the view model,
                            // whether checked or not, inside the caller's coroutine scope.
                            model.deleteClothes(
                                filterMap.value.values.flatten().map { it.id }
                            )
                            // Clearing the map after the call returns empties the list and makes
                            // the header count 0; the dialog closes only after this.
                            filterMap.value = emptyMap()
                            isShowNotice.value = false
                            isLoading = false
                        }
                    },
                    onCancel = {
                        isShowNotice.value = false
                    })
            }
        }

}

/**
 * Hosts the filter result screen: it creates the shared state and tab list in setContent and
 * renders FilterResultContent inside a full-size Surface.
 */
class CloakFilterResultActivity : BaseSecondActivity() {

    /**
     * Screen width in pixels, read from cached display metrics on first access; it falls back to
     * 0f when the metrics are null.
     */
    private val screenWidth by lazy {
        GlobalCache.getDisplayMetrics()?.widthPixels?.toFloat() ?: 0f
    }
    /**
     * Screen height in pixels, with the same lazy read and the same 0f fallback as the width.
     */
    private val screenHeight by lazy {
        GlobalCache.getDisplayMetrics()?.heightPixels?.toFloat() ?: 0f
    }

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes
     * and is shared with the content.
     */
    private val model: DeviceViewModel by viewModels()

    /**
     * Assigned during the first composition inside setContent; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentRoute: MutableState<String?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per onCreate and applied as top padding on the content's modifier.
        val statusBarHeight = GlobalCache.getStatusBarHeight()
        // 在 Activity 中
        setContent {
            // Supplies this activity as the lifecycle owner for everything composed below.
            CompositionLocalProvider(LocalLifecycleOwner provides this) {
                val coroutineScope = rememberCoroutineScope()
                val context = this@CloakFilterResultActivity
                // Starts on the filter-list route, so the first tab is highlighted. Each
                // recomposition writes the same remembered instance back to the field.
                currentRoute = remember { mutableStateOf<String?>(NavPath.ROUTE_CLOAK_FILTER_LIST) }
                val sectionList = remember { mutableStateOf<List<ClothesCategoryModel>>(listOf()) }
                val wardroList = remember { mutableStateOf<List<WardrobeHomeModel>>(listOf()) }
                var sheetTitle = remember { mutableStateOf<String>("") }

                val isShowMenu = remember {
                    mutableStateOf(false)
                }

                // Rebuilt on every recomposition of this block. The order sets the tab order in
                // the bottom row, and each route selects one branch of the tab click handler.
                val tabs = listOf(
                    BottomBarModel(
                        "筛选结果",
                        ImageVector.vectorResource(R.drawable.ic_cloak_filter_result),
                        NavPath.ROUTE_CLOAK_FILTER_LIST
                    ),
                    BottomBarModel(
                        "区域",
                        ImageVector.vectorResource(R.drawable.ic_cloak_filter_zone),
                        NavPath.ROUTE_WARDROB_ZONE
                    ),
                    BottomBarModel(
                        "做笔记",
                        ImageVector.vectorResource(R.drawable.ic_cloak_filter_note),
                        NavPath.ROUTE_ADD_ZONE
                    )
                )
                // Fills the window and hosts the content, handing it the activity, view model,
                // screen size and all shared state created above.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    content = {
                        FilterResultContent(
                            modifier = Modifier.fillMaxSize().padding(top = statusBarHeight.dp),
                            activity = this@CloakFilterResultActivity,
                            appSettings = appSettings,
                            coroutineScope = coroutineScope,
                            model = model,
                            screenHeight = screenHeight,
                            screenWidth = screenWidth,
                            context = context,
                            tabs = tabs,
                            currentRoute = currentRoute,
                            sectionList = sectionList,
                            wardroList = wardroList,
                            sheetTitle = sheetTitle,
                            isShowMenu = isShowMenu
                        )
                    }
                )
            }
        }
    }
}
