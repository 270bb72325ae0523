/*
 * Shows a detail screen for one cloak item, read from the "item" intent extra. The window is set
 * to draw behind a transparent light status bar, and the screen is locked to portrait.
 * FilterResultContent creates all the screen state and shares the same holders with three places:
 * ClothDetailLoader (run once), ClothDetailFilterContent (the main body) and FilterContent (the
 * bottom sheet), so changes made in one are seen by the others. Crop results reach
 * CropResultHandler, and an effect keyed on imgUrl copies a new URL onto currentCloth.
 */
package com.rallato.app.ui.device.wardro

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.TabConfig
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.viewmodel.DeviceViewModel
import unnamed.FilterSheetLayout

/**
 * 披风新增试穿
 */

class MultiCloakClothDetailActivity : NoFontScaleActivity() {

    /**
     * Starts as the init() placeholder and is replaced in onCreate. The "item" extra must be
     * present and be a WardrobeClothItemClone, because the non-null cast throws otherwise.
     */
    var clothItem: WardrobeClothItemClone = WardrobeClothItemClone.init()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so it has already happened when any composable is built.
        ImageUploadHelper.init(this)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The light-status-bar flag is OR-ed into the existing value so that the stable and
        // fullscreen layout flags set just above are kept. A plain assignment would drop them.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        clothItem = intent.getSerializableExtra("item") as WardrobeClothItemClone
        setContent {
            FilterResultContent()
        }
    }

    /**
     * The pager state and the modal bottom sheet state used below are experimental APIs, so they
     * need these opt-ins.
     */
    @OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
    @Composable
    fun FilterResultContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        //状态栏高度
        pxToDp(AppHelper.getStatusBarHeight(context))
        // This is read again on every recomposition, but only the Unit effect below uses it, so
        // only the value from the first composition reaches ClothDetailLoader.
        var lastItems = TabConfig.getCloakItems()
        var clickable  = remember {
            mutableStateOf(false)
        }
        // The back handler sets this to true. It is passed to ClothDetailFilterContent.
        var showReturnDialog = remember { mutableStateOf(false) }

        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycleEventObserver = remember {
            LifecycleEventObserver { _, _ -> }
        }

        var systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful composition. Transparent bars with dark icons
        // match the light-status-bar flag set in onCreate.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
            systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = useDarkIcons)
        }
        //成品图
        var finishUri = remember { mutableStateOf(Uri.parse("")) }
        //显示筛选栏
        var showFilter = rememberSaveable {
            mutableStateOf(false)
        }
        var filterType = remember {
            mutableStateOf(ClothCategory.CLASSIFY.code)
        }
        var keyWoard = remember {
            mutableStateOf("")
        }
        //原图
        val clothItems = remember { mutableStateOf(mutableStateListOf<TabItem>()) }
        //搜索框输入过滤
        val filterDataA = remember { mutableStateOf(mutableStateListOf<TabItem>()) }
        //临时筛选后的数据
        val resultTabsA = remember { mutableStateOf(mutableStateListOf<TabItem>()) }
        //筛选后过滤出来的
        val resultTabsFilter = remember { mutableStateOf(mutableStateListOf<TabItem>()) }
        var refreshFilterData = remember { mutableStateOf(false) }

        // Starts at 1. In the imgUrl effect, 0 sends the URL to originalUrl and any other value
        // sends it to aiUrl.
        val aiSwitchValue = remember {
            mutableStateOf(1)
        }

        val pageState =
            rememberPagerState(pageCount = { UploadListSizeProvider })

        //试用Item下标
        val curIndex = remember {
            mutableStateOf(0L)
        }

        // Holds a mutable object. The imgUrl effect changes its fields in place, which does not
        // replace the state value itself.
        val currentCloth = remember {
            mutableStateOf(WardrobeClothItemClone.init())
        }

        val imgUrl = remember {
            mutableStateOf("")
        }

        // With partial expansion skipped, the sheet is either fully expanded or hidden.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Each crop result is handed to CropResultHandler together with the holders for the URL,
        // the AI switch and the current cloth.
        val cropActivityLauncher =
            rememberLauncherForActivityResult(d.j()) { result ->
                CropResultHandler(result, imgUrl, aiSwitchValue, currentCloth)
            }

        // Restarts only when imgUrl changes, so setting the same URL again does nothing, and an
        // empty URL is ignored. For example, with aiSwitchValue 0 and imgUrl "a", originalUrl
        // becomes "a" and aiSwitch becomes 0; with aiSwitchValue 1, aiUrl becomes "a" instead.
        LaunchedEffect(key1 = imgUrl.value) {
            LogHelper.loge("imgUrl ========= ${imgUrl.value}  ${currentCloth.value.clothUrl}  ${aiSwitchValue.value}")
            if (imgUrl.value.isNotEmpty()) {
                if (aiSwitchValue.value == 0) {
                    currentCloth.value.originalUrl = imgUrl.value
                } else {
                    currentCloth.value.aiUrl = imgUrl.value
                }
                currentCloth.value.aiSwitch = aiSwitchValue.value
            }
        }

        // Keyed on Unit, so the loader runs once when this composable enters composition. It
        // receives the pager state and the list, index and URL holders it fills.
        LaunchedEffect(Unit) {
            //获取原始内容列表
            ClothDetailLoader(
                model,
                lastItems,
                this@MultiCloakClothDetailActivity,
                pageState,
                context,
                clothItems,
                currentCloth,
                resultTabsA,
                resultTabsFilter,
                curIndex,
                aiSwitchValue,
                finishUri,
                imgUrl
            )
        }

        // The sheet is shown while showFilter is true, and dismissing it sets the flag back to
        // false. The sheet and the main content share filterDataA, resultTabsA, curIndex and
        // clothItems, so results picked in the sheet show up in the body.
        FilterSheetLayout(
            show = showFilter.value,
            sheetState = sheetState,
            onDismissRequest = { showFilter.value = false },
            content = {
                ClothDetailFilterContent(
                    showReturnDialog, pageState, screenWidth, currentCloth,
                    aiSwitchValue, resultTabsA, curIndex, imgUrl, context, resultTabsFilter, clickable,
                    finishUri, scope, model, cropActivityLauncher, clothItems, filterType, keyWoard, refreshFilterData,
                    showFilter, filterDataA, this@MultiCloakClothDetailActivity
                )
            },
            sheetContent = {
                FilterContent(
                    filterType, keyWoard, clothItems,
                    currentCloth,
                    refreshFilterData, scope, model,
                    sheetState, showFilter, filterDataA, resultTabsA, curIndex
                )
            }
        )

        // Always enabled, so a back press never closes the activity directly. It only raises
        // showReturnDialog.
        BackHandler(true) {
            showReturnDialog.value = true
        }
    }
}
