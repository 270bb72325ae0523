/*
 * Builds the Compose content of the wash mode list screen. It shows a modal bottom sheet with the
 * order-cancel content, keeps the navigation bar transparent, hides the top action whenever the
 * list scrolls, and restores the selection flags of modes once the sheet is closed while the
 * device is idle. All of this state lives in remembered values seeded from AppHelper and
 * ActivityHelper. ModeSection is a separate LazyListScope extension that adds one list item,
 * laying out a section's modes two per row when the section is expanded.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.NewModeItem
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import kotlinx.coroutines.launch

/**
 * Supplies the screen body by overriding ComposeActivityContent from BaseComposeActivity.
 */
class WashModeListActivity : BaseComposeActivity(){
    @OptIn(ExperimentalMaterial3Api::class)


    @Composable
    override fun ComposeActivityContent() {
        val currentDevice = ActivityHelper.mDeviceAppVO

        // Only the scroll collector below writes this flag, and it always writes false.
        var isShowTopAction by remember {
            mutableStateOf(false)
        }
        // Seeded once, because remember has no keys. Later changes to AppHelper's list are not
        // picked up here. Changes reach the UI through each item's isSelected state instead.
        var usermodeList by remember { mutableStateOf(AppHelper.userDeviceModeStatsList) }
        // Starts empty, so the sync step skips section updates until a list is assigned.
        var sectionList by remember { mutableStateOf(emptyList<SectionData>()) }


        // The sync step uses currentMode together with the mode recorded in preChangeModeId and
        // preChangeModeStatus, the flag value that mode gets back.
        var currentMode by remember { mutableStateOf(AppHelper.originMode) }
        var preChangeModeId by remember { mutableStateOf("") }
        var preChangeModeStatus by remember { mutableStateOf(false) }

        // Saveable, unlike the other state here, so whether the sheet is open survives activity
        // recreation.
        var openBottomSheet by rememberSaveable { mutableStateOf(false) }
        val sheetState = rememberModalBottomSheetState()
        val scope = rememberCoroutineScope()

        if (openBottomSheet) {
            ModalBottomSheet(sheetState = sheetState, onDismissRequest = {
                openBottomSheet = false
            }, containerColor = Color.White, dragHandle = {}) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight(0.94f)
                        .fillMaxWidth(1f)
                ) {
                    OrderCancelBottomContent(currentDevice) {
                        // 先收起弹窗，收起后再关闭
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            // If the hide did not complete and the sheet is still visible, the
                            // sheet stays open instead of disappearing without its animation.
                            if (!sheetState.isVisible) {
                                openBottomSheet = false
                            }
                        }
                    }
                }
            }
        }

        val systemUiController = rememberSystemUiController()
        val useDarkIcons = !isSystemInDarkTheme()
        val lifecycleOwner = LocalLifecycleOwner.current
        // Applies the bar color again on each resume, not only when the screen is composed.
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                systemUiController.setNavigationBarColor(color = Color.Transparent, darkIcons = useDarkIcons)
            }
        }
        // SideEffect runs after every successful recomposition. Each run applies the color at once
        // and registers the observer created in that composition.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
            systemUiController.setNavigationBarColor(color = Color.Transparent, darkIcons = useDarkIcons)
        }

        val lazyListState = rememberLazyListState()

        // 使用 snapshotFlow 来监听 LazyColumn 滚动位置的变化
        LaunchedEffect(lazyListState) {
            // snapshotFlow emits the current index first and then each change. Every emission, the
            // first included, clears isShowTopAction.
            snapshotFlow {
                lazyListState.firstVisibleItemIndex
            }.collect {
                isShowTopAction = false
            }
        }

        // 底部弹窗未打开且设备空闲时，同步当前模式与切换前模式的状态
        LaunchedEffect(openBottomSheet) {
            LogHelper.loge("222222222  isReset ==== " + AppHelper.isReset())
            // The effect is keyed on openBottomSheet, so it runs on first composition and on each
            // open or close. It acts only when the sheet is closed, the device status is UNUSED
            // and AppHelper's mode list is not empty.
            if (!openBottomSheet && currentDevice.workStatus.value == DeviceStatus.UNUSED && AppHelper.userDeviceModeStatsList.isNotEmpty()) {
                LogHelper.loge("333333333  currentMode ====  " + currentMode.modeId + " " + currentMode.chineseName)
                LogHelper.loge("333333333  preMode ====  " + preChangeModeId + " " + preChangeModeStatus)
                if (usermodeList.isNotEmpty()) {
                    // The current mode's selection becomes AppHelper.isReset(). For example, if
                    // isReset() returns true, the current mode is shown as selected.
                    usermodeList.find { it.modeId == currentMode.modeId }?.isSelected?.value = AppHelper.isReset()
                    // Skipped when both ids match, so the restored pre-change status does not
                    // overwrite the value just written for the current mode.
                    if (currentMode.modeId != preChangeModeId) {
                        usermodeList.find { it.modeId == preChangeModeId }?.isSelected?.value = preChangeModeStatus
                    }
                }
                if (sectionList.isNotEmpty()) {
                    // find marks at most the first matching item in each section. A mode that
                    // appears in several sections is updated in each of them.
                    sectionList.forEach { section ->
                        section.items.find { it.modeId == currentMode.modeId }?.isSelected?.value = AppHelper.isReset()
                    }
                    if (currentMode.modeId != preChangeModeId) {
                        sectionList.forEach { section ->
                            section.items.find { it.modeId == preChangeModeId }?.isSelected?.value = preChangeModeStatus
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds exactly one lazy-list item for the section. All callbacks are forwarded with the tapped
     * mode bound in, so callers know which mode was used.
     */
    fun LazyListScope.ModeSection(
        isExpanded: Boolean,
        sectionData: SectionData,
        currentDevice: DeviceAppVO,
        showText: String,
        showColor: Long,
        isEditing: Boolean,
        isSmartSort: Boolean,
        isWorkingFront: Boolean,
        currentMode: DeviceModeClone,
        onShowAppoint: () -> Unit,
        onShowConfirmDg: () -> Unit,
        onItemClick: (DeviceModeClone) -> Unit,
        onLongClick: (DeviceModeClone) -> Unit,
        onItemLeftClick: (DeviceModeClone) -> Unit,
        onToTopClick: (DeviceModeClone) -> Unit
    ) {
        item {
            // animateContentSize animates the height change when isExpanded turns the rows on or
            // off.
            Column(modifier = Modifier.animateContentSize()) {
                if (isExpanded) {
                    // 每行两个模式
                    sectionData.items.chunked(2).forEach { rowItems ->
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
                            rowItems.forEachIndexed { _, mode ->
                                NewModeItem(
                                    currentDevice,
                                    mode,
                                    showText,
                                    showColor,
                                    isEditing,
                                    isSmartSort,
                                    R.drawable.ic_new_top,
                                    isWorkingFront = isWorkingFront,
                                    isDragging = false,
                                    currentMode = currentMode,
                                    onItemClick = { onItemClick(mode) },
                                    onLongClick = { onLongClick(mode) },
                                    onItemLeftClick = { onItemLeftClick(mode) },
                                    onToTopClick = { onToTopClick(mode) },
                                    onShowAppoint = { onShowAppoint() },
                                    onShowConfirmDg = { onShowConfirmDg() }
                                )
                                // A 16dp gap follows every item, including the last one in its
                                // row.
                                Spacer(modifier = Modifier.width(16.dp))
                            }
                        }
                    }
                    // Adds bottom spacing below the last row, matching the 16dp placed above each
                    // row.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }

}
