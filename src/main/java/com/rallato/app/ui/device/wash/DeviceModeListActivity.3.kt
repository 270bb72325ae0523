package com.rallato.app.ui.device.wash

import android.os.Bundle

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

class DeviceModeListActivity: NoFontScaleActivity() {
    lateinit var deviceId: String
    var isFromDevice: Boolean = false
    var needModeSetup = true

    /**
     * items is a var and toString leaves out headerText, while equality still compares both
     * fields.
     */
    data class SectionData(
        val headerText: String,
        var items: List<DeviceModeClone>) {

        override fun toString(): String {
            return "SectionData(items=$items)"
        }
    }

    @Composable
    fun DeviceListContent(model : DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val coroutineScope = rememberCoroutineScope()
        val showLoading by model.loadingState.observeAsState()

        val context = LocalContext.current
        var totalSwitchSort by remember { mutableStateOf(AppHelper.getSwtichSort()) }
        // Editing sections appear only when the stored sort value is 2.
        var isEdit by remember { mutableStateOf(totalSwitchSort == 2) }
        var isModified by remember { mutableStateOf(false) }
        // The state list is observed by itself, and the mutableStateOf wrapper is never
        // reassigned. Clearing and adding therefore update the UI in place.
        val selectedManageList by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        var defaultSectionList by remember { mutableStateOf(mapOf<Int, List<DeviceModeClone>>()) }
        val otherManageList by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        var supportedList by remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        val showLogoutConfirmDialog = remember { mutableStateOf(false) }
        val collapsedSections = remember { mutableStateOf(mutableStateListOf<String>()) }

        // Loads the modes of the device once and splits them into the selected and the other section
        LaunchedEffect(Unit) {
            supportedList = model.loadDeviceModes(context, deviceId).toMutableStateList()
            selectedManageList.clear()
            // Selected modes follow ord. Eco modes go to the other section in load order.
            selectedManageList.addAll(supportedList.filter { item -> item.status != "eco" }.sortedBy { item -> item.ord })
            otherManageList.clear()
            otherManageList.addAll(supportedList.filter { item -> item.status == "eco" })
            // The baseline is copied with toList, so later edits to the state lists leave it
            // unchanged and isModified can compare against it.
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
                    // Closing with unsaved sort changes asks for confirmation. Otherwise the
                    // screen closes at once.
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
                    // SwitchButton indexes from 0 and the stored sort value from 1, so option 0 is
                    // sort 1 and option 1 (sort 2) turns on edit mode.
                    SwitchButton(
                        defaultOption = totalSwitchSort - 1,
                        onItemSelected = { selectedIndex, _ ->
                            totalSwitchSort = selectedIndex + 1
                            isEdit = totalSwitchSort == 2
                            isModified = false
                            selectedManageList.clear()
                            selectedManageList.addAll(supportedList.filter { item -> item.status != "eco" }.sortedBy { item -> item.ord })
                            otherManageList.clear()
                            otherManageList.addAll(supportedList.filter { item -> item.status == "eco" })
                            defaultSectionList = mapOf(1 to selectedManageList.toList(), 2 to otherManageList.toList())
                            coroutineScope.launch {
                                model.updateSwitchSort(deviceId, totalSwitchSort)
                            }
                        })
                }

                LazyColumn {
                    // SectionData wraps the state lists themselves, not copies, so moves between
                    // sections recompose this column.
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
                                    // In edit mode a row tap moves an item from selected to other.
                                    // On a row of the other section the remove fails and nothing
                                    // moves.
                                    if (selectedManageList.remove(item)) {
                                        otherManageList.add(item)
                                    }
                                    isModified = selectedManageList.toList() != defaultSectionList[1]
                                } else {
                                    // Outside edit mode a row tap switches the device to that mode
                                    // and leaves the lists unchanged.
                                    coroutineScope.launch {
                                        model.changeMode(context, deviceId, item)
                                    }
                                }
                            }
                        )
                    }
                }
            }
            if (showLogoutConfirmDialog.value) {
                NoticeDialog(
                    titleMessage = "排序已修改，请确认",
                    remindMessage = "",
                    titleButtonClose = "保存",
                    titleButtonOpen = "不保存",
                    isShowDialog = showLogoutConfirmDialog.value,
                    onDismissRequest = {
                        showLogoutConfirmDialog.value = false
                    },
                    onClickYesButton = {
                        coroutineScope.launch {
                            // finish runs only after saveModeSort returns, so the activity stays
                            // open while the order is saved.
                            model.saveModeSort(deviceId, selectedManageList.toList())
                            showLogoutConfirmDialog.value = false
                            finish()
                        }
                    },
                    onClickNoButton = {
                        finish()
                        showLogoutConfirmDialog.value = false
                    }
                )
            }
        }
        // Drawn after the Box, so the loading overlay sits above the list and the dialog.
        if (showLoading == true) LoadingHelper(showLoading == true, onDismiss = {})

        val onBackPressed = { showLogoutConfirmDialog.value = true }
    }

    fun LazyListScope.Section(
        sectionData: SectionData,
        isEditable: Boolean,
        isExpanded: Boolean,
        onHeaderClick: () -> Unit,
        onOtherAddClick: (DeviceModeClone) -> Unit,
        onItemClick: (DeviceModeClone) -> Unit
    ) {
        // Each section emits two lazy items, the header and one block holding all of its rows. A
        // collapsed section keeps the header item and leaves the row item empty.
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
                            Text(text = mode.type, fontSize = 15.sp)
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

    @Composable
    fun SectionHeader(text: String, isExpanded: Boolean, onHeaderClicked: () -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .background(Color.White)

        ) {
            // clickable comes after padding, so only the area inside the 24/20 dp padding reacts.
            // indication = null removes the ripple.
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
            // Aligned to the bottom of the 88 dp box and inset 24 dp on each side, matching the
            // row padding.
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
     * get() throws if the current device has no character map. The state is read, has its alias
     * set to "resting", and is written back as a new Optional.
     */
    fun applyRestingMode() {
        val mapper = DeviceState.MAPPER
        val state = mapper.transform(AppHelper.currentDevice.getCharacterMap().get())
        state.setCurrentStatusAlias("resting")
        AppHelper.currentDevice.setCharacterMap(Optional.of(mapper.reTranform(state)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra key is read with this exact spelling, so the sender has to use the same
        // string.
        isFromDevice = intent.getBooleanExtra("isFromeDevice",false)
        needModeSetup = intent.getBooleanExtra("isNeedModeSetup",true)
        // A missing extra does not throw: toString on the null String? gives the text "null",
        // which then serves as deviceId.
        deviceId = intent.getStringExtra("deviceId").toString()
        setContent {
            DeviceListContent()
        }
    }

}
