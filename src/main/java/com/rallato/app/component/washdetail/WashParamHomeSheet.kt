/*
 * Shows the parameter sheet for a device's current wash mode and keeps its edits in step with the
 * shared AppHelper caches. On first composition an effect fills the mode's two stat lists, either
 * from the cache or by loading the mode through DeviceViewModel. It then derives the aggregation,
 * drying, strength and silent-drying picker state from those lists, decides whether any stat is
 * off its default, and requests a predicted run time. Many remembered states are shared with child
 * composables and three picker windows. Each confirm writes the picked value into currentMode,
 * list1 or list2 and AppHelper.currentDevice's mode, republishes
 * AppHelper.userDeviceModeStatsList, recomputes the reset flag and requests a new predicted time.
 */
package com.rallato.app.component.washdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alibaba.fastjson.JSON
import com.rallato.app.R
import com.rallato.app.component.AppointDialogContent
import com.rallato.app.component.MainButton
import com.rallato.app.component.ParamNotice
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.WashParamWindow
import com.rallato.app.component.debounceClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Optional

/**
 * deviceId selects the device and is sent with every load and command. currentModeIn seeds the
 * remembered mode only at the first composition. isWorking switches the bottom bar and is passed
 * to the children. onConfirmClick runs after a successful run or an appointment confirm.
 * onCancelClick runs on close and on a failed run.
 */
@Composable
fun WashParamHomeSheet(
    deviceId: String = "",
    currentModeName: String = "",
    currentModeIn: DeviceModeClone = AppHelper.currentModeCache,
    isShow: Boolean = false,
    isWorking: Boolean = false,
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // A process-wide instance used here to load the mode, fetch the predicted time, load
    // reservations and send the run command.
    val model = DeviceViewModel.INSTANTCE
    // Coroutines launched from this scope are cancelled when the sheet leaves composition,
    // including pending saves and the run command.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    LocalDensity.current.density
    val deviceList = AppHelper.deviceList
    // indexOf gets -1 when no device has this deviceId, because firstOrNull then yields null. The
    // next line maps that to the first device, so an empty AppHelper.deviceList makes this lookup
    // throw.
    val currentDeviceIndex = deviceList.indexOf(AppHelper.deviceList.firstOrNull {
        it.deviceId == deviceId
    })
    // An index of -1 falls back to entry 0, so an unknown deviceId shows the first device's
    // status, reservation and timing.
    val currentDevice = AppHelper.deviceList[if (currentDeviceIndex > 0) currentDeviceIndex else 0]

    // The state holds the very object passed in, so assigning its stat lists below also changes
    // that object, which by default is AppHelper.currentModeCache.
    val currentModeState = remember { mutableStateOf(currentModeIn) }

    var currentMode by currentModeState
    // The state holds a list that is itself snapshot state. The effect swaps in a new list, while
    // the picker confirms replace single elements in it.
    val list1State = remember { mutableStateOf(mutableStateListOf<UserDeviceModeStatsClone>()) }
    var list1 by list1State
    val list2State = remember { mutableStateOf(mutableStateListOf<UserDeviceModeStatsClone>()) }
    var list2 by list2State
    // Any of the three picker flags opens the same general WashParamWindow, and the one that is
    // set decides what a confirm writes.
    val isShowPickerState = remember { mutableStateOf(false) }
    var isShowPicker by isShowPickerState
    val isShowDryPickerState = remember { mutableStateOf(false) }
    var isShowDryPicker by isShowDryPickerState
    // Nothing in this function writes these options. The state is passed to
    // WashParamHomeSheetItem, and the window call below asserts it is non-null.
    val currentPickerDataState = remember { mutableStateOf<List<PickerKV>?>(emptyList()) }
    var currentPickerData by currentPickerDataState
    // Position of the item being edited in list1 or list2. clickList1 and clickList2 record which
    // list it belongs to.
    val currentPickerIndexState = remember { mutableStateOf(0) }
    var currentPickerIndex by currentPickerIndexState
    val clickList1State = remember { mutableStateOf(false) }
    var clickList1 by clickList1State
    val clickList2State = remember { mutableStateOf(false) }
    var clickList2 by clickList2State
    val showLableState = remember { mutableStateOf("") }
    var showLable by showLableState
    // Passed to the general picker as its initially selected value.
    val list1DefaultValueState = remember { mutableStateOf(0) }
    var list1DefaultValue by list1DefaultValueState
    // This is not remembered, so it is re-read from predictExecTime on every recomposition, using
    // the same index fallback as currentDevice.
    var showTime = AppHelper.deviceList[if (currentDeviceIndex <= 0) 0 else currentDeviceIndex].predictExecTime.value
    val isShowSilenceState = remember { mutableStateOf(false) }
    var isShowSilence by isShowSilenceState
    val silenceSwitchValueState = remember { mutableStateOf(false) }
    var silenceSwitchValue by silenceSwitchValueState
    val isShowDryState = remember { mutableStateOf(false) }
    var isShowDry by isShowDryState
    val drySwitchValueState = remember { mutableStateOf(false) }
    var drySwitchValue by drySwitchValueState
    val dryShowLableState = remember { mutableStateOf("") }
    var dryShowLable by dryShowLableState
    val dryShowValueState = remember { mutableStateOf(0L) }
    var dryShowValue by dryShowValueState
    val dryAgrateLableState = remember { mutableStateOf("") }
    var dryAgrateLable by dryAgrateLableState
    val dryDefaultValueState = remember { mutableStateOf(0) }
    var dryDefaultValue by dryDefaultValueState
    val agrateDefaultValueState = remember { mutableStateOf(0) }
    var agrateDefaultValue by agrateDefaultValueState
    // The reference value that dryingDryness and dryingTime are compared against in every reset
    // check that treats them separately.
    val agrateSecondDefaultValueState = remember { mutableStateOf(0L) }
    var agrateSecondDefaultValue by agrateSecondDefaultValueState
    // Both start as "0" and are sent as they are in the dryAggregation parameter when no
    // aggregation option has a value other than 255.
    val agrateDefaultCodeState = remember { mutableStateOf("0") }
    var agrateDefaultCode by agrateDefaultCodeState
    val agrateDefaultIdState = remember { mutableStateOf("0") }
    var agrateDefaultId by agrateDefaultIdState
    val silenceIndexState = remember { mutableStateOf(0) }
    var silenceIndex by silenceIndexState
    val dryIndexState = remember { mutableStateOf(0) }
    var dryIndex by dryIndexState
    val silenceIdState = remember { mutableStateOf(0L) }
    var silenceId by silenceIdState
    val isShowDrySwitchState = remember { mutableStateOf(false) }
    var isShowDrySwitch by isShowDrySwitchState
    val isShowDryTimePickerState = remember { mutableStateOf(false) }
    var isShowDryTimePicker by isShowDryTimePickerState
    val isShowDryStrengthPickerState = remember { mutableStateOf(false) }
    var isShowDryStrengthPicker by isShowDryStrengthPickerState
    val isShowDryStrengthState = remember { mutableStateOf(false) }
    var isShowDryStrength by isShowDryStrengthState
    val isShowAggreteState = remember { mutableStateOf(false) }
    var isShowAggrete by isShowAggreteState
    val isShowTimePickerState = remember { mutableStateOf(false) }
    var isShowTimePicker by isShowTimePickerState
    val dryStrengthLableState = remember { mutableStateOf("") }
    var dryStrengthLable by dryStrengthLableState
    val dryStrengthValueState = remember { mutableStateOf(0) }
    var dryStrengthValue by dryStrengthValueState
    val strenghIndexState = remember { mutableStateOf(0) }
    var strenghIndex by strenghIndexState
    val currentModeParamDescState = remember { mutableStateOf("") }
    var currentModeParamDesc by currentModeParamDescState
    val currentModeParamNameState = remember { mutableStateOf("") }
    var currentModeParamName by currentModeParamNameState
    // 0 selects the auto drying list and 1 the time list in the drying window.
    val dryToggleIndexState = remember { mutableStateOf(0) }
    var dryToggleIndex by dryToggleIndexState
    // Selects the aggregation group shown. tempAggrateToggleIndex keeps the group from the last
    // confirm, so cancel can restore it.
    val aggrateToggleIndexState = remember { mutableStateOf(0) }
    var aggrateToggleIndex by aggrateToggleIndexState
    val tempAggrateToggleIndexState = remember { mutableStateOf(0) }
    var tempAggrateToggleIndex by tempAggrateToggleIndexState
    val selectDryKVState = remember {
        // These start from the empty label and zero value declared above. The effect below
        // replaces them once the stats are read.
        mutableStateOf(PickerKVFactory.createPickerKV(dryShowLable, dryDefaultValue.toLong(), Optional.empty()))
    }
    var selectDryKV by selectDryKVState
    val selectAgrateKVState = remember {
        mutableStateOf(PickerKVFactory.createPickerKV(dryAgrateLable, agrateDefaultValue.toLong(), Optional.empty()))
    }
    var selectAgrateKV by selectAgrateKVState
    // The last confirmed aggregation option. Cancel copies it back into selectAgrateKV.
    val tempSelectAgrateKVState = remember {
        mutableStateOf(PickerKVFactory.createPickerKV(dryAgrateLable, agrateDefaultValue.toLong(), Optional.empty()))
    }
    var tempSelectAgrateKV by tempSelectAgrateKVState
    val defaultAgrateKVState = remember {
        mutableStateOf(PickerKVFactory.createPickerKV(dryAgrateLable, agrateDefaultValue.toLong(), Optional.empty()))
    }
    var defaultAgrateKV by defaultAgrateKVState
    val defaultDryKVState = remember {
        mutableStateOf(PickerKVFactory.createPickerKV(dryShowLable, dryDefaultValue.toLong(), Optional.empty()))
    }
    var defaultDryKV by defaultDryKVState
    // Set from the option that matches the stored strength. Only ResetButtonItem receives this
    // state.
    val defaultDryStrengthKVState = remember {
        mutableStateOf(PickerKVFactory.createPickerKV(dryStrengthLable, dryStrengthValue.toLong(), Optional.empty()))
    }
    var defaultDryStrengthKV by defaultDryStrengthKVState
    val dryPickerItemListState = remember { mutableStateOf(ArrayList<PickerKV>()) }
    var dryPickerItemList by dryPickerItemListState
    // The effect fills both lists from dryingCompoundOption's options, as auto choices and
    // minute-based time choices.
    val autoDayPickerItemListState = remember { mutableStateOf<MutableList<PickerKV>>(ArrayList()) }
    var autoDayPickerItemList by autoDayPickerItemListState
    val timeDayPickerItemListState = remember { mutableStateOf<MutableList<PickerKV>>(ArrayList()) }
    var timeDayPickerItemList by timeDayPickerItemListState
    val strengthPickerItemListState = remember { mutableStateOf<MutableList<PickerKV>>(ArrayList()) }
    var strengthPickerItemList by strengthPickerItemListState
    // Holds the aggregation window's groups. This function only reads it, and the item composable
    // receives its state.
    val aggregateDeviceListState = remember { mutableStateOf<List<UserDeviceModeStats>>(ArrayList()) }
    var aggregateDeviceList by aggregateDeviceListState
    // Every aggregation confirm sets it false.
    val isFirstAgrateState = remember { mutableStateOf(true) }
    var isFirstAgrate by isFirstAgrateState
    val selectDayState = remember { mutableStateOf("今天") }
    var selectDay by selectDayState
    // The hour and minute are captured once, at the first composition.
    val selectHourState = remember { mutableStateOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) }
    var selectHour by selectHourState
    val selectMinuteState = remember { mutableStateOf(Calendar.getInstance().get(Calendar.MINUTE)) }
    var selectMinute by selectMinuteState
    val isShowAppointState = remember { mutableStateOf(false) }
    var isShowAppoint by isShowAppointState
    // Every picker confirm sets it false.
    val isResetState = remember { mutableStateOf(false) }
    var isReset by isResetState
    // Drives the reset button and is copied into AppHelper.isReset at every exit and confirm.
    val isShowResetState = remember { mutableStateOf(false) }
    var isShowReset by isShowResetState
    // Text and visibility of the notice dialog. Here they are only cleared, by its dismiss and
    // cancel.
    val isShowNoticeState = remember { mutableStateOf(false) }
    var isShowNotice by isShowNoticeState
    val noticeContentState = remember { mutableStateOf("") }
    var noticeContent by noticeContentState
    // This is not remembered. It only carries the combined list within a single confirm handler.
    val tempUserStatusList = Ref.ObjectRef<List<UserDeviceModeStatsClone>>()
    // limitMap maps a stat code to the options a picked value allows for it, and limitParam maps
    // the picked item's code to the codes it limited. Together they let a later pick undo those
    // limits.
    val limitMapState = remember { mutableStateOf<MutableMap<String, List<PickerKV>>>(LinkedHashMap()) }
    var limitMap by limitMapState
    val limitParamState = remember { mutableStateOf<MutableMap<String, List<String>>>(LinkedHashMap()) }
    var limitParam by limitParamState
    // Cleared together with limitMap and limitParam whenever the effect rebuilds the lists.
    val limitPickerDataState = remember { mutableStateOf<MutableList<PickerKV>>(ArrayList()) }
    var limitPickerData by limitPickerDataState

    // Keyed on Unit, so this runs once when the sheet enters composition. A later change to
    // deviceId or currentModeIn does not rebuild the lists.
    LaunchedEffect(Unit) {
        LogHelper.loge("bug-------00000000000 AppHelper.userDeviceModeStatsList = ${AppHelper.userDeviceModeStatsList}   $currentModeIn  \n currentDevice.currentDeviceMode ===== ${AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode}")
        // A non-empty cached stats list means the mode was already loaded, so only the two stat
        // lists are copied from the device's current mode. Otherwise the mode is fetched and
        // published again.
        if (AppHelper.userDeviceModeStatsList.isNotEmpty()) {
            // Optional.get() throws when the current device has no mode set. The lists come from
            // AppHelper.currentDevice, which is not looked up by deviceId.
            currentMode.modeStatsList1 = AppHelper.currentDevice.currentDeviceMode.get().modeStatsList1
            currentMode.modeStatsList2 = AppHelper.currentDevice.currentDeviceMode.get().modeStatsList2
            LogHelper.loge("2222222222 ====== showTime ======$showTime")
        } else {
            // An empty id means the passed mode carries nothing to load, so the mode of the device
            // at AppHelper.currentHomeIndex is used instead.
            if (currentMode.id.isEmpty()) {
                currentMode = AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode
            }
            // The mode is read back from model.uiState on the next line, so this load has to
            // finish before it.
            model.loadDeviceMode(deviceId, currentMode.id)
            // transform converts the loaded mode to the clone type, whose three lists are copied
            // onto currentMode.
            val mode = DeviceModeClone.transform(model.uiState.device.current.currentDeviceMode.get())
            currentMode.modeStatsList1 = mode.modeStatsList1
            currentMode.modeStatsList2 = mode.modeStatsList2
            currentMode.modeStatsList = mode.modeStatsList
            // The combined list is list1 followed by list2, and the picker confirms rebuild it in
            // the same order.
            currentMode.userDeviceModeStatsList = currentMode.modeStatsList1 + currentMode.modeStatsList2
            // The mode is published as the device's current mode before its stats are copied into
            // AppHelper.userDeviceModeStatsList. That keeps both in step and makes a reopened
            // sheet take the cached branch.
            AppHelper.currentDevice.currentDeviceMode = Optional.of(currentMode)
            AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList = currentMode.userDeviceModeStatsList
            // reTransform turns each clone back into the model type stored in the AppHelper cache.
            AppHelper.userDeviceModeStatsList = currentMode!!.userDeviceModeStatsList.map {
                UserDeviceModeStatsClone.reTransform(it)
            }.toMutableList()
            limitParam.clear()
            limitMap.clear()
            limitPickerData.clear()
            LogHelper.loge("1111111111 ======  currentMode.userDeviceModeStatsList ======${mode.modeStatsList2}")
            LogHelper.loge("1111111111 ======  AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList======${AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList}")
        }
        // Every derived picker and switch value is cleared before being rebuilt from list1 and
        // list2. This keeps values from a previous mode from leaking into this one.
        AppHelper.needRefreshGramTime = false
        autoDayPickerItemList.clear()
        timeDayPickerItemList.clear()
        isShowSilence = false
        silenceSwitchValue = false
        isShowDry = false
        isShowDryStrength = false
        drySwitchValue = false
        dryShowLable = ""
        dryDefaultValue = 0
        silenceIndex = 0
        dryIndex = 0
        silenceId = 0L
        isShowDrySwitch = false
        isShowDryTimePicker = false
        dryToggleIndex = 0
        aggrateToggleIndex = 0
        // These are rebuilt from the label and value cleared just above, so they hold an empty
        // label and 0 until the drying loop finds a match. dryAgrateLable and agrateDefaultValue
        // are not cleared, so selectAgrateKV is built from whatever they held before.
        selectDryKV = PickerKVFactory.createPickerKV(dryShowLable, dryDefaultValue.toLong(), Optional.empty())
        selectAgrateKV = PickerKVFactory.createPickerKV(dryAgrateLable, agrateDefaultValue.toLong(), Optional.empty())
        defaultDryKV = PickerKVFactory.createPickerKV(dryShowLable, dryDefaultValue.toLong(), Optional.empty())
        limitParam.clear()
        limitMap.clear()
        limitPickerData.clear()
        LogHelper.loge("LaunchedEffect ============== $limitParam   $limitMap   $limitPickerData")
        LogHelper.loge("0000000  currentMode =====  ${currentMode.modeStatsList2.map { it.toString() }}")
        LogHelper.loge("0000000  currentMode =====  ${currentMode.modeStatsList1.map { it.toString() }}")
        LogHelper.loge("bug-------00033333333333   ${currentMode.chineseName}")
        LogHelper.loge("AppHelper.currentDevice.currentDeviceMode.get().id ============== ${AppHelper.currentDevice.currentDeviceMode.get().id}    ${currentMode.id} ")
        LogHelper.loge("3333333  currentMode =====  ${AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList.map { it.toString() }}")
        LogHelper.loge("1111111  modeStatsList1 =====  ${currentMode.modeStatsList1.map { it.toString() }}")
        // These become fresh snapshot-state copies. Every picker confirm writes an item into both
        // currentMode's list and these lists at the same index, so the two must stay the same
        // length and order.
        list1 = currentMode.modeStatsList1.toMutableStateList()
        list2 = currentMode.modeStatsList2.toMutableStateList()
        list2.map {
            LogHelper.loge("list2.item = $it")
        }
        LogHelper.loge("limitMap =========== ${limitMap.size}")
        // For the aggregation item, every option whose value is not 255 sets the code, id, value
        // and label, and a later option overwrites an earlier one. Matches from
        // AppHelper.currentModeCache are applied afterwards and take priority.
        if (currentMode.userDeviceModeStatsList.isNotEmpty()) {
            // Only list1 is scanned for aggregation items, matched by type.
            for (item in list1) {
                if (item.type == "aggregation") {
                    // For example, options [A with value 255, B with value 2 and an option
                    // labelled X of value 2] take B's code and id, set the toggle index to 1 and
                    // set the label to X.
                    item.aggregateDeviceModeStatsList.get().mapIndexed { index, stats ->
                        if (stats.value.toInt() != 255) {
                            agrateDefaultCode = stats.code
                            agrateDefaultId = stats.id.toString()
                            stats.optionalValueList.map { kv ->
                                if (kv.value == stats.value) {
                                    agrateDefaultValue = stats.value.toInt()
                                    aggrateToggleIndex = index
                                    dryAgrateLable = kv.label
                                }
                            }
                        }
                        // The last option whose defaultValue is not 255 wins. This value is the
                        // reference that dryingDryness and dryingTime are compared against in the
                        // reset checks.
                        if (stats.defaultValue.toInt() != 255) {
                            // For example, option defaults of 255, 40 and 60 leave 60.
                            agrateSecondDefaultValue = stats.defaultValue
                        }
                    }
                    if (dryAgrateLable.isEmpty()) {
                        // Used only when no option value matched a label. This throws if the
                        // aggregation list or its first option list is empty.
                        dryAgrateLable = item.aggregateDeviceModeStatsList.get()[0].optionalValueList[0].label
                        // The value falls back to the aggregation item's own value, not to the
                        // first option's value.
                        agrateDefaultValue = item.value.toInt()
                    }
                    // A cached stat whose code matches an option and whose value matches one of
                    // its labels overrides the group index, value and label found above.
                    AppHelper.currentModeCache.modeStatsList1.mapIndexed { _, cacheItem ->
                        item.aggregateDeviceModeStatsList.get().mapIndexed { index, stats ->
                            if (stats.code == cacheItem.code) {
                                stats.optionalValueList.map { kv ->
                                    if (kv.value == cacheItem.value) {
                                        // The value comes from the cached stat. Because the option
                                        // matched, it equals that option's value.
                                        agrateDefaultValue = cacheItem.value.toInt()
                                        aggrateToggleIndex = index
                                        dryAgrateLable = kv.label
                                        LogHelper.loge(" init it.name = ${cacheItem.name}  dryAgrateLable = $dryAgrateLable   it.value.toInt() =${cacheItem.value}   lt.label = ${kv.label}")
                                    }
                                }
                            }
                        }
                    }
                    // Built after the cache override, so the aggregation window opens on the final
                    // label and value.
                    selectAgrateKV = PickerKVFactory.createPickerKV(dryAgrateLable, agrateDefaultValue.toLong(), Optional.empty())
                }
            }
        }
        // Drying options are split by label: labels containing "分钟" go to the time list, labels
        // containing "无" enable the switch, and all others go to the auto list. For example,
        // options 无=0, A=1, 30分钟=2 with value 0 give auto [A], time [30分钟], and a shown label of A
        // with value 1.
        for (item in list2) {
            if (item.code == "dryingCompoundOption") {
                isShowDry = true
                // Any non-zero value turns the switch on.
                drySwitchValue = item.value.toInt() != 0
                dryDefaultValue = item.value.toInt()
                // a "无" option selected as default means no fixed drying choice
                var isNoneSelected = false
                for (kv in item.optionalValueList) {
                    if (kv.label.contains("分钟")) {
                        // The item's position in list2, which the drying window and the time
                        // picker use to write the value back.
                        dryIndex = list2.indexOf(item)
                        timeDayPickerItemList.add(kv)
                    } else if (kv.label.contains("无")) {
                        // Any "无" option makes the switch visible, whatever the current value is.
                        isShowDrySwitch = true
                        if (kv.value == dryDefaultValue.toLong()) {
                            // This only marks the "无" option as current. The shown label is
                            // swapped after the loop.
                            isNoneSelected = true
                        }
                    } else {
                        autoDayPickerItemList.add(kv)
                        dryIndex = list2.indexOf(item)
                    }
                    // Only the option equal to the current value becomes the selected and default
                    // entry. If none matches, the empty label and 0 stay.
                    if (kv.value != dryDefaultValue.toLong()) {
                        continue
                    }
                    selectDryKV = PickerKVFactory.createPickerKV(kv.label, kv.value, Optional.empty())
                    defaultDryKV = PickerKVFactory.createPickerKV(kv.label, kv.value, Optional.empty())
                    dryShowLable = kv.label
                    dryShowValue = kv.value
                }
                // When the "无" option is the current value, the first auto option is shown
                // instead. If there is no auto option, the label "无" is shown with value 0.
                if (isNoneSelected) {
                    dryShowLable = if (autoDayPickerItemList.size > 0) autoDayPickerItemList[0].label else "无"
                    dryShowValue = if (autoDayPickerItemList.size > 0) autoDayPickerItemList[0].value else 0L
                }
            } else if (item.code == "dryingStrength") {
                isShowDryStrength = true
                // The item's position in list2, which the strength picker uses to write the value
                // back.
                strenghIndex = list2.indexOf(item)
                // The strength picker never offers "无". first() below throws if every option is
                // "无".
                strengthPickerItemList = item.optionalValueList.filter { !it.label.contains("无") }.toMutableList()
                // A value of 0 is shown as the first real strength option. For example, value 0
                // with options [无=0, 1, 2] shows option 1.
                dryStrengthValue =
                    (if (item.value.toInt() == 0) strengthPickerItemList.first().value else item.value).toInt()
                // The last option equal to the value wins. If none matches, the label keeps its
                // earlier value, because the effect never clears dryStrengthLable.
                for (kv in item.optionalValueList) {
                    if (kv.value != dryStrengthValue.toLong()) {
                        continue
                    }
                    dryStrengthLable = kv.label
                    defaultDryStrengthKV = PickerKVFactory.createPickerKV(kv.label, kv.value, Optional.empty())
                }
                // This covers a stored value that maps to a "无" option with a non-zero value. The
                // first real option's label is shown, while dryStrengthValue keeps the stored
                // value.
                if (dryStrengthLable.contains("无")) {
                    dryStrengthLable = strengthPickerItemList.first().label
                }
                // With a single strength option, its label is always shown, whatever value is
                // stored.
                if (strengthPickerItemList.size == 1) {
                    dryStrengthLable = strengthPickerItemList.first().label
                }
            } else if (item.code == "silentDrying") {
                // The body does not depend on kv, so it only has effect when the option list is
                // non-empty.
                for (kv in item.optionalValueList) {
                    silenceIndex = list2.indexOf(item)
                    isShowSilence = true
                    silenceSwitchValue = item.value.toInt() != 0
                    // Only ResetButtonItem receives silenceId.
                    silenceId = item.id
                }
            }
            // This is checked after every item. Drying therefore stays hidden whenever silent
            // drying is on, whichever of the two codes comes first.
            if (silenceSwitchValue) {
                isShowDry = false
            }
        }
        isShowReset = false
        // The reset button shows when any stat differs from its reference. Aggregation options are
        // skipped when their defaultValue is 255, dryingDryness and dryingTime are compared with
        // agrateSecondDefaultValue, and all others are compared with their own defaultValue.
        AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList.forEachIndexed { _, item ->
            if (item.code == "dryAggregation") {
                item.aggregateDeviceModeStatsList.get().forEachIndexed { _, stats ->
                    LogHelper.loge("===== it.name = ${stats.name}   it.value =${stats.value}   defaultValue ====${stats.defaultValue}")
                    // For example, options with defaults 255 and 30 and values 10 and 30 leave the
                    // flag unset, because the first is skipped and the second matches.
                    if (stats.defaultValue.toInt() != 255 && stats.value != stats.defaultValue) {
                        isShowReset = true
                    }
                }
            } else if (item.code != "dryingDryness" && item.code != "dryingTime") {
                if (item.value != item.defaultValue) {
                    isShowReset = true
                }
            } else if (item.value != agrateSecondDefaultValue) {
                isShowReset = true
            }
        }
        // The dryAggregation entry is sent with the chosen option's id, value and code instead of
        // the item's own fields.
        val params = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList.map {
            if (it.code == "dryAggregation") {
                mapOf(
                    "userDeviceModeStatsId" to agrateDefaultId.toString(),
                    "value" to agrateDefaultValue.toString(),
                    "code" to agrateDefaultCode
                )
            } else {
                mapOf(
                    "userDeviceModeStatsId" to it.id.toString(),
                    "value" to it.value.toString(),
                    "code" to it.code.toString()
                )
            }
        }
        // Parameters are saved only while the device status is UNUSED. Otherwise only the reset
        // flag is stored.
        if (currentDevice.workState.value != DeviceStatus.UNUSED) {
            // Returning here skips fetchPredictExecTime, so showTime keeps the device's current
            // prediction.
            AppHelper.isReset = isShowReset
            return@LaunchedEffect
        }
        // The mode id and the full parameter list are passed. The confirm handlers pass only
        // deviceId.
        model.fetchPredictExecTime(deviceId, currentMode.id, Optional.of(params))
        LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime}")
        AppHelper.isReset = isShowReset
    }
    Box(modifier = Modifier.fillMaxSize().background(RustColors.BlackF7F7F7.color)) {
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp)) {
            item {
                // showTime is the value read in this recomposition, so the header shows the latest
                // predictExecTime.
                ModeItemContent(currentModeName, isWorking, showTime, currentModeState)(this)
            }
            item {
                // The click stores the index and which list it came from. The shared picker below
                // uses them to know which item to write on confirm.
                WashParamHomeSheetItem(
                    list1State, isWorking, isShowResetState, showLableState, limitMapState, dryAgrateLableState, deviceId,
                    tempUserStatusList, coroutineScope, noticeContentState, isShowNoticeState, currentModeState, list2State, model,
                    agrateDefaultIdState, agrateDefaultValueState, agrateDefaultCodeState, isFirstAgrateState,
                    aggregateDeviceListState, isShowAggreteState, clickList1State, clickList2State, currentPickerIndexState,
                    list1DefaultValueState, aggrateToggleIndexState, tempAggrateToggleIndexState, selectAgrateKVState,
                    tempSelectAgrateKVState, limitPickerDataState, currentPickerDataState, currentModeParamDescState,
                    currentModeParamNameState, isShowPickerState, isShowSilenceState, isShowDryState, autoDayPickerItemListState,
                    isShowDryPickerState, timeDayPickerItemListState, isShowDryTimePickerState, dryShowValueState,
                    strengthPickerItemListState, dryStrengthValueState, isShowDryStrengthPickerState, silenceSwitchValueState,
                    isResetState, silenceIndexState, dryIndexState, drySwitchValueState, dryShowLableState, defaultDryKVState,
                    selectDryKVState, isShowDrySwitchState, dryToggleIndexState, isShowDryStrengthState, strenghIndexState,
                    dryStrengthLableState,
                )
            }
            item {
                // A reset hides the button and marks the aggregation choice as not yet changed.
                ResetButtonItem(
                    isWorking, isShowResetState, tempUserStatusList, coroutineScope, currentDevice, list1State, currentModeState,
                    isFirstAgrateState, list2State, autoDayPickerItemListState, timeDayPickerItemListState, isShowSilenceState,
                    silenceSwitchValueState, isShowDryState, isShowDryStrengthState, drySwitchValueState, dryShowLableState,
                    dryDefaultValueState, silenceIndexState, dryIndexState, silenceIdState, isShowDrySwitchState,
                    isShowDryTimePickerState, dryToggleIndexState, aggrateToggleIndexState, selectDryKVState, dryAgrateLableState,
                    agrateDefaultValueState, selectAgrateKVState, defaultDryKVState, limitParamState, limitMapState,
                    limitPickerDataState, showLableState, agrateDefaultIdState, agrateDefaultCodeState, dryShowValueState,
                    strenghIndexState, strengthPickerItemListState, dryStrengthValueState, dryStrengthLableState,
                    defaultDryStrengthKVState, model, deviceId,
                )
            }
        }
        // While the device is working only a close button is offered. Otherwise there are
        // collapse, appointment and run buttons.
        if (isWorking) {
            Box(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter).height(100.dp)) {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(RustColors.BlackP3.color, CircleShape)
                        .align(Alignment.Center)
                        .debounceClickable(onClick = {
                            AppHelper.isReset = isShowReset
                            onCancelClick()
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.close_back),
                        contentDescription = "Button Image",
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
        } else {
            // Drawn after the list inside the Box, so this bar sits on top of the list's bottom
            // edge.
            Column(modifier = Modifier.align(Alignment.BottomCenter).background(Color.White)) {
                Spacer(Modifier.height(10.dp))
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 20.dp)) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(RustColors.BlackP3.color, CircleShape)
                            .debounceClickable(onClick = {
                                AppHelper.isReset = isShowReset
                                onCancelClick()
                            }),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_expand),
                            contentDescription = "Button Image",
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    MainButton(
                        modifier = Modifier.weight(1.0f),
                        name = "预约",
                        roundCorner = 24.dp,
                        textColor = ThemeColors2.color(JIColor.Black()),
                        color = ThemeColors2.color(JIColor.BlackBack3()),
                        onClick = {
                            coroutineScope.launch {
                                // The appointment load is launched without waiting, and the popup
                                // opens straight away.
                                DeviceViewModel.INSTANTCE.loadReservation(deviceId)
                            }
                            isShowAppoint = true
                        }
                    )
                    Spacer(Modifier.width(16.dp))
                    // Sends activate with the device id from the local lookup but the mode id from
                    // AppHelper.currentDevice, together with DeviceAppVO's operation map.
                    MainButton(
                        modifier = Modifier.weight(1.6f),
                        name = "立即运行",
                        roundCorner = 24.dp,
                        onClick = {
                            LogHelper.loge("6666666666 --------  AppHelper.currentDevice.currentDeviceMode.get().id = $currentMode    ${AppHelper.currentDevice.currentDeviceMode.get().id}")
                            coroutineScope.launch {
                                // Only a successful run stores the reset flag and calls
                                // onConfirmClick. A failed run calls onCancelClick.
                                if (model.sendCommand(currentDevice.deviceId, "activate", AppHelper.currentDevice.currentDeviceMode.get().id, Optional.of(DeviceAppVO.operationMapProcess()))) {
                                    AppHelper.isReset = isShowReset
                                    onConfirmClick()
                                } else {
                                    onCancelClick()
                                }
                            }
                            val map: MutableMap<String, String> = LinkedHashMap()
                            if (currentMode != null) {
                                // deviceName and modeName are added only when modeName is
                                // non-empty. The event is sent right after the run is launched,
                                // before its result is known.
                                if (currentMode!!.chineseName.length > 0) {
                                    map["deviceName"] =
                                        if (currentDevice.deviceName.length > 0) currentDevice.deviceName else ""
                                    map["modeName"] = currentMode!!.chineseName.toString()
                                }
                            }
                            map["modeList"] =
                                JSON.toJSONString(AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList)
                            MobAgent.onEvent("RALLATO_APP_XHSB_CXSZ_KS", map)
                        }
                    )
                }
                Spacer(Modifier.height(4.dp))
            }
        }
        // Dismiss and cancel only hide the notice, and confirm does nothing.
        ParamNotice(
            "温馨提醒", noticeContent,
            showDialog = isShowNotice,
            onDismiss = {
                isShowNotice = false
            },
            onConfirm = {},
            onCancel = {
                isShowNotice = false
            })
        // One picker serves general items, drying time and drying strength. The open flag decides
        // which branch confirm takes: drying time first, then strength, then list1, then list2.
        WashParamWindow(
            isShowPicker || isShowDryTimePicker || isShowDryStrengthPicker,
            currentPickerData!!,
            list1DefaultValue,
            modeParamDesc = currentModeParamDesc,
            modeParamName = currentModeParamName,
            onSwitchChanged = {},
            onCancelClick = {
                isShowPicker = false
                isShowDryTimePicker = false
                isShowDryStrengthPicker = false
            },
            onConfirmClick = { _, pickItem ->
                isReset = false
                if (isShowDryTimePicker) {
                    // The drying-time branch mutates the item at dryIndex, then stores it at that
                    // index in both currentMode's list and list2, so the two stay aligned.
                    dryShowLable = pickItem.label
                    dryShowValue = pickItem.value
                    val item = currentMode.modeStatsList2[dryIndex]
                    item.value = pickItem.value
                    currentMode.modeStatsList2[dryIndex] = item
                    list2[dryIndex] = item
                } else if (isShowDryStrengthPicker) {
                    // The strength branch writes at strenghIndex in the same way. dryStrengthValue
                    // keeps the Int form used to match labels.
                    dryStrengthLable = pickItem.label
                    dryStrengthValue = pickItem.value.toInt()
                    val item = currentMode.modeStatsList2[strenghIndex]
                    item.value = pickItem.value
                    currentMode.modeStatsList2[strenghIndex] = item
                    list2[strenghIndex] = item
                } else if (clickList1) {
                    // The general list1 branch. currentPickerIndex must be a valid position in
                    // both currentMode.modeStatsList1 and list1.
                    val item = currentMode.modeStatsList1[currentPickerIndex]
                    item.value = pickItem.value
                    currentMode.modeStatsList1[currentPickerIndex] = item
                    list1[currentPickerIndex] = item
                    // With a single list1 item, its picked label is also shown through showLable.
                    if (list1.size == 1) {
                        showLable = pickItem.label.toString()
                    }
                    LogHelper.loge("1111111-----")
                    // Each limit replaces limitMap for its code. A non-empty limit moves the
                    // matching list1 item to the first allowed value. An empty limit list drops
                    // the limits this item added earlier, and a pick without limitList leaves them
                    // unchanged.
                    if (pickItem.limitList.isPresent) {
                        LogHelper.loge("22222222-----")
                        val limits = pickItem.limitList.get()
                        if (limits.size > 0) {
                            for (limit in limits) {
                                // A limit without values is stored as an empty list, which later
                                // removes that code from the combined list.
                                val values = limit.values.orElse(emptyList())
                                limitMap[limit.code] = values!!
                                if (values.isNotEmpty()) {
                                    LogHelper.loge("33333333-----")
                                    // Only the first list1 item with that code changes, in place.
                                    // For example, a limit on S with values [L1=4, L2=5] sets S's
                                    // value to 4 and showLable to L1.
                                    val target = list1.firstOrNull { it.code == limit.code }
                                    if (target != null) {
                                        LogHelper.loge("444444444-----")
                                        target.value = values.first().value
                                        showLable = values.first().label
                                    }
                                }
                            }
                            // This records which codes this item limited, so a later pick of the
                            // same item can remove them.
                            limitParam[item.code] = limits.map { it.code }
                        } else if (limitParam.isNotEmpty() && limitParam.containsKey(item.code)) {
                            LogHelper.loge("6666666-----")
                            // This runs when the item's limitList is present but empty and the
                            // item recorded limits earlier. For example, limitParam {P: [S, T]}
                            // with limitMap keys S, T and U removes S and T and keeps U.
                            val codes = limitParam[item.code] ?: emptyList()
                            val removeKeys = limitMap.keys.filter { codes.contains(it) }
                            for (key in removeKeys) {
                                limitMap.remove(key)
                            }
                            limitParam.remove(item.code)
                        }
                    }
                    for (entry in limitMap.entries) {
                        LogHelper.loge("limitMap ======= ${entry.key}   ${entry.value.map { it.label }}")
                    }
                    for (entry in limitParam.entries) {
                        LogHelper.loge("limitParam ======= ${entry.key}   ${entry.value}")
                    }
                } else {
                    // Any other open picker is treated as a list2 item at currentPickerIndex, so
                    // this branch also runs whenever clickList1 is false.
                    val item = currentMode.modeStatsList2[currentPickerIndex]
                    item.value = pickItem.value
                    currentMode.modeStatsList2[currentPickerIndex] = item
                    list2[currentPickerIndex] = item
                }
                AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList = list1 + list2
                AppHelper.currentDevice.currentDeviceMode.get().modeStatsList2 = list2
                AppHelper.currentDevice.currentDeviceMode.get().modeStatsList1 = list1
                if (limitMap.isNotEmpty()) {
                    // Codes whose allowed list is empty are dropped from the combined list only.
                    // list1 and list2 keep them, so a stat comes back once its limit is removed.
                    val list = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList.toMutableList()
                    for (entry in limitMap.entries) {
                        val key = entry.key
                        if (entry.value.isEmpty()) {
                            list.removeAll { it.code == key }
                        }
                    }
                    // The combined list is replaced only after the filtering, so the mode and the
                    // cache never hold the limited-out codes together.
                    AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList = list
                }
                tempUserStatusList.element = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList
                AppHelper.userDeviceModeStatsList = tempUserStatusList.element.map {
                    // The cache is rebuilt from the filtered combined list, not from list1 and
                    // list2.
                    UserDeviceModeStatsClone.reTransform(it)
                }
                var isAllDefault = true
                tempUserStatusList.element.forEachIndexed { _, item ->
                    if (item.value != item.defaultValue) {
                        // Any stat that differs from its own defaultValue shows the reset button.
                        // If none differs, it is hidden.
                        isShowReset = true
                        // Unlike the initial check, every stat here, including aggregation and
                        // drying ones, is compared with its own defaultValue.
                        isAllDefault = false
                    }
                }
                if (isAllDefault) {
                    // For example, stats with value 1 and default 1 leave the button hidden, while
                    // a single stat with value 2 and default 1 shows it.
                    isShowReset = false
                }
                AppHelper.isReset = isShowReset
                coroutineScope.launch {
                    // The save runs after all shared state is updated. The picker closes without
                    // waiting for it.
                    model.fetchPredictExecTime(deviceId)
                }
                isShowPicker = false
                isShowDryTimePicker = false
                isShowDryStrengthPicker = false
            }
        )
        // An empty aggregate list gives no options. Otherwise aggrateToggleIndex must stay within
        // its size.
        val aggregateOptionList = if (aggregateDeviceList.size > 0) {
            // For example, groups [G0, G1] with index 1 show G1's options.
            aggregateDeviceList[aggrateToggleIndex].optionalValueList
        } else {
            emptyList()
        }
        // Stays empty when there are no groups or the chosen group has no explanatory copy.
        var aggregateDesc: String? = ""
        if (aggregateDeviceList.size > 0 && aggregateDeviceList[aggrateToggleIndex].explanatoryCopy.isPresent) {
            aggregateDesc = aggregateDeviceList[aggrateToggleIndex].explanatoryCopy.get()
        }
        // Switching groups preselects the group's first option. Dismiss restores the group and
        // option saved at the last confirm, and confirm writes the option's value, id and code
        // into the list1 item at currentPickerIndex.
        WashParamWindow(
            isShowAggrete,
            aggregateOptionList,
            selectAgrateKV.value.toInt(),
            selectAgrateKV,
            aggrateToggleIndex,
            true,
            aggregateDeviceList.map { it.name },
            modeParamDesc = aggregateDesc!!,
            onSwitchChanged = { index ->
                LogHelper.loge("00000===----0000000")
                selectAgrateKV = aggregateDeviceList[index].optionalValueList[0]
                aggrateToggleIndex = index
            },
            onCancelClick = {
                isShowAggrete = false
                aggrateToggleIndex = tempAggrateToggleIndex
                selectAgrateKV = tempSelectAgrateKV
                LogHelper.loge("00000=== selectAgrateKV = ${selectAgrateKV.label} ${selectAgrateKV.value}  $aggrateToggleIndex")
            },
            onConfirmClick = { _, pickItem ->
                LogHelper.loge("11111===----1111111")
                selectAgrateKV = pickItem
                tempAggrateToggleIndex = aggrateToggleIndex
                tempSelectAgrateKV = selectAgrateKV
                isReset = false
                isShowAggrete = false
                isFirstAgrate = false
                dryAgrateLable = selectAgrateKV.label.toString()
                agrateDefaultValue = selectAgrateKV.value.toInt()
                LogHelper.loge("isFirstAgrate = $isFirstAgrate")
                LogHelper.loge("dryAgrateLable = $dryAgrateLable")
                val item = currentMode.modeStatsList1[currentPickerIndex]
                item.value = selectAgrateKV.value
                item.id = aggregateDeviceList[aggrateToggleIndex].id
                item.code = aggregateDeviceList[aggrateToggleIndex].code
                currentMode.modeStatsList1[currentPickerIndex] = item
                list1[currentPickerIndex] = item
                LogHelper.loge("list1[currentPickerIndex] = ${list1[currentPickerIndex]}")
                LogHelper.loge("list1 = $list1")
                AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList = list1 + list2
                AppHelper.currentDevice.currentDeviceMode.get().modeStatsList2 = list2
                AppHelper.currentDevice.currentDeviceMode.get().modeStatsList1 = list1
                tempUserStatusList.element = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList
                AppHelper.userDeviceModeStatsList = tempUserStatusList.element.map {
                    // By this point the chosen group's id and code have replaced the list1 item's
                    // own, so the cache records the option as the stat.
                    UserDeviceModeStatsClone.reTransform(it)
                }
                var isAllDefault = true
                tempUserStatusList.element.forEachIndexed { _, statusItem ->
                    if (statusItem.code != "dryingDryness" && statusItem.code != "dryingTime") {
                        // All other stats, including the aggregation item with its newly written
                        // value, are compared with their own defaultValue. No option is skipped
                        // for 255 here, unlike in the initial check.
                        if (statusItem.value != statusItem.defaultValue) {
                            isShowReset = true
                            isAllDefault = false
                        }
                    } else {
                        LogHelper.loge("item.code =====${statusItem.code}   item.value =====${statusItem.value}   agrateSecondDefaultValue =====$agrateSecondDefaultValue    ${statusItem.value != agrateDefaultValue.toLong()}")
                        // dryingDryness and dryingTime are compared with agrateSecondDefaultValue
                        // here, not with their own defaultValue.
                        if (statusItem.value != agrateSecondDefaultValue) {
                            isShowReset = true
                            isAllDefault = false
                        }
                    }
                }
                if (isAllDefault) {
                    // With no difference found, a reset flag left set by an earlier confirm is
                    // cleared.
                    isShowReset = false
                }
                AppHelper.isReset = isShowReset
                coroutineScope.launch {
                    // Launched last, after AppHelper's mode and userDeviceModeStatsList hold the
                    // new choice.
                    model.fetchPredictExecTime(deviceId)
                }
            }
        )
        // Toggle 0 shows the auto options and toggle 1 shows the time options. Switching selects
        // the first entry of the new list, which throws if that list is empty.
        WashParamWindow(
            isShowDryPicker,
            if (dryToggleIndex == 0) autoDayPickerItemList else timeDayPickerItemList,
            selectDryKV.value.toInt(),
            selectDryKV,
            dryToggleIndex,
            true,
            modeParamDesc = if (dryToggleIndex == 0) "智能检测衣物是否烘干，衣干即停" else "根据需求手动选择烘干运行时长",
            onSwitchChanged = { index ->
                selectDryKV = (if (index == 0) autoDayPickerItemList else timeDayPickerItemList)[0]
                dryToggleIndex = index
                LogHelper.loge("index ==== $index   selectDryKV ==${selectDryKV.value}")
            },
            onCancelClick = {
                isShowDryPicker = false
            },
            onConfirmClick = { _, pickItem ->
                selectDryKV = pickItem
                LogHelper.loge("confirm-----selectDryKV ==== ${selectDryKV.label}")
                isReset = false
                isShowDryPicker = false
                dryShowLable = selectDryKV.label
                dryShowValue = selectDryKV.value
                val item = currentMode.modeStatsList2[dryIndex]
                item.value = selectDryKV.value
                currentMode.modeStatsList2[dryIndex] = item
                list2[dryIndex] = item
                AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList = list1 + list2
                AppHelper.currentDevice.currentDeviceMode.get().modeStatsList2 = list2
                AppHelper.currentDevice.currentDeviceMode.get().modeStatsList1 = list1
                tempUserStatusList.element = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList
                AppHelper.userDeviceModeStatsList = tempUserStatusList.element.map {
                    // This repeats the general picker's drying write-back at dryIndex, with the
                    // value taken from whichever auto or time list is shown.
                    UserDeviceModeStatsClone.reTransform(it)
                }
                val currentDeviceMode = AppHelper.currentDevice.currentDeviceMode.get()
                var isAllDefault = true
                tempUserStatusList.element.forEachIndexed { _, statusItem ->
                    if (statusItem.value != statusItem.defaultValue) {
                        // Every stat is compared with its own defaultValue, as in the general
                        // picker.
                        isShowReset = true
                        isAllDefault = false
                    }
                }
                if (isAllDefault) {
                    isShowReset = false
                }
                AppHelper.isReset = isShowReset
                coroutineScope.launch {
                    // Launched after the shared state is updated. The drying window is already
                    // closed at this point.
                    model.fetchPredictExecTime(deviceId)
                }
            }
        )
        // A running dishwasher in reservation shows its reservation time, and any other running
        // device shows the remaining time. A device in exception with isException set also shows
        // the remaining time; otherwise the predicted time is shown, with 0 as "0".
        PopUpBack(isShowAppoint, onDismiss = { isShowAppoint = false }) {
            // This is the same singleton as model, read again inside the popup content.
            val viewModel = DeviceViewModel.INSTANTCE
            val timeText = if (currentDevice.running) {
                if (currentDevice.deviceType == DeviceType.DISHWASHER &&
                    currentDevice.workState.value == DeviceStatus.INRESERVATION
                ) {
                    currentDevice.progressState.value
                } else {
                    currentDevice.remainTimeState.value
                }
            } else if (currentDevice.workState.value == DeviceStatus.EXCEPTION && currentDevice.loadingState.value) {
                currentDevice.remainTimeState.value
            } else if (currentDevice.predictExecTime.value == 0) {
                "0"
            } else {
                // A non-zero prediction becomes its decimal string, so 45 gives "45".
                currentDevice.predictExecTime.value.toString()
            }
            // The dialog receives currentMode's full modeStatsList, not the edited list1 and
            // list2. Its confirm closes the popup and calls onConfirmClick without sending a run
            // command here.
            AppointDialogContent(
                viewModel,
                currentDevice,
                timeText,
                currentMode,
                modestatsList = currentMode.modeStatsList,
                onClose = {
                    isShowAppoint = false
                },
                onConfirm = {
                    isShowAppoint = false
                    onConfirmClick()
                }
            )
        }
    }
}
