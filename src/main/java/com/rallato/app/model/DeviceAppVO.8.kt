package com.rallato.app.model

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.Device
import com.rallato.app.models.DeviceCharacterMap
import com.rallato.app.models.ValleyElectricityTime

// View state of one device item. The companion fills the item from a device's
// character map: status, mode, recipe and timing.
class DeviceAppVO(
    var deviceType: DeviceType = DeviceType.WASHER,

) {
    var deviceId: String = "" //设备id
    var brandName: String = "" //品牌名
    var currentModeName: String = "" //模式名、最近是显示最近一次模式名，正在运行显示当前子模式名，结束显示特殊模式
    var deviceIndex: Int = 0//设备下标
    var remainTime: String
    var index: Int
    lateinit var modes: List<Any>

    lateinit var isPaused: String

    var modeItems: MutableList<Any> = mutableListOf() //模式设置list

    var statusIcon: MutableState<Int> = mutableStateOf(R.drawable.ic_rest) //状态图标

    var history: MutableList<Any> = mutableListOf() //历史记录模式也当作普通模式plugin处理

    var running: Boolean //是否运行中

    var toggle: Boolean
    var searchText: String
    var valley: Boolean//是否处于谷电价适宜时间
    var modeCode: String
    var time: Int
    var endTime: Boolean //剩余时间设置为结束时间时true
    var operationType: Int //10:关机,11:开机,14:暂停,15:继续
    var codeResult: String
    var statusText: MutableState<String> = mutableStateOf("待机中") //状态标签旁边的文字
    var statusCode: String
    var subtitle: String //副标题

    var enabled: MutableState<Boolean> = mutableStateOf(false)

    var workState: MutableState<DeviceStatus> = mutableStateOf(DeviceStatus.UNUSED) //设备状态

    /**
     * Oven light status from the map.
     */
    var lightStatus: MutableState<String>

    var errorMessage: String
    var serviceTag: String

    var backgroundImageUrl: String = "" //主页背景图
    var imageUrl: String
    var beforeStatus: String //开机前保存灯光显示状态，关机时恢复
    var offlineFlag: MutableState<Boolean>
    var deviceCode: String //设备查询用的code
    var queryState: MutableState<String>
    var helpUrl: String
    var videoUrl: String
    var color: String
    var toolbar: String

    var config: DeviceState2 //蒸烤一体机设置状态

    var running2: Boolean
    var brand: String = ""//品牌
    var brand2: String = ""//品牌, 设备二维码下的品牌取这个字段
    var bindRelationId: String = ""//品牌id, 设备二维码下派发
    var deviceCategory: String = ""//设备品牌大类，大型厨电is_zhong/ 小型厨电 is_xiao / aura泛用is_pu
    var description: String//描述

    var hasCustomizeFlag: Boolean = false //是否有自定义参数
    var displayColumns: Int //列数量

    lateinit var tariffName: String
    lateinit var planName2: String

    var category: WashMode
    lateinit var timerState: MutableState<String>
    var commandName: MutableState<String>
    var updateTimeState: MutableState<Long> = mutableStateOf(System.currentTimeMillis()) // 更新时间状态

    fun copy(
        deviceId: String = this.deviceId,
        currentModeName: String = this.currentModeName,
        workState: MutableState<DeviceStatus> = this.workState,
        timerState: MutableState<String> = this.timerState,
        remainTimeState: MutableState<String> = this.remainTimeState,
        actionState: MutableState<Any?> = this.actionState,
        durationState: MutableState<Long> = this.durationState,
    ): DeviceAppVO {
        // Mutates this instance and returns it rather than building a new object, so every holder
        // of the old reference sees the new values. Writing a fresh timestamp into updateTimeState
        // changes Compose state, so readers of that state are told to refresh even when the other
        // values are unchanged.
        return this.apply {
            this.deviceId = deviceId
            this.currentModeName = currentModeName
            this.workState = workState
            this.timerState = timerState
            this.updateTimeState.value = System.currentTimeMillis() // 更新时间戳
        }
    }

    lateinit var detailState: MutableState<Int>
    /**
     * Total program time as text, "0" when the device reports none.
     */
    var progressState: MutableState<String>
    lateinit var param: DeviceParamNew
    var currentMode: DeviceModeClone //当前模式

    lateinit var recommendState: MutableState<String>
    var lastUpdateTime: Long = 0 //最后更新时间戳
    var cleanupStrategy: MutableState<String> //长时间离线的本地清理策略
    var timeState: MutableState<String>
    var remainTimeState: MutableState<String>
    var chargeMap: Map<String, Any> = mapOf()//充电数据
    var lastModeLabel: MutableState<String>
    var tipState: MutableState<String>
    var apId: String //ap设备的wifi id
    lateinit var extraParams: Map<*, *>
    var actionState: MutableState<Any?>
    var labelState: MutableState<Long>
    var countState: MutableState<Int>
    var noteState: MutableState<String>
    var name: MutableState<String>
    var stageName: DeviceAppVO? //阶段子模式
    lateinit var extraNote: String
    lateinit var customName: String

    var appointFinishTime: MutableState<String>
    lateinit var appointFinishText: String
    lateinit var childLockDesc: String

    var predictExecTime: MutableState<Int>

    var iconState: MutableState<Int>
    var nameState: MutableState<String>
    var firstStageTemperature: MutableState<String>//第一阶段温度
    var firstStageTime: MutableState<String>//第一阶段时间

    lateinit var appointStartText: String //预约设置的开始时间

    var appointTimeText: String //预约设置的结束时间

    lateinit var lightState: MutableState<Any?>

    var deviceLocation: String

    var dataVersion: String

    /**
     * Appointment finish time, computed only while running.
     */
    var inputState: MutableState<String>
    /**
     * Appointment start time, computed only while running.
     */
    var outputState: MutableState<String>
    var available: MutableState<String>
    /**
     * 1 = UV downlights open, 0 = reported but not open, 2 = not reported.
     */
    var durationState: MutableState<Long>
    var hintState: MutableState<String>
    var detail: MutableState<String>
    var noteEvent: Int
    var timeout: Boolean //连接超时
    var freshAirFlag: Boolean //新风
    lateinit var ruleName: String
    var optionsList: List<String> = arrayListOf()
    var resultCode: String
    var name2: String //status2状态字段

    var selectedIndex: Int

    var clickable: MutableState<Boolean> //是否可以快速点击
    var displayPrice: MutableState<String>
    val isOfflineIconVisible: Boolean
    var versionState: MutableState<String>
    /**
     * Whether the controls show as locked: while running, or during an exception that interrupted
     * a run.
     */
    var lockedState: MutableState<Boolean> //是否锁住true上锁
    val vo: String
    val name3: String
    val voName3: String
    var loadingState: MutableState<Boolean>
    var volumeState: MutableState<String>
    var reserverTime: String //预约时间
    var currentRecipe: MutableState<RecipeData> //蒸烤一体机当中的菜谱
    var token: String
    var tag: Int

    var connectionInfo: CookerHoodStateClone

    var topTipMessage: String //开关键旁边提示文字  description if current_process = currentMode
    var topTipColor: String
    var topTipBackground: Int


    var totalDuration: String //清洗预计时间
    var valleyTime: ValleyElectricityTime //谷电时间
    var sessionId: String
    var extras: MutableState<Any?>
    var currentSubModeCode: MutableState<String>? //当前子模式code
    var currentSubModeDesc: String //子模式描述

    var iconRawImageUrl: String
    var shortName: String
    var longName: String
    var rawIcon: String

    var freshAirDesc: String
    var dirty: Boolean

    lateinit var customizeJson: String
    lateinit var connectionStatus: String
    var titleState: MutableState<String>
    var tagLine: String
    var inputState2: MutableState<String>
    var inputState3: MutableState<String>
    var inputState4: MutableState<String>
    var inputState5: MutableState<String>
    var textState6: MutableState<String>
    var textState7: MutableState<String>
    var labelState8: MutableState<Boolean>
    lateinit var newAppointFinishTime: String
    lateinit var newAppointStartTime: String
    var flag: Boolean
    var programDesc: String
    lateinit var customDesc: String
    var timestamps: MutableState<List<Long>>
    var energyState: MutableState<ModeInfo?>
    lateinit var softeringPreview: String
    lateinit var rinseAgentPreview: String
    lateinit var regenerationPreview: String
    lateinit var provisionalPreview: String
    lateinit var saltPreview: String
    lateinit var waterTankLiquidStatus: MutableState<Any?>
    lateinit var valleyElectricityTimeSurplus: String
    lateinit var reserveSoakState: String //预期工作模式
    lateinit var reserveInStateDesc: String //预约工作结束时间
    lateinit var laundryDetergentLiquidStatus: MutableState<Any?>
    lateinit var laundryDetergentPutStatus: MutableState<Any?>
    lateinit var softenerLiquidStatus: MutableState<Any?>
    lateinit var rinseAgentLiquidStatus: MutableState<Any?>
    lateinit var localeSteamTankNowTemperature: MutableState<Any?>
    lateinit var localeSteamTankLiquidStatus: MutableState<Any?>
    lateinit var steamTankLiquidStatus: MutableState<Any?>
    lateinit var softWaterLiquidStatus: MutableState<Any?>
    lateinit var localeSoftWaterLiquidStatus: MutableState<Any?>

    lateinit var localeSteamTankNowTemperature2: MutableState<Any?>
    lateinit var groundLight: MutableState<Any?>
    lateinit var shopId: MutableState<Any?>
    lateinit var addressState: MutableState<Any?>
    lateinit var beforeStatusInException: MutableState<Any?>
    lateinit var UVCDownlights: MutableState<Any?>
    var refreshTrigger: Int

    var imageUrl2: String //蒸烤一体机当前预热状态

    var pid: String
    var showToast: String

    var intelligentDiagnosis: MutableState<Boolean>?


    lateinit var deviceImageUrl: String

    lateinit var sleywayImageUrl: String

    lateinit var modeImageUrl: String


    var markerSource: DeviceStateCharacterTagMarkerSource

    var connectedType: DeviceConnectedStatus

    var historyData: DeviceHistoryData = DeviceHistoryData()
    var emptyModeHistory: MutableList<DeviceModeHistory?>? = null


    var mode: DeviceModeHistory? = null

    var isManualReleaseTrustee: Boolean = false

    var heatingInfo: PopupData? = null
    var heatingStatus: String? = null
    var heatingVideoUrl: String? = null

    companion object {
        /**
         * Fills item from the device's character map and returns the same item. If the map is
         * present, passes the null/empty check and the type is not UNKOWN, the method returns from
         * inside that block. Otherwise it falls through to the online-status checks and the
         * resting-state check further down. Fields the map does not mention keep whatever the item
         * held before.
         */
        fun transferCharancterMap(device: Device, item: DeviceAppVO): DeviceAppVO {
            try {
                if (device.deviceCharacterMap.isPresent) {
                    val deviceMap: DeviceCharacterMap = device.deviceCharacterMap.get()
                    // Both conditions gate the whole detailed fill. A map that fails the check, or
                    // an UNKOWN type, is handled only by the fallback checks below.
                    if (!checkDeviceMapNullOrEmptyValues(deviceMap) && item.deviceType != DeviceType.UNKOWN) {
                        // This and the other branches on item.deviceType use the type already on
                        // the item. The branches further down decide by device.deviceType instead.
                        if (item.deviceType == DeviceType.OVEN) {
                            item.volumeState.value =
                                device.deviceCharacterMap.get().current_temperature
                            item.helpUrl = device.deviceCharacterMap.get()
                                .customize_recipe_first_stage
                            item.description = device.deviceCharacterMap.get()
                                .current_stage.orElse("")
                            item.videoUrl = device.deviceCharacterMap.get()
                                .customize_recipe_second_stage
                            item.lightStatus.value = device.deviceCharacterMap.get()
                                .light_status
                            item.firstStageTemperature.value = device.deviceCharacterMap.get()
                                .first_stage_target_temperature
                            item.firstStageTime.value = device.deviceCharacterMap.get()
                                .first_stage_target_duration
                            item.noteState.value = device.deviceCharacterMap.get()
                                .second_stage_target_temperature
                            item.timeState.value = device.deviceCharacterMap.get()
                                .second_stage_target_duration
                            item.shortName = device.deviceCharacterMap.get()
                                .current_recipe
                            item.longName = device.deviceCharacterMap.get()
                                .current_recipe_desc.orElse("")
                            // An empty water box status leaves the previous tagLine in place
                            // instead of clearing it.
                            if (device.deviceCharacterMap.get()
                                    .water_box_position_status.length > 0
                            ) {
                                item.tagLine =
                                    device.deviceCharacterMap.get().water_box_position_status
                            }


                        }


                        LogHelper.loge("vo ========== device.deviceCharacterMap.get() " + device.deviceCharacterMap.get().toString())


                        // These three states are refreshed only when a process alias is present.
                        // Without one, beforeStatusInException keeps its previous value, and the
                        // exception branch below still reads it.
                        if (device.deviceCharacterMap.get().current_process_alias.isPresent) {

                            item.queryState.value =
                                device.deviceCharacterMap.get().current_process_alias.get()

                            item.actionState.value = device.deviceCharacterMap.get()
                                .current_process.toString()

                            item.beforeStatusInException.value =
                                device.deviceCharacterMap.get().before_status_in_exception.let {
                                    if (it.isPresent) {
                                        it.get().toString()
                                    } else {
                                        ""
                                    }
                                }
                            LogHelper.loge("vo ----- item.beforeStatusInException = " + item.beforeStatusInException.value)

                        }
                        // versionState keeps the raw status alias. The smoking stove branch
                        // compares it against "working".
                        item.versionState.value =
                            device.deviceCharacterMap.get().current_status_alias
                        LogHelper.loge("vo ---- " + item.deviceId + "  device.deviceCharacterMap.current_status_alias = " + device.deviceCharacterMap.get().current_status_alias)
                        // Maps the status alias to a work state and an icon. Any alias not listed
                        // here, including an empty one, is shown as UNUSED with the rest icon.
                        if (device.deviceCharacterMap.get().current_status_alias == "working") {
                            item.workState.value =
                                DeviceStatus.WORKING
                            item.iconState.value =
                                R.drawable.ic_working
                        } else if (device.deviceCharacterMap.get().current_status_alias == "device_exception") {
                            item.workState.value =
                                DeviceStatus.EXCEPTION
                            item.iconState.value = R.drawable.ic_exception
                            // loadingState is true only when the exception interrupted a working
                            // or paused run. No other branch writes it, so outside an exception it
                            // keeps the value from an earlier update.
                            item.loadingState.value =
                                item.beforeStatusInException.value == "working" || item.beforeStatusInException.value == "paused"
                        } else if (device.deviceCharacterMap.get().current_status_alias == "paused") {
                            item.workState.value =
                                DeviceStatus.PAUSED
                            item.iconState.value = R.drawable.ic_stapause
                        } else if (device.deviceCharacterMap.get().current_status_alias == "ended") {
                            item.workState.value =
                                DeviceStatus.ENDED
                            item.iconState.value = R.drawable.ic_done
                        } else if (device.deviceCharacterMap.get().current_status_alias == "in_reservation") {
                            item.workState.value =
                                DeviceStatus.INRESERVATION
                            item.iconState.value = R.drawable.ic_inrevertion
                        } else if (device.deviceCharacterMap.get().current_status_alias == "uv_storage") {
                            item.workState.value =
                                DeviceStatus.UVSTORAGE
                            item.iconState.value = R.drawable.ic_uvstorage
                        } else if (device.deviceCharacterMap.get().current_status_alias == "clean_mode") {
                            item.workState.value =
                                DeviceStatus.CLEANMODE
                            item.iconState.value = R.drawable.ic_cleanmode
                        } else if (device.deviceCharacterMap.get().current_status_alias == "offline") {
                            item.workState.value = DeviceStatus.OFFLINE
                            item.iconState.value = R.drawable.ic_offline
                        } else {
                            item.workState.value = DeviceStatus.UNUSED
                            item.iconState.value = R.drawable.ic_rest
                        }

                        LogHelper.loge("vo  ---------" + item.deviceId + "   workstatus = " + item.workState)

                        item.hintState.value = device.deviceCharacterMap.get().current_status
                        // Set before the fridge check because fridges skip the block below and
                        // return with only status, hint and this flag refreshed.
                        item.offlineFlag.value =
                            device.deviceCharacterMap.get().current_status_alias == "offline"
                        if (item.deviceType != DeviceType.FRIDGE) {


                            // Splitting an empty total_process gives a single empty entry, not an
                            // empty list. For example, "a,b,c" gives three entries.
                            item.optionsList =
                                device.deviceCharacterMap.get().total_process.split(",")
                            item.errorMessage =
                                device.deviceCharacterMap.get().current_process_alias.orElse("wait")

                            item.selectedIndex =
                                item.errorMessage.indexOf(device.deviceCharacterMap.get().current_process)
                            item.freshAirFlag =
                                device.deviceCharacterMap.get().current_status_alias == "working" &&
                                        item.deviceType != DeviceType.UNKOWN &&
                                        device.deviceCharacterMap.get().current_process_alias.isPresent &&
                                        device.deviceCharacterMap.get().current_process_alias.get() == "fresh_air_trusteeship"

                            // Paused and in-reservation count as running, so remaining time,
                            // locking and the appointment maths below treat them like an active
                            // program.
                            item.running =
                                device.deviceCharacterMap.get().current_status_alias == "working" ||
                                        device.deviceCharacterMap.get().current_status_alias == "paused" ||
                                        device.deviceCharacterMap.get().current_status_alias == "in_reservation"

                            LogHelper.loge("------vo  device.deviceCharacterMap.current_status_alias = " + device.deviceCharacterMap.get().current_status_alias + "   item.isWorking = " + item.running)


                            // While an exception interrupts a run, the lock is on only when
                            // child_lock_status is exactly "open". Otherwise a running device
                            // counts as locked for any value other than "close", including an
                            // empty one.
                            item.lockedState.value =
                                if (item.workState.value == DeviceStatus.EXCEPTION && item.loadingState.value) {
                                    device.deviceCharacterMap.get().child_lock_status == "open"
                                } else {
                                    item.running && device.deviceCharacterMap.get().child_lock_status != "close"
                                }

                            LogHelper.loge("---- vo item.locked.value = " + device.deviceCharacterMap.get().child_lock_status + "    " + item.lockedState.value + "  ")
                            if (item.running) {

                                // Temperature fallback order is target, then first stage, then
                                // second stage (noteState). Only ovens fill the two stage values
                                // above. If all three are empty, imageUrl keeps its old value.
                                if (device.deviceCharacterMap.get().target_temperature.length > 0) {
                                    item.imageUrl =
                                        device.deviceCharacterMap.get().target_temperature
                                } else if (item.firstStageTemperature.value.length > 0) {
                                    item.imageUrl = item.firstStageTemperature.value
                                } else if (item.noteState.value.length > 0) {
                                    item.imageUrl = item.noteState.value
                                }
                            }


                            // An absent device type is passed to fromString as an empty string.
                            if (DeviceType.fromString(if (device.deviceType.isPresent) device.deviceType.get() else "") != DeviceType.OVEN) {


                                if (device.currentDeviceMode.isPresent) {
                                    item.currentMode =
                                        DeviceModeClone.FACTORY.transform(device.currentDeviceMode.get())
                                    LogHelper.loge("vm ============ currentMode === " + item.currentMode)
                                }


                            } else {
                                // Recipe priority is customized recipe, then intelligent recipe,
                                // then user mode, then factory mode. AppHelper's flags are shared
                                // by all items, so the last item transferred sets them. Each
                                // branch writes only one of the two flags and leaves the other as
                                // it was.
                                if (item.running) {
                                    if (device.runCurrentDeviceCustomizeRecipe.isPresent) {
                                        AppHelper.customizeRecipe = true
                                        item.currentRecipe.value =
                                            RecipeData.transfer(device.runCurrentDeviceCustomizeRecipe.get())
                                    } else if (device.runCurrentDeviceIntelligentRecipe.isPresent) {
                                        AppHelper.customizeRecipe = false
                                        item.currentRecipe.value =
                                            RecipeData.transfer(device.runCurrentDeviceIntelligentRecipe.get())
                                    } else if (device.runCurrentUserDeviceMode.isPresent) {
                                        AppHelper.cookingMode = true

                                        item.currentMode =
                                            DeviceModeClone.FACTORY.transform(device.runCurrentUserDeviceMode.get())
                                    } else if (device.runCurrentDeviceMode.isPresent) {
                                        AppHelper.cookingMode = false

                                        item.currentMode =
                                            DeviceModeClone.FACTORY.transform(device.runCurrentDeviceMode.get())
                                    }
                                    LogHelper.loge("vo -------- AppHelper.customizeRecipe =  " + AppHelper.customizeRecipe)
                                }
                            }

                            // Tip text follows the same priority as the recipe selection above.
                            if (DeviceType.fromString(if (device.deviceType.isPresent) device.deviceType.get() else "") == DeviceType.OVEN) {
                                if (item.running) {
                                    if (device.runCurrentDeviceCustomizeRecipe.isPresent) {
                                        item.tipState.value =
                                            device.runCurrentDeviceCustomizeRecipe.get().name
                                    } else if (device.runCurrentDeviceIntelligentRecipe.isPresent) {
                                        item.tipState.value =
                                            device.runCurrentDeviceIntelligentRecipe.get().name
                                    } else if (device.runCurrentUserDeviceMode.isPresent) {
                                        item.tipState.value =
                                            device.runCurrentUserDeviceMode.get().chineseName
                                    } else {
                                        // When none of the four sources is present, get() here
                                        // throws. The catch at the end then returns the item as
                                        // filled up to this point.
                                        item.tipState.value =
                                            device.runCurrentDeviceMode.get().chineseName
                                    }
                                }
                            } else if (DeviceType.fromString(if (device.deviceType.isPresent) device.deviceType.get() else "") == DeviceType.SMOKING_STOVE) {
                                // The mode code is shown only while the raw status alias is
                                // "working". In any other state it is cleared.
                                item.timerState.value =
                                    if (item.versionState.value == "working")
                                        device.deviceCharacterMap.get().current_mode_code.orElse("") else ""
                                item.tipState.value =
                                    if (item.workState.value != DeviceStatus.CLEANMODE) device.deviceCharacterMap.get().current_mode.toString() else "清洁模式中"
                            } else {
                                LogHelper.loge("vo ===========current_mode " + device.deviceCharacterMap.get().current_mode + " ")
                                // With custom parameters, an ended program still shows the live
                                // current_mode. Without them, only running or interrupted programs
                                // do.
                                if (item.hasCustomizeFlag) {
                                    item.tipState.value =
                                        if (item.running || item.loadingState.value || item.workState.value == DeviceStatus.ENDED) device.deviceCharacterMap.get().current_mode else
                                            if (device.currentDeviceMode.isPresent) device.currentDeviceMode.get().chineseName else item.currentMode.chineseName
                                } else {
                                    item.tipState.value =
                                        if (item.running || item.loadingState.value) device.deviceCharacterMap.get().current_mode else
                                            if (device.currentDeviceMode.isPresent) device.currentDeviceMode.get().chineseName else item.currentMode.chineseName
                                }
                            }


                            // Keeps the previous command name when the device reports no current
                            // mode.
                            item.commandName.value =
                                if (device.currentDeviceMode.isPresent) device.currentDeviceMode.get().id else item.commandName.value
                            if (device.currentRecipe.isPresent) {
                                if (DeviceType.fromString(if (device.deviceType.isPresent) device.deviceType.get() else "") == DeviceType.OVEN) {
                                    if (item.running) {
                                        item.currentRecipe.value =
                                            RecipeData.transfer(device.currentRecipe.get())
                                        LogHelper.loge("--------- item.currentRecipe = " + item.currentRecipe)
                                    }
                                }
                            }

                            // For ovens the description comes from the current recipe or, failing
                            // that, the current mode. If both are absent, get() throws and the
                            // catch takes over.
                            item.programDesc = if (DeviceType.fromString(if (device.deviceType.isPresent) device.deviceType.get() else "") == DeviceType.OVEN) {
                                if (device.currentRecipe.isPresent) {
                                    device.currentRecipe.get().programDesc
                                } else {
                                    device.currentDeviceMode.get().programDesc

                                }
                            } else {
                                if (device.currentDeviceMode.isPresent) {
                                    device.currentDeviceMode.get().programDesc
                                } else {
                                    item.programDesc
                                }


                            }
                            if (device.appointTimeType.isPresent) {

                                item.titleState.value = device.appointTimeType.get()
                                LogHelper.loge("------vo.item.appointTimeType = " + item.titleState.value)

                            }
                            if (device.valleyElectricityTime.isPresent) {

                                item.valleyTime = device.valleyElectricityTime.get()

                            }
                            if (device.uvRemainingTimeVO.isPresent) {
                                item.extraParams = device.uvRemainingTimeVO.get()

                            }

                            // sessionId receives the remaining program time as text, whether or
                            // not the device is running.
                            item.sessionId =
                                device.deviceCharacterMap.get().program_remain_time.toString()
                            // Live remaining time is shown while running or interrupted. When
                            // idle, the predicted execution time is shown with any fraction
                            // dropped. With no prediction, the value is "0".
                            item.remainTimeState.value =
                                if (item.running || item.loadingState.value)
                                    device.deviceCharacterMap.get().program_remain_time.toString()
                                else {
                                    if (device.predictExecTime.isPresent) {
                                        device.predictExecTime.get().toLong().toString()
                                    } else
                                        "0"
                                }

                            LogHelper.loge("-----vo .remainTime = " + item.remainTimeState)

                            // appointment times are only refreshed while the device is running
                            if (item.running) {
                                // An empty value counts as 0. A non-numeric value makes toInt
                                // throw, which ends the fill through the catch below.
                                val programAppointRemainTime =
                                    if (device.deviceCharacterMap.get().program_appoint_remain_time.length > 0) device.deviceCharacterMap.get().program_appoint_remain_time.toInt() else 0

                                val programRemainTime =
                                    if (device.deviceCharacterMap.get().program_remain_time.length > 0) device.deviceCharacterMap.get().program_remain_time.toInt() else 0

                                // titleState holds appointTimeType, but only once a value has been
                                // received. In end-time mode the appointment remain time is used
                                // as is. Otherwise the two times are added, e.g. 30 appointment +
                                // 90 program gives "120".
                                if (item.titleState.value != "appointmentEndTime") {
                                    item.appointFinishTime.value = (programAppointRemainTime + programRemainTime).toString()

                                } else {
                                    item.appointFinishTime.value = device.deviceCharacterMap.get()
                                        .program_appoint_remain_time
                                }

                                LogHelper.loge("vo ---------- appointTimeType === " + device.appointTimeType + " ")
                                // An empty total time becomes "0", so the toInt calls below do not
                                // see an empty string.
                                item.progressState.value =
                                    if (device.deviceCharacterMap.get().program_total_time.length > 0) device.deviceCharacterMap.get().program_total_time else "0"
                                item.searchText = calculateEndTime((programRemainTime + programAppointRemainTime).toString())

                                LogHelper.loge("vo ----- program_appoint_remain_time =  " + device.deviceCharacterMap.get().program_appoint_remain_time + " programTotalTime = " + item.progressState)

                                // inputState is the finish time and outputState the start time.
                                // Example with appointment remain 120 and total 90: end-time mode
                                // gives finish 120 and start 120 - 90 = 30. Any other mode gives
                                // finish 90 + 120 = 210 and start 120.
                                item.inputState.value =
                                    if (item.titleState.value == "appointmentEndTime") {
                                        calculateNewEndTime(device.deviceCharacterMap.get().program_appoint_remain_time)
                                    } else {
                                        calculateNewEndTime((item.progressState.value.toInt() + programAppointRemainTime).toString())
                                    }
                                LogHelper.loge("vo ----- item.newAppointFinishTime.value = " + item.inputState.value)


                                item.outputState.value =
                                    if (item.titleState.value == "appointmentEndTime") {
                                        calculateNewEndTime(((programAppointRemainTime - item.progressState.value.toInt()).toString()))
                                    } else {
                                        calculateNewEndTime(device.deviceCharacterMap.get().program_appoint_remain_time)
                                    }
                                LogHelper.loge("vo ----- item.newAppointStartTime.value = " + item.outputState.value)
                            }

                            // Converted through Long, so any fractional part is dropped before
                            // storing as Int.
                            if (device.predictExecTime.isPresent) {

                                item.predictExecTime.value = device.predictExecTime.get().toLong().toInt()

                            }

                            if (device.deviceType.isPresent) {


                                // Three-state value: 1 when UVCDownlights is "open", 0 for any
                                // other reported value, 2 when the device does not report it.
                                item.durationState.value =
                                    if (device.deviceCharacterMap.get().UVCDownlights.isPresent) {
                                        if (device.deviceCharacterMap.get().UVCDownlights.get() == "open") 1L else 0L

                                    } else {
                                        2L
                                    }



                                // Every device type other than washer, ovens included, takes the
                                // dryer-style fields below.
                                if (device.deviceType.get() == DeviceType.WASHER.type) {
                                    if (item.running) {

                                        val rinseTimes =
                                            if (device.deviceCharacterMap.get().rinse_times.length > 0) device.deviceCharacterMap.get().rinse_times else "无"
                                        val washTemperature =
                                            if (device.deviceCharacterMap.get().wash_temperature.length > 0) device.deviceCharacterMap.get().wash_temperature else "无"
                                        // Any value containing "无" is treated as no value and
                                        // normalised to "无".
                                        val dryStatus =
                                            if (device.deviceCharacterMap.get().dry_status.isPresent && device.deviceCharacterMap.get().dry_status.get()
                                                    .contains("无")
                                                    .not()
                                            ) device.deviceCharacterMap.get().dry_status.get() else "无"
                                        var muteDryStatus =
                                            if (device.deviceCharacterMap.get().mute_dry_status.isPresent && device.deviceCharacterMap.get().mute_dry_status.get()
                                                    .contains("无")
                                                    .not()
                                            ) device.deviceCharacterMap.get().mute_dry_status.get() else "无"
                                        // When there is no mute dry value, the normal dry status
                                        // is shown in its place.
                                        muteDryStatus = if (muteDryStatus == "无") dryStatus else muteDryStatus
                                        val currmodeDes =
                                            if (device.deviceCharacterMap.get().current_mode_desc.isPresent) device.deviceCharacterMap.get().current_mode_desc.get() else "无"
                                        LogHelper.loge("---vo  rinse_times = ${rinseTimes}  wash_temperature = ${washTemperature}  dry_status = ${dryStatus} ")
                                        // Field order is rinse times, wash temperature, dry
                                        // status, mode description. The dryer branch fills the
                                        // same slots with vapor strength, drying temperature,
                                        // drying time and description.
                                        item.energyState.value = ModeInfo(
                                            rinseTimes,
                                            washTemperature,
                                            muteDryStatus,
                                            currmodeDes,
                                        )
                                    }
                                } else {

                                    if (item.running) {
                                        val vaporStrength =
                                            if (device.deviceCharacterMap.get().vaporStrength.isPresent) device.deviceCharacterMap.get().vaporStrength.get() else "无"

                                        val dryingTemperature =
                                            if (device.deviceCharacterMap.get().dryingTemperature.isPresent) device.deviceCharacterMap.get().dryingTemperature.get() else "无"

                                        val dryingTime =
                                            if (device.deviceCharacterMap.get().dryer_drying.isPresent && device.deviceCharacterMap.get().dryer_drying.get()
                                                    .contains("无").not()
                                            ) device.deviceCharacterMap.get().dryer_drying.get() else "无"
                                        val currmodeDes =
                                            if (device.deviceCharacterMap.get().current_mode_desc.isPresent) device.deviceCharacterMap.get().current_mode_desc.get() else "无"


                                        item.energyState.value = ModeInfo(
                                            vaporStrength,
                                            dryingTemperature,
                                            dryingTime,
                                            currmodeDes,
                                        )
                                    }
                                }
                            }
                            item.dirty = false
                            // Repeats the offline flag so it reflects this update after the fields
                            // above have been filled.
                            item.offlineFlag.value =
                                device.deviceCharacterMap.get().current_status_alias == "offline"
                            item.serviceTag = if (device.deviceCharacterMap.get().fault_code.isPresent) {
                                device.deviceCharacterMap.get().fault_code.get()

                            } else {
                                ""
                            }


                            // Each liquid status is overwritten only when reported, so an absent
                            // value keeps the previous one. The softener status is stored in
                            // deviceLocation, steam tank in dataVersion, rinse agent in planName2
                            // and soft water in tariffName.
                            if (device.deviceCharacterMap.get().laundry_detergent_liquid_status.isPresent) {
                                item.laundryDetergentLiquidStatus.value = device.deviceCharacterMap.get().laundry_detergent_liquid_status.get()
                            }
                            if (device.deviceCharacterMap.get().softener_liquid_status.isPresent) {
                                item.deviceLocation = device.deviceCharacterMap.get().softener_liquid_status.get()
                            }


                            if (device.deviceCharacterMap.get().steam_tank_liquid_status.isPresent) {
                                item.dataVersion = device.deviceCharacterMap.get().steam_tank_liquid_status.get()
                            }


                            if (device.deviceCharacterMap.get().laundry_detergent_put_status.isPresent) {

                                item.laundryDetergentPutStatus.value = device.deviceCharacterMap.get().laundry_detergent_put_status.get()

                            }
                            if (device.deviceCharacterMap.get().water_tank_liquid_status.isPresent) {

                                item.waterTankLiquidStatus.value = device.deviceCharacterMap.get().water_tank_liquid_status.get()

                            }

                            if (device.deviceCharacterMap.get().rinse_agent_liquid_status.isPresent) {
                                item.planName2 = device.deviceCharacterMap.get().rinse_agent_liquid_status.get()
                            }
                            if (device.deviceCharacterMap.get().soft_water_liquid_status.isPresent) {
                                item.tariffName = device.deviceCharacterMap.get().soft_water_liquid_status.get()
                            }


                            return item
                        }
                        return item
                    }
                }

                // Reached when the map is missing, fails the check or the type is UNKOWN. Status 3
                // marks the item offline and skips the resting-state check below.
                if (device.newOrOldAppOnlineStatus.isPresent && device.newOrOldAppOnlineStatus.get() != null && device.newOrOldAppOnlineStatus.get().toLong() == 3L) {
                    item.workState.value = DeviceStatus.OFFLINE
                    item.offlineFlag.value = true
                    item.iconState.value = R.drawable.ic_offline
                    item.hintState.value = "设备已离线"
                    return item
                }

                // Status 2 shows the offline icon and hint but keeps the work state UNUSED and
                // offlineFlag false.
                if (device.newOrOldAppOnlineStatus.isPresent && device.newOrOldAppOnlineStatus.get() != null && device.newOrOldAppOnlineStatus.get().toLong() == 2L) {
                    item.workState.value = DeviceStatus.UNUSED
                    item.offlineFlag.value = false
                    item.iconState.value = R.drawable.ic_offline
                    item.hintState.value = "设备已离线"
                    return item
                }

                // Only a present map that is not working, in reservation or paused is reset to
                // resting. An absent map leaves the work state as it was.
                if (device.deviceCharacterMap.isPresent && (device.deviceCharacterMap.get().current_status_alias != "working" &&
                            device.deviceCharacterMap.get().current_status_alias != "in_reservation" && device.deviceCharacterMap.get().current_status_alias != "paused")

                ) {

                    item.workState.value = DeviceStatus.UNUSED
                    item.iconState.value =

                        R.drawable.ic_rest
                    item.hintState.value = "休息中"
                    item.tipState.value =
                        if (device.currentDeviceMode.isPresent) device.currentDeviceMode.get().chineseName else item.tipState.value
                    // Writes into the shared currentMode object. When the device has no current
                    // mode, it takes the tip text just assigned above, so both end up with the
                    // same name.
                    item.currentMode.chineseName =
                        if (device.currentDeviceMode.isPresent) device.currentDeviceMode.get().chineseName else item.tipState.value
                    LogHelper.loge("nomap ----- item.currentModeName.value = " + item.tipState.value)
                    item.remainTimeState.value =
                        if (device.predictExecTime.isPresent) device.predictExecTime.get().toLong().toString() else "0"

                }
                return item

            } catch (e: Exception) {
                // Any exception is only logged. The item is returned with whatever was written
                // before the failure, and nothing is rolled back.
                LogHelper.loge("Map解析异常：${e.localizedMessage}")
                LogHelper.loge(Log.getStackTraceString(e))

                e.printStackTrace()
            }
            return item
        }

    }
}
