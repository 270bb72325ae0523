/*
 * Shows a device's wash modes in a Compose list and lets the user choose and order the selected
 * ones. onCreate reads the device id from the intent and sets DeviceListContent. That composable's
 * one-time effect calls ModeLoader, which asks DeviceViewModel to load modes, fills the selected
 * list with the device's user modes, and returns the remaining modes grouped into sorted package
 * sections. In view mode one section lists the selected and then the other modes, and a tap sends
 * an activate command. In edit mode taps move modes between the two sections, and leaving with a
 * changed order asks whether to save it through saveSort.
 */
package com.rallato.app.ui.device.wash

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.SwitchButton
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceState
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.launch
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.ui.device.wash.DeviceModeListActivity.SectionData
import java.util.Comparator

/**
 * Screen state lives in the values remembered by DeviceListContent; these fields only hold the
 * intent extras.
 */
class DeviceModeListActivity: NoFontScaleActivity() {
    /**
     * Set in onCreate before setContent, so every load, activate and save call made from the
     * composable sees it; a missing extra becomes the text "null" through toString.
     */
    lateinit var deviceId: String
    var isFromDevice: Boolean = false
    var needModeSetup = true

    /**
     * One titled block of the list. items is a var so ModeLoader can replace a section's list, and
     * the screen passes its live snapshot lists here so row changes recompose.
     */
    data class SectionData(
        val headerText: String,
        var items: MutableList<DeviceModeClone>) {

        /**
         * Prints only the items and leaves out headerText.
         */
        override fun toString(): String {
            return "SectionData(items=$items)"
        }
    }

    /**
     * Holds all list state in remembered values, loads once through ModeLoader, and renders either
     * one view section or two edit sections, plus the save dialog and the loading overlay.
     */
    @Composable
    fun DeviceListContent(model : DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val coroutineScope = rememberCoroutineScope()
        val showLoading by model.loadingState.observeAsState()

        val context = LocalContext.current
        // The switch reports a 0-based index and the handler stores it plus one, so index 1 gives
        // 2, which turns on edit mode.
        var totalSwitchSort by remember { mutableStateOf(AppHelper.swtichSort) }
        var isEdit by remember { mutableStateOf(totalSwitchSort == 2) }
        var isModified by remember { mutableStateOf(false) }
        // ModeLoader fills this very list, because it receives it wrapped in a new mutableStateOf
        // that holds the same object.
        val selectedManageList by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        // Snapshot of the last loaded order: key 1 is selected and key 2 is the others. isModified
        // compares against key 1, and the switch restores both lists from it.
        var defaultSectionList by remember { mutableStateOf(mapOf<Int, List<DeviceModeClone>>()) }
        val otherManageList by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        var supportedList by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        val showLogoutConfirmDialog = remember { mutableStateOf(false) }
        // Holds the titles of collapsed sections; edit and view titles differ, so each section
        // keeps its own expanded state.
        val collapsedSections = remember { mutableStateOf(mutableStateListOf<String>()) }

        // Loads the modes of the device once and splits them into the selected and the other section
        LaunchedEffect(Unit) {
            // The user modes are the selected section; the other modes, in section order, the other one.
            val sections = mutableStateOf(mutableListOf<SectionData>())
            // Only the wrapper around selectedManageList and sections are read afterwards; the
            // other states are throwaway.
            ModeLoader(model, context, mutableStateOf(totalSwitchSort), mutableStateOf(selectedManageList), mutableStateOf(mutableStateListOf()),
                mutableStateOf(emptyMap()), sections)
            otherManageList.clear()
            otherManageList.addAll(sections.value.flatMap { it.items })
            // View-mode list: selected modes first, then the others. For example, selected [A] and
            // other [B, C] give [A, B, C].
            supportedList = (selectedManageList + otherManageList).toMutableStateList()
            // The toList copies keep the loaded order while later moves mutate the snapshot lists
            // themselves.
            defaultSectionList = mapOf(1 to selectedManageList.toList(), 2 to otherManageList.toList())
        }
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .padding(end = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Close leaves at once unless the selected order differs from the snapshot.
                    IconButton(onClick = {
                        if (isModified) {
                            showLogoutConfirmDialog.value = true
                        } else {
                            finish()
                        }
                    }) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_close),
                            contentDescription = null
                        )
                    }
                    Spacer(modifier = Modifier.weight(0.5f))
                    // Switching discards unsaved moves by refilling both lists from the snapshot
                    // and clearing isModified, then asks the model to load modes for the new
                    // value.
                    SwitchButton(
                        selectedItem = totalSwitchSort - 1,
                        onOptionSelected = { selectedIndex ->
                            totalSwitchSort = selectedIndex + 1
                            isEdit = totalSwitchSort == 2
                            isModified = false
                            selectedManageList.clear()
                            selectedManageList.addAll(defaultSectionList[1].orEmpty())
                            otherManageList.clear()
                            otherManageList.addAll(defaultSectionList[2].orEmpty())
                            defaultSectionList = mapOf(1 to selectedManageList.toList(), 2 to otherManageList.toList())
                            coroutineScope.launch {
                                model.loadModes(deviceId, totalSwitchSort.toString())
                            }
                        })
                }

                LazyColumn {
                    // Section titles also act as keys in collapsedSections.
                    val sectionList = if (isEdit) {
                        listOf(
                            SectionData("已选洗护模式", selectedManageList),
                            SectionData("其他洗护模式", otherManageList)
                        )
                    } else {
                        listOf(
                            SectionData("支持的洗护模式", supportedList)
                        )
                    }
                    sectionList.forEach { sectionData ->
                        Section(
                            sectionData,
                            isEdit,
                            !collapsedSections.value.contains(sectionData.headerText),
                            onHeaderClick = {
                                if (!collapsedSections.value.remove(sectionData.headerText)) {
                                    collapsedSections.value.add(sectionData.headerText)
                                }
                            },
                            onOtherAddClick = { item ->
                                if (otherManageList.remove(item)) {
                                    selectedManageList.add(item)
                                }
                                isModified = selectedManageList.toList() != defaultSectionList[1]
                            },
                            onItemClick = { item ->
                                if (isEdit) {
                                    if (selectedManageList.remove(item)) {
                                        otherManageList.add(item)
                                    }
                                    isModified = selectedManageList.toList() != defaultSectionList[1]
                                } else {
                                    coroutineScope.launch {
                                        model.sendCommand(deviceId, "activate", item.id)
                                    }
                                }
                            }
                        )
                    }
                }
            }
            // Opened either by the close button or by system back while changes are unsaved.
            if (showLogoutConfirmDialog.value) {
                NoticeDialog(
                    title = "排序已修改，请确认",
                    msg = "",
                    confirmMsg = "保存",
                    cancelMsg = "不保存",
                    showDialog = showLogoutConfirmDialog.value,
                    onDismiss = {
                        showLogoutConfirmDialog.value = false
                    },
                    onConfirm = {
                        coroutineScope.launch {
                            // Sort numbers start at 1 in the current order; for example [B, A]
                            // gives B "1" and A "2". The dialog closes and the activity finishes
                            // only after saveSort returns.
                            model.saveSort(deviceId, selectedManageList.mapIndexed { index, it -> mapOf("sort" to (index + 1).toString(), "userDeviceModeId" to it.id) })
                            showLogoutConfirmDialog.value = false
                            finish()
                        }
                    },
                    onCancle = {
                        finish()
                        showLogoutConfirmDialog.value = false
                    }
                )
            }
        }
        // showLoading is null until the LiveData emits, so comparing with true keeps the overlay
        // hidden until then.
        if (showLoading == true) LoadingHelper(showLoading == true, onDismiss = {})

        val onBackPressed = { showLogoutConfirmDialog.value = true }
        // Back is intercepted only while there are unsaved changes; otherwise default back
        // handling runs.
        BackHandler(enabled = isModified, onBack = onBackPressed)
    }

    /**
     * Adds two lazy items per section: the header, and one item holding every row in a plain
     * Column, so a section's rows are not laid out lazily one by one. When collapsed, the second
     * item stays but draws nothing. In edit mode each row also gets an add button that reports its
     * mode through onOtherAddClick, while a tap on the row itself goes to onItemClick.
     */
    fun LazyListScope.Section(
        sectionData: SectionData,
        isEditable: Boolean,
        isExpanded: Boolean,
        onHeaderClick: () -> Unit,
        onOtherAddClick: (DeviceModeClone) -> Unit,
        onItemClick: (DeviceModeClone) -> Unit
    ) {
        item {
            SectionHeader(sectionData.headerText, isExpanded, onHeaderClick)
        }
        item {
            if (isExpanded) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    sectionData.items.forEach { mode ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onItemClick(mode) }
                                .padding(horizontal = 24.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(text = mode.chineseName, fontSize = 15.sp)
                            if (isEditable) {
                                IconButton(onClick = { onOtherAddClick(mode) }) {
                                    Icon(Icons.Default.Add, contentDescription = null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The whole padded row toggles the section without a ripple, because indication is null. The
     * icon drawable follows isExpanded, and a divider inset by 24dp sits at the bottom of the 88dp
     * box.
     */
    @Composable
    fun SectionHeader(text: String, isExpanded: Boolean, onHeaderClicked: () -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .background(Color.White)

        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 20.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onHeaderClicked() }
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    color = AppColors.getColor(JIColor.Black()),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
                Image(
                    painter = painterResource(if (isExpanded) R.drawable.ic_expanded else R.drawable.ic_expand),
                    "",
                    modifier = Modifier.size(18.dp)
                )
            }
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 24.dp),
                color = AppColors.getColor(JIColor.BlackBack5()),
                thickness = 1.dp
            )
        }
    }

    /**
     * Maps the current device's stored character map to a DeviceState, sets the status alias to
     * "resting", maps it back and stores a new Optional. The get call throws
     * NoSuchElementException when the map is empty.
     */
    fun applyRestingMode() {
        val mapper = DeviceState.MAPPER
        val state = mapper.transform(AppHelper.currentDevice.deviceCharacterMap.get())
        state.currentStatusAlias = "resting"
        AppHelper.currentDevice.deviceCharacterMap = Optional.of(mapper.reTranform(state))
    }

    /**
     * Reads the extras before setContent, so deviceId is initialized before the composable or its
     * effects use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFromDevice = intent.getBooleanExtra("isFromeDevice",false)
        needModeSetup = intent.getBooleanExtra("isNeedModeSetup",true)
        deviceId = intent.getStringExtra("deviceId").toString()
        setContent {
            DeviceListContent()
        }
    }

    /**
     * Loads modes for the given switch value, fills usermodeList with the user modes and
     * modelistData with all modes, groups both into package sections, renumbers them, and leaves
     * only the non-user modes in sectionList. The caller then flattens sectionList into its other
     * list.
     */
    private suspend fun ModeLoader(
        model: DeviceViewModel,
        context: Context,
        selectedMode: MutableState<*>,
        usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
        modelistData: MutableState<SnapshotStateList<DeviceModeClone>>,
        modePackageData: MutableState<Map<String, List<DeviceModeClone>>>,
        sectionList: MutableState<MutableList<SectionData>>,
    ) {
        //正常获取数据的刷新事件
        model.loadModes(
            deviceId,
            selectedMode.value.toString()
        )
        // Clearing both targets first makes a reload replace their contents instead of appending.
        usermodeList.value.clear()
        modelistData.value.clear()
        // Without user modes nothing is grouped; only the toast appears and sectionList stays as
        // passed in.
        if (model.uiState.device.current.userModes.isPresent) {
            usermodeList.value.addAll(
                model.uiState.device.current.userModes.get().map {
                    DeviceModeClone.FACTORY.transform(it!!)
                }
            )
            if (model.uiState.device.current.modes.isPresent) {
                modelistData.value.addAll(
                    model.uiState.device.current.modes.get().map {
                        DeviceModeClone.FACTORY.transform(it!!)
                    }
                )
            }
            //加入模式也放进去模式包中
            modePackageData.value = emptyMap()
            sectionList.value.clear()
            // Groups user and other modes together by package name, putting modes without one
            // under key "000". groupBy keeps the first-seen key order and never yields an empty
            // group, so each section has a first item below.
            modePackageData.value = modelistData.value.plus(usermodeList.value)
                .groupBy { if (it.modePackageName.isPresent) it.modePackageName.get() else "000" }

            modePackageData.value.forEach { key, value -> sectionList.value.add(SectionData(key, value.toMutableList())) }
            // Sections order by their first item's package sort, with a missing value counting as
            // 99. For example, first items with 3, none and 1 order as 1, 3, 99; sortWith is
            // stable, so ties keep group order.
            if (sectionList.value.size > 1) {
                sectionList.value.sortWith(object : Comparator<SectionData> {
                    override fun compare(o1: SectionData, o2: SectionData): Int {
                        return compareValues(
                            if (o1.items.get(0).modePackageSort.isPresent) o1.items.get(0).modePackageSort.get() else 99L,
                            if (o2.items.get(0).modePackageSort.isPresent) o2.items.get(0).modePackageSort.get() else 99L
                        )
                    }
                })
            }
            // Renumbers after sorting: each mode gets its section's position as package sort and
            // its position inside the section as sort. toByte wraps past 127, so index 128 becomes
            // -128.
            sectionList.value.forEachIndexed { tindex, section ->
                section.items.forEachIndexed { index, deviceModeClone ->
                    deviceModeClone.modePackageSort = Optional.of(tindex.toLong())
                    deviceModeClone.sort = index.toByte()
                }
            }
            var newList = listOf<DeviceModeClone>().toMutableStateList()
            // Collects, in the new section order, the section entries equal to a user mode; map is
            // used only for its side effect.
            sectionList.value.map { newList.addAll(it.items.filter { it in usermodeList.value }) }
            // Copies the new numbers onto each user mode by matching programNum; if several
            // entries share a programNum, the last one wins.
            usermodeList.value.forEachIndexed { _, deviceModeClone ->
                newList.forEach {
                    if (deviceModeClone.programNum == it.programNum) {
                        deviceModeClone.sort = it.sort
                        deviceModeClone.modePackageSort = it.modePackageSort
                    }
                }
            }
            LogHelper.loge(usermodeList.value.toMutableList().toString())
            // Removes the user modes from every section, leaving only the other modes; a section
            // may end up empty.
            sectionList.value.forEachIndexed { _, section ->
                section.items = section.items.minus(usermodeList.value).toMutableStateList()
            }
            MobAgent.onEvent("RALLATO_APP_XHSB_QBCZY")
        } else {
            // Shown when the model still has no user modes after loading.
            ToastHelper.showContextToast(context, "请检查网络设置")
        }
    }

    /**
     * Generic helpers that each return a state's current value.
     */
    companion object {
        fun <T> readIsShowEdit(state: MutableState<T>) = state.value
        fun <T> delegateReadBooleanC(state: MutableState<T>) = state.value
        fun <T> readUsermodeList(state: MutableState<T>) = state.value
        fun <T> readModelistData(state: MutableState<T>) = state.value
    }
}

/**
 * A back action as a function object: it shows the confirm dialog while the editing flag is set,
 * and otherwise finishes the activity.
 */
class BackPressHandler(
    private val showLogoutConfirmDialog: MutableState<Boolean>,
    val activity: DeviceModeListActivity,
    private val isEditng: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isEditng.value) {
            showLogoutConfirmDialog.value = true
        } else {
            activity.finish()
        }
    }
}

/**
 * Fits Map.forEach: each key and value pair appends a section, and toMutableList copies the value
 * so later edits to the section do not reach the map's list.
 */
class SectionAdder(
    private val sectionList: MutableState<out MutableList<SectionData>>
) : (String, List<DeviceModeClone>) -> Unit {
    override fun invoke(key: String, value: List<DeviceModeClone>) {
        sectionList.value.add(SectionData(key, value.toMutableList()))
    }
}

/**
 * Same ordering as the comparator inside ModeLoader: by the first item's package sort, 99 when
 * absent. items.get(0) throws IndexOutOfBoundsException for an empty section.
 */
class SectionComparator : Comparator<SectionData> {
    override fun compare(o1: SectionData, o2: SectionData): Int {
        return compareValues(
            if (o1.items.get(0).modePackageSort.isPresent) o1.items.get(0).modePackageSort.get() else 99L,
            if (o2.items.get(0).modePackageSort.isPresent) o2.items.get(0).modePackageSort.get() else 99L
        )
    }
}
