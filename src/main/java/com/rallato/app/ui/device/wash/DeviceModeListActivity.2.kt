/*
 * Shows a device's mode list screen, where the user builds an ordered list of their own modes from
 * grouped mode sections and then saves that order. MainScreen keeps all list state in remembered
 * Compose state. usermodeList holds the chosen modes, sectionList holds the groups that still
 * offer modes, and expandedKeys holds which group headers are open. Clicking a mode in a section
 * appends it to usermodeList and drops it from that section. The edit toggle in the scaffold host
 * decides whether add buttons act or only show a toast. Back presses and the navigation button
 * open a confirm dialog; confirming sends the 1-based order to DeviceViewModel.sortUserModes,
 * waits for it, then closes the activity.
 */
package com.rallato.app.ui.device.wash

import android.annotation.SuppressLint
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.rallato.app.R
import com.rallato.app.component.ModeItem
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeviceModeListActivity : BaseActivity() {
    /**
     * Activity-scoped view model; in this screen only sortUserModes and sortSuccess are touched.
     */
    private val model: DeviceViewModel by viewModels()

    @SuppressLint("StateFlowValueCalledInComposition")
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun MainScreen() {
        val coroutineScope = rememberCoroutineScope()
        // Whether edit controls are shown; flipped on every settings click.
        var isShowEdit by remember { mutableStateOf(false) }

        val context = LocalContext.current
        // Ordered modes the user has picked; the index order becomes the saved sort order, and
        // every change made in this method appends to the end.
        var usermodeList by remember { mutableStateOf(listOf<DeviceModeClone>()) }
        val showLogoutConfirmDialog = remember { mutableStateOf(false) }
        // Editing flag that gates the add buttons; it follows isShowEdit only partly, as traced in
        // onSettingClick.
        var isEditng by remember { mutableStateOf(false) }
        var sectionList by remember { mutableStateOf(listOf<SectionData>()) }
        // Header texts of the expanded sections; it starts empty, so every section begins
        // collapsed.
        val expandedKeys = remember { mutableStateOf(mutableStateListOf<String>()) }
        var modelistData by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        val modePackageData by remember { mutableStateOf(mapOf<String, List<DeviceModeClone>>()) }

        // Routes back through the same confirm dialog as the navigation button instead of
        // finishing right away.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showLogoutConfirmDialog.value = true
            }
        })

        Column(modifier = Modifier.fillMaxSize()) {
            ModeListScaffoldHost(
                usermodeList,
                context,
                isEditng,
                isShowEdit,
                showLogoutConfirmDialog.value,
                onNavigationClick = { showLogoutConfirmDialog.value = true },
                onSettingClick = {
                    isShowEdit = !isShowEdit
                    isEditng = if (isShowEdit) !isEditng else isEditng
                    coroutineScope.launch {
                        // By now the toggle has run. Starting with both flags false, clicks give
                        // (show true, edit true), then (false, true), then (true, false), because
                        // isEditng flips only on clicks that turn isShowEdit on. The catch-all
                        // list is then refilled with the current picks.
                        modelistData.clear()
                        modelistData.addAll(usermodeList)
                    }
                },
                onLogoutDismiss = { showLogoutConfirmDialog.value = false },
                onLogoutConfirm = {
                    coroutineScope.launch {
                        // Example: picks A (modeId 7) then B (modeId 3) give [{sort=1,
                        // userDeviceModeId=7}, {sort=2, userDeviceModeId=3}], with both values as
                        // strings.
                        val sortList = usermodeList.mapIndexed { index, it ->
                            mapOf("sort" to (index + 1).toString(), "userDeviceModeId" to (it.modeId.toString()))
                        }
                        // The await keeps the dialog open and delays finish until sortUserModes
                        // returns.
                        async { model.sortUserModes(deviceId, sortList) }.await()

                        model.sortSuccess.value == true
                        showLogoutConfirmDialog.value = false
                        finish()
                    }
                },
                onItemClickEmpty = {},
                footer = {}
            )

            // User picks come first, then each non-"000" section as a sticky header plus one body
            // item, then the "000" catch-all rows.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // 用户模式（顶部）
                items(usermodeList) { item ->
                    ModeListFirstSectionContent(
                        item = item,
                        usermodeList = usermodeList,
                        sectionList = sectionList,
                        isEditng = isEditng,
                        isShowEdit = isShowEdit,
                        coroutineScope = coroutineScope,
                        model = model,
                        activity = this@DeviceModeListActivity,
                        context = context,
                    )
                }
                // 其他Sections
                sectionList.toList().forEachIndexed { index, section ->
                    val headerText = sectionList[index].headerText
                    // "000" 分组不作为普通分组显示，而在下面作为全部模式列出
                    if (headerText != "000") {
                        // Section is a plain function that receives this LazyListScope and emits
                        // its header and body into the same lazy list.
                        Section(
                            this,
                            section,
                            isEditng,
                            expandedKeys.value.contains(headerText),
                            onHeaderClicked = {
                                if (expandedKeys.value.contains(headerText)) {
                                    // Changing this shared state list causes recomposition, which
                                    // re-reads contains(headerText) to get the new isExpanded.
                                    expandedKeys.value.remove(headerText)
                                } else {
                                    expandedKeys.value.add(headerText)
                                }
                            },
                            onItemClick = { clicked ->
                                usermodeList = usermodeList + clicked
                                sectionList = sectionList.mapIndexed { i, data ->
                                    if (i == index) {
                                        // Removes by modeId rather than equality, so the clicked
                                        // mode stops being offered in the section it came from
                                        // while other sections keep their entries.
                                        SectionData(data.headerText, data.items.filter { it.modeId != clicked.modeId })
                                    } else {
                                        data
                                    }
                                }
                            },
                            onOtherAddClick = { clicked ->
                                if (isEditng) {
                                    // Unlike the row click, this path leaves the section unchanged
                                    // and appends only while editing.
                                    usermodeList = usermodeList + clicked
                                } else {
                                    Toast.makeText(
                                        this@DeviceModeListActivity,
                                        R.string.enable_edit_mode,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        )
                    }
                }
                // 所有模式
                if (modePackageData.containsKey("000")) {
                    // Rebuilt on each composition from the "000" package, keeping only modes also
                    // in usermodeList. intersect keeps the package's order, matches by equality
                    // and collapses duplicates into one entry.
                    modelistData.clear()
                    modelistData = modePackageData["000"]!!.toMutableStateList()
                    modelistData = modelistData.intersect(usermodeList).toMutableStateList()
                }
                if (modelistData.isNotEmpty() && modePackageData.containsKey("000")) {
                    // Each row's add button appends the mode and removes it from this list. When
                    // not editing, it still adds and also shows the enable-edit toast.
                    items(modelistData) { item: DeviceModeClone ->
                        ModeClickableItem(
                            model = item,
                            isEditing = isEditng,
                            onUserDataAdd = {
                                usermodeList = usermodeList + item
                                modelistData.remove(item)
                                if (!isEditng) {
                                    Toast.makeText(
                                        this@DeviceModeListActivity,
                                        R.string.enable_edit_mode,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Adds two entries to the lazy list: a sticky header that stays pinned while its rows scroll,
     * and a single item holding every row, so the whole body appears or disappears together.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun Section(
        lazyItem: LazyListScope,
        sectionData: SectionData,
        isEditng: Boolean,
        isExpanded: Boolean,
        onHeaderClicked: () -> Unit,
        onItemClick: (DeviceModeClone) -> Unit,
        onOtherAddClick: (DeviceModeClone) -> Unit,
    ) {
        // 1. Header (Sticky)
        lazyItem.stickyHeader {
            ModeListSectionHeader(sectionData.headerText, isExpanded) { onHeaderClicked() }
        }

        // 2. Items
        lazyItem.item {
            // Animates the body height as isExpanded switches between no rows and the full list.
            Column(modifier = Modifier.animateContentSize()) {
                if (isExpanded) {
                    sectionData.items.forEachIndexed { index, item ->
                        val labelText = if (item.labelText.isPresent) item.labelText.get() else ""
                        val tagText = if (item.tagText.isPresent) item.tagText.get() else ""
                        // 颜色为空或缺失时使用黑色
                        val itemColor = if (item.colorHex.isPresent) {
                            if (item.colorHex.get().isNotEmpty()) {
                                // Only a present, non-empty hex string reaches parseHexColor;
                                // absent or empty values fall back to black.
                                AppHelper.parseHexColor(item.colorHex.get())
                            } else {
                                Color.Black
                            }
                        } else {
                            Color.Black
                        }
                        // A row click goes to onItemClick and the add button to onOtherAddClick.
                        // The second click handler and delete do nothing, and index is the row's
                        // position within this section.
                        ModeItem(
                            item.modeName,
                            item.modeDesc,
                            tagText,
                            labelText,
                            item,
                            itemColor,
                            { onItemClick(item) },
                            {},
                            index,
                            isEditing = isEditng,
                            onOtherAddClick = { onOtherAddClick(item) },
                            onDeleteClick = {},
                            isOtherAdd = true,
                        )
                        // A divider follows every row, including the last, inset 36dp at the start
                        // and 24dp at the end.
                        Divider(
                            modifier = Modifier.fillMaxWidth().padding(start = 36.dp, end = 24.dp),
                            color = RustColors.toComposeColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                    }
                }
            }
        }
    }

    /**
     * One group of modes under a header; a header of "000" marks the catch-all package and is not
     * drawn as a normal section.
     */
    data class SectionData(val headerText: String, val items: List<DeviceModeClone>)
}
