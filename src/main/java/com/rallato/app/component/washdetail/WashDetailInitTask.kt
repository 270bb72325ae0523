/*
 * Resets a wash-detail screen's mode settings to their defaults and rebuilds the drying, strength,
 * silence and aggregation picker state from the reset items. Every piece of UI state arrives as a
 * MutableState passed in by the caller; invoke writes those states in a fixed order. The order is:
 * restore default values in both stat lists, clear pickers and flags, scan list1 for aggregation
 * items, then scan list2 for drying, strength and silence items. It then copies both lists into
 * AppHelper's current device mode and builds a flat id/value/code parameter list. Finally it
 * launches a predicted-time request on the given scope and sends a MobAgent event.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * A function object, so it can be handed over wherever a no-argument callback is expected. The
 * caller owns every state it holds, and invoke changes them in place. tempUserStatusList is a Ref
 * written during invoke and read back within the same call.
 */
class WashDetailInitTask(
    private val tempUserStatusList: Ref.ObjectRef<List<UserDeviceModeStatsClone>>,
    private val coroutineScope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val isShowResetDelegate: MutableState<Boolean>,
    private val list1Delegate: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val currentModeDelegate: MutableState<DeviceModeClone>,
    private val isFirstAgrateDelegate: MutableState<Boolean>,
    private val list2Delegate: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val autoDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val timeDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val isShowSilenceDelegate: MutableState<Boolean>,
    private val silenceSwitchValueDelegate: MutableState<Boolean>,
    private val isShowDryDelegate: MutableState<Boolean>,
    private val isShowDryStrengthDelegate: MutableState<Boolean>,
    private val drySwitchValueDelegate: MutableState<Boolean>,
    private val dryShowLableDelegate: MutableState<String>,
    private val dryDefaultValueDelegate: MutableState<Int>,
    private val silenceIndexDelegate: MutableState<Int>,
    private val dryIndexDelegate: MutableState<Int>,
    private val silenceIdDelegate: MutableState<Long>,
    private val isShowDrySwitchDelegate: MutableState<Boolean>,
    private val isShowDryTimePickerDelegate: MutableState<Boolean>,
    private val dryToggleIndexDelegate: MutableState<Int>,
    private val aggrateToggleIndexDelegate: MutableState<Int>,
    private val selectDryKVDelegate: MutableState<PickerKV>,
    private val dryAgrateLableDelegate: MutableState<String>,
    private val agrateDefaultValueDelegate: MutableState<Int>,
    private val selectAgrateKVDelegate: MutableState<PickerKV>,
    private val defaultDryKVDelegate: MutableState<PickerKV>,
    private val limitParamDelegate: MutableState<MutableMap<String, List<String>>>,
    private val limitMapDelegate: MutableState<MutableMap<String, List<PickerKV>>>,
    private val limitPickerDataDelegate: MutableState<MutableList<PickerKV>>,
    private val showLableDelegate: MutableState<String>,
    private val agrateDefaultIdDelegate: MutableState<String>,
    private val agrateDefaultCodeDelegate: MutableState<String>,
    private val dryShowValueDelegate: MutableState<Long>,
    private val strenghIndexDelegate: MutableState<Int>,
    private val strengthPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val dryStrengthValueDelegate: MutableState<Int>,
    private val dryStrengthLableDelegate: MutableState<String>,
    private val defaultDryStrengthKVDelegate: MutableState<PickerKV>,
    private val model: DeviceViewModel,
    private val deviceId: String
): () -> Unit {
    // Runs synchronously on the calling thread except for the fetchPredictExecTime call, which is
    // launched on coroutineScope. invoke returns before that request finishes.
    override fun invoke() {
                        // 重置
                        isShowResetDelegate.value = false
                        // Restores each list1 item to its defaultValue and writes the same object
                        // back by index into the current mode's modeStatsList1 and into the
                        // snapshot list. This relies on modeStatsList1 being at least as long as
                        // list1.
                        for ((index, item) in list1Delegate.value.withIndex()) {
                            item.value = item.defaultValue
                            currentModeDelegate.value!!.modeStatsList1[index] = item

                            list1Delegate.value[index] = item
                        }
                        // Set before the aggregation scan and set again before the list2 scan;
                        // nothing between the two changes it.
                        isFirstAgrateDelegate.value = true
                        for ((index, item) in list2Delegate.value.withIndex()) {
                            item.value = item.defaultValue
                            // Relies on list2 and modeStatsList2 sharing indexes, so
                            // modeStatsList2 must be at least as long as list2.
                            currentModeDelegate.value!!.modeStatsList2[index] = item
                            list2Delegate.value[index] = item
                        }
                        // The picker lists are emptied here because the list2 scan below only
                        // appends to them, so skipping this would duplicate options on every
                        // reset.
                        autoDayPickerItemListDelegate.value.clear()
                        timeDayPickerItemListDelegate.value.clear()
                        isShowSilenceDelegate.value = false
                        silenceSwitchValueDelegate.value = false // 初始化静音
                        isShowDryDelegate.value = false
                        isShowDryStrengthDelegate.value = false // 初始化干衫强度
                        drySwitchValueDelegate.value = false // 初始化干衣开关
                        dryShowLableDelegate.value = "" // 初始化显示标签
                        dryDefaultValueDelegate.value = 0 // 初始化干衣默认值
                        silenceIndexDelegate.value = 0 // 初始化静音index
                        dryIndexDelegate.value = 0 // 初始化干衣index
                        silenceIdDelegate.value = 0L
                        isShowDrySwitchDelegate.value = false // 初始化隐藏干衣智构选项
                        isShowDryTimePickerDelegate.value = false // 初始化隐藏干衣定时时长

                        dryToggleIndexDelegate.value = 0 // 初始化干衣选择index
                        aggrateToggleIndexDelegate.value = 0
                        // dryShowLable was just set to "" and dryDefaultValue to 0, so this is a
                        // blank entry with value 0. It is replaced only when a
                        // dryingCompoundOption option matches the default value.
                        selectDryKVDelegate.value =
                            PickerKVFactory.createPickerKV(
                                dryShowLableDelegate.value,
                                dryDefaultValueDelegate.value.toLong(),
                                Optional.empty()
                            )
                        // Built from whatever aggregation label and value were left from earlier
                        // use; it is overwritten below for each aggregation item found in list1.
                        selectAgrateKVDelegate.value =
                            PickerKVFactory.createPickerKV(
                                dryAgrateLableDelegate.value,
                                agrateDefaultValueDelegate.value.toLong(),
                                Optional.empty()
                            ) // 初始化选择的聚合值

                        defaultDryKVDelegate.value =
                            PickerKVFactory.createPickerKV(
                                dryShowLableDelegate.value,
                                dryDefaultValueDelegate.value.toLong(),
                                Optional.empty()
                            )
                        // These limit collections are cleared here and nothing later in invoke
                        // refills them.
                        limitParamDelegate.value.clear()
                        limitMapDelegate.value.clear()
                        limitPickerDataDelegate.value.clear()
                        // Only items whose type is "aggregation" are handled; every other list1
                        // item was already reset above and is left alone.
                        for (it in list1Delegate.value) {
                            if (it.type == "aggregation") {
                                // Starts from showLable, so the empty-label fallback below runs
                                // only when showLable is empty and no option matched.
                                dryAgrateLableDelegate.value = showLableDelegate.value
                                LogHelper.loge("init dryAgrateLable = " + dryAgrateLableDelegate.value)
                                val userDeviceModeStatsList = it.aggregateDeviceModeStatsList
                                    .get() as MutableList<UserDeviceModeStats>
                                // index is the position of the stats entry inside the aggregate
                                // list, not the option position, and it becomes aggrateToggleIndex
                                // on a match.
                                for ((index, stats) in userDeviceModeStatsList.withIndex()) {

                                    LogHelper.loge(" it.name = " + stats.name + "   it.value =" + stats.defaultValue)

                                    // Entries whose default value is 255 are skipped entirely and
                                    // never set the aggregation id, code or value.
                                    if (stats.defaultValue.toInt() != 255) {
                                        // Id and code are taken from every non-skipped entry, so
                                        // the last such entry wins even if none of its options
                                        // matches.
                                        agrateDefaultIdDelegate.value = stats.id.toString()
                                        agrateDefaultCodeDelegate.value = stats.code
                                        // map is used only for its side effects. Each option equal
                                        // to the entry's default value copies that value, code and
                                        // id onto the list1 item, so with several matches the last
                                        // one seen wins.
                                        stats.optionalValueList.map { subIt ->
                                            if (subIt.value == stats.defaultValue) {
                                                it.value = subIt.value
                                                it.code = stats.code
                                                it.id = stats.id
                                                dryAgrateLableDelegate.value = subIt.label
                                                agrateDefaultValueDelegate.value = subIt.value.toInt()
                                                aggrateToggleIndexDelegate.value = index

                                                LogHelper.loge("it.name = " + stats.name + "  dryAgrateLable = " + dryAgrateLableDelegate.value + "   agrateDefaultValue =" + agrateDefaultValueDelegate.value)
                                            }
                                        }
                                    }
                                }
                                // The fallback needs the aggregate list to have at least one entry
                                // with at least one option. It uses the item's current value,
                                // which is its reset default unless a match above replaced it.
                                if (dryAgrateLableDelegate.value.length == 0) {
                                    dryAgrateLableDelegate.value =
                                        (it.aggregateDeviceModeStatsList
                                            .get() as MutableList<UserDeviceModeStats>)[0].optionalValueList[0].label
                                    agrateDefaultValueDelegate.value = it.value.toInt()
                                }

                                // Recreated once per aggregation item from the label and value the
                                // scan settled on.
                                selectAgrateKVDelegate.value =
                                    PickerKVFactory.createPickerKV(
                                        dryAgrateLableDelegate.value,
                                        agrateDefaultValueDelegate.value.toLong(),
                                        Optional.empty()
                                    ) // 初始化选择的聚合值
                            }

                        }

                        isFirstAgrateDelegate.value = true
                        // Each list2 item is matched by code; an item with an unknown code changes
                        // nothing except through the silence check at the end of the loop.
                        for (it in list2Delegate.value) {
                            if (it.code == "dryingCompoundOption") {
                                isShowDryDelegate.value = true
                                // Any nonzero value turns the drying switch on, so a value of 30
                                // gives true and 0 gives false.
                                drySwitchValueDelegate.value = it.value.toInt() != 0
                                dryDefaultValueDelegate.value = it.value.toInt()
                                // Options are split by label: labels containing 分钟 go to the timed
                                // picker, labels containing 无 only set isShowDrySwitch, and all
                                // others go to the auto picker.
                                it.optionalValueList.forEach { subIt ->
                                    if (subIt.label.contains("分钟")) {
                                        // Stores the position of the item in list2, the same value
                                        // each time, so later writes can target it by index.
                                        dryIndexDelegate.value = list2Delegate.value.indexOf(it)

                                        timeDayPickerItemListDelegate.value.add(subIt)
                                    } else {
                                        if (subIt.label.contains("无")) {
                                            isShowDrySwitchDelegate.value = true // 隐藏干衣智构选项
                                        } else {
                                            autoDayPickerItemListDelegate.value.add(subIt)
                                            dryIndexDelegate.value = list2Delegate.value.indexOf(it)
                                            // The first auto option stands in until a real option matches.
                                            if (dryShowLableDelegate.value.isEmpty() || dryShowLableDelegate.value.contains("无")) {
                                                dryShowLableDelegate.value =
                                                    autoDayPickerItemListDelegate.value[0].label
                                                dryShowValueDelegate.value =
                                                    autoDayPickerItemListDelegate.value[0].value
                                            }

                                            LogHelper.loge("======5555555555   " + dryShowLableDelegate.value + "   " + subIt.value + "   " + subIt.label)
                                        }
                                    }

                                    // Checked for every option after the split above, so a match
                                    // overrides the placeholder label taken from the first auto
                                    // option. For example, with a default value of 2 and an auto
                                    // option (2, label B), the selected and default entries both
                                    // become (B, 2).
                                    if (it.code == "dryingCompoundOption" && subIt.value == dryDefaultValueDelegate.value.toLong()) {
                                        selectDryKVDelegate.value =
                                            PickerKVFactory.createPickerKV(
                                                subIt.label,
                                                subIt.value.toLong(),
                                                Optional.empty()
                                            )
                                        defaultDryKVDelegate.value =
                                            PickerKVFactory.createPickerKV(
                                                subIt.label,
                                                subIt.value.toLong(),
                                                Optional.empty()
                                            )

                                        dryShowLableDelegate.value = subIt.label
                                        dryShowValueDelegate.value = subIt.value.toLong()
                                        LogHelper.loge("dryShowValue ===== " + dryShowValueDelegate.value.toString())
                                    }
                                }

                            } else if (it.code == "dryingStrength") {
                                // Strength options drop any label containing 无. A stored value of
                                // 0 falls back to the first remaining option, so that filtered
                                // list must not be empty.
                                isShowDryStrengthDelegate.value = true
                                strenghIndexDelegate.value = list2Delegate.value.indexOf(it)
                                strengthPickerItemListDelegate.value =
                                    it.optionalValueList
                                        .filter { !it.label.contains("无") }.toMutableList()
                                dryStrengthValueDelegate.value =
                                    if (it.value.toInt() == 0) strengthPickerItemListDelegate.value.first().value.toInt() else it.value.toInt()

                                // The label comes from the full option list, so it can still be a
                                // 无 label when the value matches one. The check below then swaps
                                // it for the first filtered option.
                                it.optionalValueList.forEach { subIt ->
                                    if (subIt.value == dryStrengthValueDelegate.value.toLong()) {
                                        dryStrengthLableDelegate.value = subIt.label
                                        defaultDryStrengthKVDelegate.value =
                                            PickerKVFactory.createPickerKV(
                                                subIt.label,
                                                subIt.value.toLong(),
                                                Optional.empty()
                                            )
                                    }
                                }
                                if (dryStrengthLableDelegate.value.contains("无")
                                ) {
                                    dryStrengthLableDelegate.value =
                                        strengthPickerItemListDelegate.value[0].label
                                }
                                // With a single remaining option the label is forced to it
                                // whatever the stored value was. For example, options (0, 无) and
                                // (1, L) leave only L, and the label becomes L even for a stored
                                // value of 0.
                                if (strengthPickerItemListDelegate.value.size == 1) {
                                    dryStrengthLableDelegate.value =
                                        strengthPickerItemListDelegate.value.first().label
                                }

                            } else if (it.code == "silentDrying") {

                                // The body ignores the option and writes the same four values on
                                // every pass. The effect is to apply them once when the item has
                                // at least one option and never when it has none.
                                it.optionalValueList.forEach { _ ->
                                    silenceIndexDelegate.value = list2Delegate.value.indexOf(it)
                                    isShowSilenceDelegate.value = true // 初始化静音
                                    silenceSwitchValueDelegate.value = it.value.toInt() != 0 // 初始化静音开关
                                    silenceIdDelegate.value = it.id
                                }
                            }
                            // Runs after every list2 item and the silence switch never goes back
                            // to false inside this loop. So once silence is on, drying ends up
                            // hidden even when the drying item comes later in the list.
                            if (silenceSwitchValueDelegate.value) { // 执行静音条件时干衣为false
                                isShowDryDelegate.value = false
                            }

                        }

                        val appHelper = AppHelper.Companion
                        // Writes the combined list1-then-list2 list first, then the two separate
                        // lists, into AppHelper's current device mode. The combined list is then
                        // read back into tempUserStatusList.
                        appHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList =
                            list1Delegate.value
                                .plus(list2Delegate.value)
                        appHelper.currentDevice.currentDeviceMode.get().modeStatsList2 = list2Delegate.value
                        appHelper.currentDevice.currentDeviceMode.get()
                            .modeStatsList1 = list1Delegate.value
                        appHelper.currentDevice.currentDeviceMode.get().let { tempUserStatusList.element =
                            it.userDeviceModeStatsList }

                        val userAllParmaList = tempUserStatusList.element
                        // Each clone is turned back into a model object through reTransform, and
                        // the result replaces AppHelper's global stats list.
                        val parmaList = userAllParmaList.map {
                            UserDeviceModeStatsClone.reTransform(it)
                        }
                        appHelper.userDeviceModeStatsList = parmaList
                        //测试时间时的参数列表
                        val simpleModeAllParmaList = AppHelper.userDeviceModeStatsList.map {
                            if (it.code == "dryAggregation"
                            ) {
                                mapOf(
                                    "userDeviceModeStatsId" to agrateDefaultIdDelegate.value,
                                    "value" to agrateDefaultValueDelegate.value.toString(),
                                    "code" to agrateDefaultCodeDelegate.value
                                )
                            } else {
                                mapOf(
                                    "userDeviceModeStatsId" to it.id.toString(),
                                    "value" to it.value.toString(),
                                    "code" to it.code.toString()
                                )
                            }
                        }

                        // map is used only to log each parameter map; its result is discarded.
                        simpleModeAllParmaList.map {
                            LogHelper.loge("simpleModeAllParmaList = " + it.toString())
                        }


                        // The request runs asynchronously on the caller's scope, and everything
                        // after this line runs without waiting for it.
                        coroutineScope.launch {
                            model.fetchPredictExecTime(deviceId, stats = Optional.of(simpleModeAllParmaList))
                        }
                        // isShowReset was set to false at the start of invoke and nothing here
                        // changes it, so this stores false.
                        AppHelper.isReset = isShowResetDelegate.value

                        // Filled only when the current mode has a non-empty chineseName. Otherwise
                        // the event below is sent with an empty map. deviceName is the nickname,
                        // or an empty string when there is none.
                        val map = mutableMapOf<String, String>()
                        if (currentModeDelegate.value != null) {
                            if (currentModeDelegate.value!!.chineseName.isNotEmpty()) {
                                if (currentDevice.nickName.isNotEmpty()) {
                                    map["deviceName"] = currentDevice.nickName
                                } else {
                                    map["deviceName"] = ""
                                }
                                map["modeName"] = currentModeDelegate.value!!.chineseName.toString()
                            }
                        }

            // Sent on every invoke, after the request has been launched.
            MobAgent.onEvent("RALLATO_APP_XHSB_CXSZ_FHMR", map)
    }
}
