/*
 * Drives a device program's detail screen. It shows cost, steam and money figures from the view
 * model's svState, and the dry, drying-strength, silent-drying and aggregated options of the
 * current mode, all held as Compose MutableState fields. onCreate binds the layout, wires the
 * close, reset and sub-function buttons, collects svState into the text views and AppHelper
 * globals, and registers LifecycleStateObserver with every state holder. On each resume the
 * observer clears the dry and silence state and syncs AppHelper.currentModeCache with
 * AppHelper.currentDevice. It then rebuilds pickers, labels and indexes from list1 and list2,
 * decides whether reset shows, and launches PredictSimpleModeCoroutine with one parameter map per
 * mode item. On pause it copies the reset flag back into AppHelper.isReset.
 */
package com.rallato.app.ui.device

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.ProgramViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

class ProgramDetailActivity :
    BaseActivity() {
    private var _viewBinding: ActivityDeviceDetailBinding? = null
    /**
     * Non-null view of the binding; reading it before onCreate assigns _viewBinding throws
     * NullPointerException.
     */
    private val viewBinding get() = _viewBinding!!
    /**
     * Activity-scoped ProgramViewModel from the viewModels delegate, kept across configuration
     * changes; the same instance is handed to the observer.
     */
    private val model by viewModels<ProgramViewModel>()
    /**
     * Copies of the current mode's list1 and list2, rebuilt as snapshot lists on every resume;
     * list2 also supplies the programOption value read when svState succeeds.
     */
    private var list1 = mutableStateOf(listOf<DeviceModeItem>())
    private var list2 = mutableStateOf(listOf<DeviceModeItem>())
    /**
     * Options of the dryingCompoundOption item, split by label into an auto list and a minutes
     * list; both are cleared in place on resume rather than replaced.
     */
    private var autoDayPickerItemList = mutableStateOf(mutableListOf<PickerKV>())
    private var timeDayPickerItemList = mutableStateOf(mutableListOf<PickerKV>())
    private var isShowSilence = mutableStateOf(false)
    private var silenceSwitchValue = mutableStateOf(false)
    private var isShowDry = mutableStateOf(false)
    private var isShowDryStrength = mutableStateOf(false)
    private var drySwitchValue = mutableStateOf(false)
    private var dryShowLable = mutableStateOf("")
    private var dryShowValue = mutableStateOf(0L)
    private var dryDefaultValue = mutableStateOf(0)
    /**
     * silenceIndex, dryIndex and strenghIndex hold positions of the matching items inside list2,
     * found with indexOf.
     */
    private var silenceIndex = mutableStateOf(0)
    private var dryIndex = mutableStateOf(0)
    private var silenceId = mutableStateOf(0L)
    private var isShowDrySwitch = mutableStateOf(false)
    private var isShowDryTimePicker = mutableStateOf(false)
    private var dryToggleIndex = mutableStateOf(0)
    /**
     * Position of the aggregated sub-item whose option matched its value.
     */
    private var aggrateToggleIndex = mutableStateOf(0)
    /**
     * Picker entries built from a label and value pair; selectDryKV and defaultDryKV end up as the
     * option matching the dry item's value.
     */
    private var selectDryKV = mutableStateOf<PickerKV?>(null)
    private var dryAgrateLable = mutableStateOf("")
    private var agrateDefaultValue = mutableStateOf(0)
    private var selectAgrateKV = mutableStateOf<PickerKV?>(null)
    private var defaultDryKV = mutableStateOf<PickerKV?>(null)
    private var currentMode = mutableStateOf(DeviceModel())
    private var strenghIndex = mutableStateOf(0)
    private var dryStrengthValue = mutableStateOf(0)
    private var strengthPickerItemList = mutableStateOf(mutableListOf<PickerKV>())

    private var dryStrengthLable = mutableStateOf("")
    private var defaultDryStrengthKV = mutableStateOf<PickerKV?>(null)
    /**
     * Only ever switched on, by the observer or by a successful svState with needReSet; its value
     * is copied to AppHelper.isReset on pause.
     */
    private var isShowReset = mutableStateOf(false)

    /**
     * Code and id of the last aggregated sub-item whose value isn't 255; in the parameter list
     * sent on resume they replace the dryAggregation item's own fields.
     */
    private var agrateDefaultCode = mutableStateOf("")
    private var agrateDefaultId = mutableStateOf("")


    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _viewBinding = ActivityDeviceDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(_viewBinding!!.root)
        //返回键
        _viewBinding!!.imClose.click {
            onBackPressed()
        }
        // Asks SmallModeHelper for the default small mode id; a null id does nothing, otherwise
        // AppHelper.needRefreshGramTime is raised and smallModeReset runs. The flag is cleared
        // again on the next resume.
        _viewBinding!!.tvReset.click {
            SmallModeHelper.getSmallDefModeId { modeId ->
                LogHelper.loge("modeId = $modeId")
                if (modeId != null) {
                    AppHelper.needRefreshGramTime = true
                    model.smallModeReset(modeId)
                }
            }
        }

        // The whole collector body sits inside the onFailed callback; code and msg are unused, and
        // `it` refers to the collected state.
        model.svState.collectWithLifecycle(this) {
            it.onFailed { code, msg ->
                if (!silenceSwitchValue.value) {
                    _viewBinding!!.loadingView.hide()
                }
                // While model.isFirst is true, the call snapshots AppHelper.currentMode into the
                // cache, fills the text views from any success in the current svState value and
                // returns. Clearing isFirst sends later calls to the branch below.
                if (model.isFirst) {
                    model.isFirst = false
                    AppHelper.currentModeCache =
                        AppHelper.currentMode
                    model.svState.value.onSuccess {
                        if (!silenceSwitchValue.value) {
                            _viewBinding!!.loadingView.hide()
                        }
                        AppHelper.deviceMode = currentMode.value.id
                        _viewBinding!!.tvCost.text = it.humanizeCost
                        _viewBinding!!.tvSteam.text = it.humanizeOnline
                        _viewBinding!!.tvUseMoney.text = it.humanizeMoney
                    }
                    return@onFailed
                }
                // On success, deviceMode is the programOption entry of list2 converted to Int, or
                // null when list2 has no such entry.
                if (it.isSuccess) {
                    if (!silenceSwitchValue.value) {
                        _viewBinding!!.loadingView.hide()
                    }
                    it.onSuccess {
                        AppHelper.deviceMode = list2.value.find { lt ->
                            lt.code == "programOption"
                        }?.value?.toInt()

                        _viewBinding!!.tvCost.text = it.humanizeCost
                        _viewBinding!!.tvSteam.text = it.humanizeOnline
                        _viewBinding!!.tvUseMoney.text = it.humanizeMoney

                        // The reset button is only turned on here, never off.
                        if (it.needReSet && !isShowReset.value) {
                            isShowReset.value = true
                        }
                        AppHelper.currentModeCache =
                            AppHelper.currentMode
                    }
                }
            }
        }

        // Opens FunctionSettingActivity.
        viewBinding.imSubFunction.click {
            startActivity<FunctionSettingActivity>()
        }
        // The observer receives the MutableState holders themselves, not their values, so its
        // writes show up in these fields. Reassigning any of the var fields after this line would
        // leave the observer writing to the old holder.
        lifecycle.addObserver(LifecycleStateObserver(lifecycleScope,autoDayPickerItemList,timeDayPickerItemList,isShowSilence,silenceSwitchValue,isShowDry,isShowDryStrength,drySwitchValue,dryShowLable,dryDefaultValue,silenceIndex,dryIndex,silenceId,isShowDrySwitch,isShowDryTimePicker,dryToggleIndex,aggrateToggleIndex,selectDryKV,dryAgrateLable,agrateDefaultValue,selectAgrateKV,defaultDryKV,currentMode,list1,list2,agrateDefaultCode,agrateDefaultId,dryShowValue,strenghIndex
        ,dryStrengthValue,strengthPickerItemList,dryStrengthLable,defaultDryStrengthKV,isShowReset, model,this))
    }

    /**
     * Does all state rebuilding for the activity through references to its state holders, the view
     * model and the activity itself. Only ON_RESUME and ON_PAUSE are handled; every other event is
     * ignored.
     */
    @SuppressLint("CheckResult")
    class LifecycleStateObserver(
        private val coroutineScope: CoroutineScope,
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
        private val selectDryKVDelegate: MutableState<PickerKV?>,
        private val dryAgrateLableDelegate: MutableState<String>,
        private val agrateDefaultValueDelegate: MutableState<Int>,
        private val selectAgrateKVDelegate: MutableState<PickerKV?>,
        private val defaultDryKVDelegate: MutableState<PickerKV?>,
        private val currentModeDelegate: MutableState<DeviceModel>,
        private val list1Delegate: MutableState<List<DeviceModeItem>>,
        private val list2Delegate: MutableState<List<DeviceModeItem>>,
        private val agrateDefaultCodeDelegate: MutableState<String>,
        private val agrateDefaultIdDelegate: MutableState<String>,
        private val dryShowValueDelegate: MutableState<Long>,
        private val strenghIndexDelegate: MutableState<Int>,
        private val dryStrengthValueDelegate: MutableState<Int>,
        private val strengthPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
        private val dryStrengthLableDelegate: MutableState<String>,
        private val defaultDryStrengthKVDelegate: MutableState<PickerKV?>,
        private val isShowResetDelegate: MutableState<Boolean>,
        private val model: ProgramViewModel,
        private val activity: ProgramDetailActivity
    ) : LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Clears the flag the reset button raises.
                    AppHelper.needRefreshGramTime = false
                    // Emptying the picker lists first stops each resume from appending the same
                    // options again.
                    autoDayPickerItemListDelegate.value.clear()
                    timeDayPickerItemListDelegate.value.clear()
                    // Dry and silence state return to defaults here. The aggregation label, value,
                    // code and id, dryShowValue, the strength fields and isShowReset are not
                    // cleared, so they keep the previous resume's values until overwritten below.
                    isShowSilenceDelegate.value = false
                    silenceSwitchValueDelegate.value = false
                    isShowDryDelegate.value = false
                    isShowDryStrengthDelegate.value = false
                    drySwitchValueDelegate.value = false
                    dryShowLableDelegate.value = ""
                    dryDefaultValueDelegate.value = 0
                    silenceIndexDelegate.value = 0
                    dryIndexDelegate.value = 0
                    silenceIdDelegate.value = 0
                    isShowDrySwitchDelegate.value = false
                    isShowDryTimePickerDelegate.value = false
                    dryToggleIndexDelegate.value = 0
                    aggrateToggleIndexDelegate.value = 0
                    // Right after the reset the dry label is empty and its default is 0, so
                    // selectDryKV and defaultDryKV start as an empty label with value 0.
                    // selectAgrateKV is built from the aggregation label and value kept from the
                    // previous resume.
                    selectDryKVDelegate.value =
                        PickerKVFactory.createPickerKV(
                            dryShowLableDelegate.value, dryDefaultValueDelegate.value.toLong()
                        )
                    selectAgrateKVDelegate.value =
                        PickerKVFactory.createPickerKV(
                            dryAgrateLableDelegate.value, agrateDefaultValueDelegate.value
                                .toLong()
                        )
                    defaultDryKVDelegate.value =
                        PickerKVFactory.createPickerKV(
                            dryShowLableDelegate.value, dryDefaultValueDelegate.value.toLong()
                        )
                    // currentMode now refers to the same object as AppHelper.currentModeCache, so
                    // assigning list1 and list2 in the else branch changes the cache too.
                    currentModeDelegate.value = AppHelper.currentModeCache
                    // getDevice().get() throws NoSuchElementException when the device Optional is
                    // empty. If the ids differ, the cached mode becomes the current device and
                    // userDeviceModeStatsList is rebuilt from its modeItems. If they match, the
                    // device's own list1 and list2 are copied onto the cached mode.
                    if (currentModeDelegate.value.id != AppHelper.currentDevice.getDevice().get().id) {
                        LogHelper.loge("11111111 ===== ${currentModeDelegate.value.id}")
                        AppHelper.currentDevice.setDevice(Optional.of(currentModeDelegate.value))
                        AppHelper.userDeviceModeStatsList =
                            currentModeDelegate.value.modeItems.map {
                                DeviceModeItem.reTransform(it)
                            }.toMutableList()
                    } else {
                        LogHelper.loge("222222222")
                        currentModeDelegate.value.list2 = AppHelper.currentDevice.getDevice().get().list2
                        currentModeDelegate.value.list1 = AppHelper.currentDevice.getDevice().get().list1
                    }
                    // toMutableStateList copies each list into a new snapshot list; the
                    // DeviceModeItem objects inside are shared with the mode.
                    list1Delegate.value = currentModeDelegate.value.list1.toMutableStateList()
                    list2Delegate.value = currentModeDelegate.value.list2.toMutableStateList()

                    list2Delegate.value.forEach { item ->
                        LogHelper.loge("list2.item = $item")
                    }
                    // Aggregation values are worked out only when the mode has mode items;
                    // otherwise those fields keep their earlier values.
                    if (currentModeDelegate.value.modeItems.isNotEmpty()) { // 初始化聚合项目
                        list1Delegate.value.forEach { item ->
                            if (item.type == "aggregation") {
                                // Every sub-item whose value isn't 255 records its code and id.
                                // Its option with an equal value supplies the value, toggle index
                                // and label, and later sub-items overwrite earlier ones. With
                                // sub-items valued 255, 2 (option matches) and 3 (no match), code
                                // and id come from the third, label and index from the second.
                                item.aggregateDeviceModeStatsList.get().forEachIndexed { i, it ->
                                    if (it.value.toInt() != 255) {
                                        agrateDefaultCodeDelegate.value = it.code

                                        agrateDefaultIdDelegate.value = it.id.toString()

                                        it.optionalValueList.forEach { lt ->
                                            if (lt.value == it.value) {
                                                agrateDefaultValueDelegate.value = it.value.toInt()
                                                aggrateToggleIndexDelegate.value = i
                                                dryAgrateLableDelegate.value = lt.label
                                                LogHelper.loge(
                                                    " init it.name = ${it.name}  dryAgrateLable = ${
                                                        dryAgrateLableDelegate.value
                                                    }   it.value.toInt() =${it.value}   lt.label = ${lt.label}"
                                                )
                                            }
                                        }
                                    }
                                }
                                // Fallback when no label was found: the first option of the first
                                // sub-item gives the label and the aggregation item's own value
                                // gives the value. Indexing [0] throws on an empty sub-item or
                                // option list.
                                if (dryAgrateLableDelegate.value.isEmpty()) {
                                    dryAgrateLableDelegate.value = item.aggregateDeviceModeStatsList.get()[0].optionalValueList[0].label
                                    agrateDefaultValueDelegate.value = item.value.toInt()
                                }
                                // A second pass matches the cached mode's list1 entries to
                                // sub-items by code, then to options by value, overriding the
                                // label, value and toggle index found above. The inner index
                                // shadows the outer one, so the toggle index is the sub-item's
                                // position.
                                AppHelper.currentModeCache.list1.forEachIndexed { index, it ->
                                    item.aggregateDeviceModeStatsList.get()
                                        .forEachIndexed { index, jj ->
                                            LogHelper.loge(
                                                " init    jj.name = ${jj.name}   jj.value =${jj.value}"
                                            )
                                            if (jj.code == it.code) {
                                                jj.optionalValueList.forEach { lt ->
                                                    if (lt.value == it.value) {
                                                        agrateDefaultValueDelegate.value = it.value.toInt()
                                                        aggrateToggleIndexDelegate.value = index
                                                        dryAgrateLableDelegate.value = lt.label
                                                        LogHelper.loge(
                                                            " init it.name = ${it.name}  dryAgrateLable = ${
                                                                dryAgrateLableDelegate.value
                                                            }   it.value.toInt() =${it.value}   lt.label = ${lt.label}"
                                                        )
                                                    }
                                                }

                                            }
                                        }
                                }
                                // The selected aggregation entry is rebuilt from the final label
                                // and value.
                                selectAgrateKVDelegate.value =
                                    PickerKVFactory.createPickerKV(
                                        dryAgrateLableDelegate.value, agrateDefaultValueDelegate.value.toLong()
                                    )
                            }
                        }
                    }
                    // Each list2 item feeds the section its code names; items with other codes
                    // change nothing but still run the silence check at the end.
                    list2Delegate.value.forEach { item ->
                        if (item.code == "dryingCompoundOption") {
                            isShowDryDelegate.value = true
                            // A nonzero value turns the dry switch on, and the raw value becomes
                            // the default used to find the matching option.
                            drySwitchValueDelegate.value = item.value.toInt() != 0
                            dryDefaultValueDelegate.value = item.value.toInt()
                            item.optionalValueList.forEach { lt ->
                                if (lt.label.contains("分钟")) {
                                    dryIndexDelegate.value = list2Delegate.value.indexOf(item)
                                    timeDayPickerItemListDelegate.value.add(lt)
                                } else if (lt.label.contains("无")) {
                                    isShowDrySwitchDelegate.value = true
                                } else {
                                    autoDayPickerItemListDelegate.value.add(lt)
                                    dryIndexDelegate.value = list2Delegate.value.indexOf(item)
                                    // Each auto option resets the shown label and value to the
                                    // first auto entry.
                                    dryShowLableDelegate.value = autoDayPickerItemListDelegate.value[0].label
                                    dryShowValueDelegate.value = autoDayPickerItemListDelegate.value[0].value.toLong()
                                }
                                if (item.code == "dryingCompoundOption") {
                                    // The option whose value equals the item's value sets the
                                    // selected and default entries and the shown label. Because
                                    // the first-auto reset runs per option, a minute option that
                                    // matches and is followed by an auto option leaves the first
                                    // auto label shown, while selectDryKV still holds the minute
                                    // option.
                                    if (lt.value == dryDefaultValueDelegate.value.toLong()) {
                                        selectDryKVDelegate.value = PickerKVFactory.createPickerKV(lt.label, lt.value.toLong())
                                        defaultDryKVDelegate.value = PickerKVFactory.createPickerKV(lt.label, lt.value.toLong())
                                        dryShowLableDelegate.value = lt.label
                                        dryShowValueDelegate.value = lt.value.toLong()
                                    }
                                }
                            }

                        } else if (item.code == "dryingStrength") {
                            // The strength picker leaves out 无 options, and the label comes from
                            // the option matching the item's value. If that label contains 无, the
                            // first picker entry is shown instead, which throws when every option
                            // is 无. If nothing matches, the previous resume's label stays.
                            isShowDryStrengthDelegate.value = true
                            // 烘干强度
                            strenghIndexDelegate.value = list2Delegate.value.indexOf(item)
                            dryStrengthValueDelegate.value = item.value.toInt()

                            strengthPickerItemListDelegate.value = item.optionalValueList.filter { !it.label.contains("无") }
                                .toMutableList()
                            item.optionalValueList.forEach { lt ->
                                if (lt.value == dryStrengthValueDelegate.value.toLong()) {
                                    dryStrengthLableDelegate.value = lt.label
                                    defaultDryStrengthKVDelegate.value = PickerKVFactory.createPickerKV(lt.label, lt.value.toLong())
                                }
                            }
                            if (dryStrengthLableDelegate.value.contains("无")) {
                                dryStrengthLableDelegate.value = strengthPickerItemListDelegate.value[0].label
                            }

                        } else if (item.code == "silentDrying") {
                            // The silence fields are set once per option with identical values, so
                            // an item with an empty option list leaves silent drying hidden.
                            item.optionalValueList.forEach { lt ->
                                silenceIndexDelegate.value = list2Delegate.value.indexOf(item)
                                isShowSilenceDelegate.value = true
                                silenceSwitchValueDelegate.value = item.value.toInt() != 0
                                silenceIdDelegate.value = item.id
                            }
                        }
                        // Because this check runs after every list2 item, the dry section ends
                        // hidden whenever silent drying is on, whatever the item order. A dry item
                        // after the silence item is shown, then hidden in the same pass.
                        if (silenceSwitchValueDelegate.value) {
                            isShowDryDelegate.value = false
                        }
                    }


                    // Reset shows if any mode item's value differs from its default; for
                    // dryAggregation only sub-items whose default isn't 255 are compared. Nothing
                    // here turns it off.
                    AppHelper.currentDevice.getDevice().get().let { it ->
                        // 判断是否显示重置按钮
                        it.modeItems.forEachIndexed { index, item ->
                            if (item.code == "dryAggregation") {
                                item.aggregateDeviceModeStatsList.get().forEach { it ->
                                    LogHelper.loge( " it.name = ${it.name}   it.value =${it.value}")
                                    if (it.defaultValue.toInt() != 255) {
                                        if (it.value != it.defaultValue) {
                                            isShowResetDelegate.value = true
                                        }
                                    }
                                }
                            } else {
                                if (item.value != item.defaultValue) {
                                    isShowResetDelegate.value = true
                                }
                            }

                        }
                    }


                    // One string map per mode item. An item with id 12, value 3 and code x gives
                    // userDeviceModeStatsId 12, value 3, code x. The dryAggregation item uses the
                    // aggregated id, value and code collected above instead.
                    val simpleModeAllParmaList: List<Map<String, String>> =
                        AppHelper.currentDevice.getDevice().get().let { it ->
                            it.modeItems.map { item ->
                                if (item.code == "dryAggregation") {
                                    mapOf(
                                        "userDeviceModeStatsId" to agrateDefaultIdDelegate.value
                                            .toString(),
                                        "value" to agrateDefaultValueDelegate.value.toString(),
                                        "code" to agrateDefaultCodeDelegate.value
                                    )
                                } else {
                                    mapOf(
                                        "userDeviceModeStatsId" to item.id.toString(),
                                        "value" to item.value.toString(),
                                        "code" to item.code.toString()
                                    )
                                }
                            }

                        }
                    simpleModeAllParmaList.forEach {
                        LogHelper.loge("simpleModeAllParmaList = $it")
                    }

                    // Every resume starts a new coroutine in lifecycleScope with
                    // PredictSimpleModeCoroutine as its block; lifecycleScope cancels it when the
                    // activity is destroyed.
                    coroutineScope.launch(
                        block = PredictSimpleModeCoroutine(
                            model, activity, simpleModeAllParmaList
                        )
                    )
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // Publishes the reset flag on pause, after any resume-time or svState updates
                    // to it.
                    AppHelper.isReset = isShowResetDelegate.value
                    LogHelper.loge(
                        "detail ======= AppHelper.isReset = ${AppHelper.isReset}   isShowReset = ${
                            isShowResetDelegate.value
                        }"
                    )
                }

                else -> {}
            }
        }
    }

}
