/*
 * Holds the Compose-observable view state of one appliance card and fills it from two sources:
 * full device records loaded with the home list, and key/value pushes received over a socket.
 * transferRustHomeData walks the bound-device list in DeviceViewModel.INSTANTCE and hands each
 * record to transferRustProgramData, which copies the basic fields and then calls
 * transferCharancterMap to turn the character map into status, icon, mode, recipe, appointment and
 * remaining-time fields. Push maps go to socketDataToVO, or to socketDataToFridge, which forwards
 * the two status keys to socketDataToVO. Status changes there can launch delayed coroutines that
 * ask DeviceViewModel to refresh the device. Global lists and flags in AppHelper are read and
 * written along the way, so the request-building helpers depend on what the mappers last stored
 * there.
 */
package com.rallato.app.model

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.novi.serde.Tuple2
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.Device
import com.rallato.app.models.DeviceCharacterMap
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.models.ValleyElectricityTime
import com.rallato.app.viewmodel.DeviceViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// View state of one device item. The companion fills the item from a device's
// character map: status, mode, recipe and timing.
class DeviceAppVO(
    var position: Int = 0,
    var delayShutdown: Boolean = false,
    var deviceIndex: Int = 0,
    var deviceType: DeviceType = DeviceType.WASHER,
    var deviceCode: String = "",
    var backgroundImageUrl: String = "",
    var brand: String = "",
    var bindRelationId: String = "",
    var deviceCategory: String = "",
    var description: String = "",
    var color: String = "",
    var modes: List<Any> = mutableListOf(),
    var currentMode2: String = "",
    var displayColumns: Int = 1,
    var nameState: MutableState<String> = mutableStateOf(""),
    var config: DeviceState2 = DeviceState2.init(),
    var workState: MutableState<DeviceStatus> = mutableStateOf(DeviceStatus.UNUSED),
    var statusText: MutableState<String> = mutableStateOf("待机中"),
    var iceBoxStatus: MutableState<String> = mutableStateOf(""),
    var iceWaterTankStatus: MutableState<String> = mutableStateOf(""),
    var counterState: MutableState<Int> = mutableStateOf(0),
    var label: String = "",
    var remark: String = "",
    var noteState: MutableState<String> = mutableStateOf(""),
    var groups: List<Any> = mutableListOf(),
    var filterState: MutableState<String> = mutableStateOf(""),
    var rangeState: MutableState<String> = mutableStateOf(""),
    var options: List<Any> = mutableListOf(),
) {
    /**
     * Last current_status_alias value, set by pushes or by transferApartMap. socketDataToVO
     * compares it with the incoming alias before overwriting it, so the old value decides the skip
     * and refresh rules.
     */
    var statusState: MutableState<String> = mutableStateOf("")
    /**
     * Holds current_process_alias. Together with a statusState of "working", the value
     * "fresh_air_trusteeship" sets isFreshAirTrusteeship in both transferApartMap and
     * socketDataToVO.
     */
    var phaseState: MutableState<String> = mutableStateOf("")
    /**
     * Holds current_process, written by transferApartMap and by the current_process push key.
     */
    var subtitleState: MutableState<String> = mutableStateOf("")
    /**
     * Holds the laundry_detergent_put_status push value; the matching rule's openStatus is updated
     * in the same step.
     */
    var tokenState: MutableState<String> = mutableStateOf("")
    /**
     * Receives the current_mode_code push value.
     */
    var errorState: MutableState<String> = mutableStateOf("")
    /**
     * Setting switches. socketDataToVO matches them to push keys by deviceCharacterCode and sets
     * switchStatus to false only for the value "close".
     */
    var logs: List<DeviceSettingClone> = listOf()
    /**
     * True only when the record's uiType is exactly 1. socketDataToVO runs its washer mode reset
     * and change-driven refreshes only for such washers.
     */
    var isNewUI: Boolean = false
    var isFreshAirTrusteeship: Boolean = false
    /**
     * Program steps from splitting the total_process push value on commas; a value without commas
     * gives a one-element list.
     */
    var totalProcess: List<String> = listOf()
    var hasPendingChanges: Boolean = false
    var wifiName: String = ""
    var modelName: String = ""
    var description2: String = ""
    /**
     * For smoking stoves, copied from connectionInfo.isDelayShutdown when the record is converted.
     * Later pushes update connectionInfo but not this copy.
     */
    var isRefreshing: Boolean = false
    /**
     * For smoking stoves, the delay-shutdown countdown copied at conversion time, in the same way
     * as isRefreshing.
     */
    var lastUpdated: Long = 0L
    /**
     * Id of the last user mode in deviceList, set during record conversion.
     */
    var currentModeId: String = ""
    var sortOrder: Int = 0
    /**
     * True only when newOrOldAppOnlineStatus equals 2 at conversion. transferCharancterMap shows
     * that same status as idle with the offline icon.
     */
    var visible: Boolean = false
    /**
     * Recommended time slots, copied as they are from recommendTimeList.
     */
    var schedules: List<Map<String, Long>> = listOf()
    var deviceId: String = "" //设备id
    var transAnimUrl: String? = ""
    val isNeedShowLegalModify = mutableStateOf(false)
    val isNeedShowFirmUpgrade = mutableStateOf(false)
    var brandName: String = "" //品牌名
    var currentModeName: String = "" //模式名、最近是显示最近一次模式名，正在运行显示当前子模式名，结束显示特殊模式
    var remainTime: String = ""
    var index: Int = 0

    var isPaused: String = ""

    var modeItems: MutableList<Any> = mutableListOf() //模式设置list

    var statusIcon: MutableState<Int> = mutableStateOf(R.drawable.ic_rest) //状态图标

    var toggle: Boolean = false
    var valley: Boolean = false//是否处于谷电价适宜时间
    var modeCode: String = ""
    var time: Int = 0
    var operationType: Int = 0 //10:关机,11:开机,14:暂停,15:继续
    var codeResult: String = ""
    var statusCode: String = ""
    var subtitle: String = "" //副标题

    var lightStatus: MutableState<String> = mutableStateOf("")

    var errorMessage: String = ""
    var serviceTag: String = ""
    var imageUrl: String = ""
    var beforeStatus: String = "" //开机前保存灯光显示状态，关机时恢复
    /**
     * Another name for enabledState. Reads and writes go to the same state object, so offlineFlag
     * in transferCharancterMap and enabledState in transferApartMap and socketDataToVO change one
     * value, which these mappers set true for an offline status.
     */
    val offlineFlag: MutableState<Boolean> get() = enabledState
    var queryState: MutableState<String> = mutableStateOf("")
    var helpUrl: String = ""
    var videoUrl: String = ""
    var toolbar: String = ""

    var running2: Boolean = false
    var brand2: String = ""//品牌, 设备二维码下的品牌取这个字段

    var hasCustomizeFlag: Boolean = false //是否有自定义参数

    var tariffName: String = ""
    var planName2: String = ""
    var commandName: MutableState<String> = mutableStateOf("")
    /**
     * Wall-clock millis of the last copy() call. copy writes it so readers of this state get a new
     * value on each call.
     */
    var updateTimeState: MutableState<Long> = mutableStateOf(System.currentTimeMillis()) // 更新时间状态

    /**
     * Writes the given deviceId, currentModeName, workState and timerState into this same instance
     * and returns it. No new object is created, so holders of the old reference see the new
     * values. updateTimeState receives the current time on every call.
     */
    fun copy(
        deviceId: String = this.deviceId,
        currentModeName: String = this.currentModeName,
        workState: MutableState<DeviceStatus> = this.workState,
        timerState: MutableState<String> = this.timerState,
        remainTimeState: MutableState<String> = this.remainTimeState,
        actionState: MutableState<Any?> = this.actionState,
        durationState: MutableState<Long> = this.durationState,
    ): DeviceAppVO {
        return this.apply {
            this.deviceId = deviceId
            this.currentModeName = currentModeName
            this.workState = workState
            this.timerState = timerState
            this.updateTimeState.value = System.currentTimeMillis() // 更新时间戳
        }
    }
    /**
     * program_total_time in minutes, as text. The appointment math in socketDataToVO and
     * transferCharancterMap parses it with toInt, so it must hold integer text by then.
     * transferApartMap and transferCharancterMap write "0" for an empty value.
     */
    var progressState: MutableState<String> = mutableStateOf("")

    var recommendState: MutableState<String> = mutableStateOf("")
    var lastUpdateTime: Long = 0 //最后更新时间戳
    var cleanupStrategy: MutableState<String> = mutableStateOf("") //长时间离线的本地清理策略
    var timeState: MutableState<String> = mutableStateOf("")
    /**
     * Remaining minutes shown on the card. It holds the live program_remain_time while running or
     * during an exception that interrupted a run; otherwise it holds the predicted execution time
     * or "0".
     */
    var remainTimeState: MutableState<String> = mutableStateOf("")
    var chargeMap: Map<String, Any> = mapOf()//充电数据
    var lastModeLabel: MutableState<String> = mutableStateOf("")
    var tipState: MutableState<String> = mutableStateOf("")
    var apId: String = "" //ap设备的wifi id
    /**
     * Receives current_process as text in transferCharancterMap, but only when
     * current_process_alias is present.
     */
    var actionState: MutableState<Any?> = mutableStateOf(null)
    /**
     * Holds first_stage_target_duration from pushes; the full-record mapping writes firstStageTime
     * instead.
     */
    var countState: MutableState<String> = mutableStateOf("")
    var name: MutableState<String> = mutableStateOf("")
    var stageName: DeviceAppVO? = null //阶段子模式
    var extraNote: String = ""

    /**
     * Minutes until the appointment finishes, as text. The push branch and the running branch of
     * transferCharancterMap sum it in one of two ways, depending on titleState.
     */
    var appointFinishTime: MutableState<String> = mutableStateOf("")
    var appointFinishText: String = ""
    var childLockDesc: String = ""

    /**
     * Predicted execution time from the record, narrowed from Long to Int.
     */
    var predictExecTime: MutableState<Int> = mutableStateOf(0)

    /**
     * Drawable resource id that each mapper picks from the status alias. R.drawable.ic_offline is
     * also used for the idle online status 2.
     */
    var iconState: MutableState<Int> = mutableStateOf(0)
    var firstStageTemperature: MutableState<String> = mutableStateOf("")//第一阶段温度
    var firstStageTime: MutableState<String> = mutableStateOf("")//第一阶段时间

    var appointStartText: String = "" //预约设置的开始时间

    var appointTimeText: String = "" //预约设置的结束时间

    var lightState: MutableState<Any?> = mutableStateOf(null)

    var deviceLocation: String = ""

    var dataVersion: String = ""

    /**
     * Finish time of the appointment, as produced by calculateNewEndTime: "今天 HH:mm", "明天 HH:mm"
     * or its error text.
     */
    var inputState: MutableState<String> = mutableStateOf("")
    /**
     * Start time of the appointment from calculateNewEndTime; the counterpart of inputState.
     */
    var outputState: MutableState<String> = mutableStateOf("")
    var available: MutableState<String> = mutableStateOf("")
    /**
     * UVC downlight flag. It is 1 for "open" and 0 otherwise. transferCharancterMap sets 2 when
     * the character map has no UVCDownlights value.
     */
    var durationState: MutableState<Long> = mutableStateOf(0L)
    /**
     * Current_status text. transferCharancterMap overwrites it with fixed offline or resting texts
     * in its fallback branches.
     */
    var hintState: MutableState<String> = mutableStateOf("")
    var detail: MutableState<String> = mutableStateOf("")
    var noteEvent: Int = 0
    var timeout: Boolean = false //连接超时
    var freshAirFlag: Boolean = false //新风
    var ruleName: String = ""
    /**
     * Program steps split from total_process by transferCharancterMap, for non-fridge devices.
     */
    var optionsList: List<String> = arrayListOf()
    var resultCode: String = ""
    var name2: String = "" //status2状态字段

    /**
     * Character position of current_process inside errorMessage, or -1 when it does not occur
     * there. Set in transferCharancterMap.
     */
    var selectedIndex: Int = 0

    var clickable: MutableState<Boolean> = mutableStateOf(false) //是否可以快速点击
    var displayPrice: MutableState<String> = mutableStateOf("")
    val isOfflineIconVisible: Boolean = false
    var versionState: MutableState<String> = mutableStateOf("")
    /**
     * isLocked is set equal to this after every write in this file.
     */
    var lockedState: MutableState<Boolean> = mutableStateOf(false) //是否锁住true上锁
    val vo: String = ""
    val name3: String = ""
    val voName3: String = ""
    /**
     * True while the device is in "device_exception" after being "working" or "paused". The
     * mappers then keep showing live remaining time, lock and mode text as if it were running. The
     * full-record mappers recompute it only for the exception alias. A before_status_in_exception
     * push recomputes it every time.
     */
    var loadingState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Current temperature text, from the current_temperature push or from the oven fields in
     * transferCharancterMap.
     */
    var volumeState: MutableState<String> = mutableStateOf("")
    var reserverTime: String = "" //预约时间
    var token: String = ""
    var tag: Int = 0

    /**
     * Cooker hood state. Pushes update its delayShutdownCountdown and isDelayShutdown states in
     * place.
     */
    var connectionInfo: CookerHoodStateClone = CookerHoodStateClone.init()

    var topTipMessage: String = "" //开关键旁边提示文字  description if current_process = currentMode
    var topTipColor: String = ""
    var topTipBackground: Int = 0


    var totalDuration: String = "" //清洗预计时间
    var valleyTime: ValleyElectricityTime = ValleyElectricityTime("", "") //谷电时间
    var extras: MutableState<Any?> = mutableStateOf(null)
    var currentSubModeCode: MutableState<String>? = null //当前子模式code
    var currentSubModeDesc: String = "" //子模式描述

    var iconRawImageUrl: String = ""
    var shortName: String = ""
    var longName: String = ""
    var rawIcon: String = ""

    var freshAirDesc: String = ""
    /**
     * Same value as isDirty. The JvmName on the setter keeps its JVM name apart from isDirty's own
     * setDirty setter; the two would otherwise clash.
     */
    @set:JvmName("setDirtyFlag") var dirty by this::isDirty

    var customizeJson: String = ""
    var connectionStatus: String = ""
    var titleState: MutableState<String> = mutableStateOf("")
    var tagLine: String = ""
    var inputState2: MutableState<String> = mutableStateOf("")
    var inputState3: MutableState<String> = mutableStateOf("")
    var inputState4: MutableState<String> = mutableStateOf("")
    var inputState5: MutableState<String> = mutableStateOf("")
    var textState6: MutableState<String> = mutableStateOf("")
    var textState7: MutableState<String> = mutableStateOf("")
    var labelState8: MutableState<Boolean> = mutableStateOf(false)
    var newAppointFinishTime: String = ""
    var newAppointStartTime: String = ""
    var flag: Boolean = false
    var programDesc: String = ""
    var customDesc: String = ""
    var timestamps: MutableState<List<Long>> = mutableStateOf(listOf())
    /**
     * Display values of the running program. socketDataToVO casts the value to ModeInfo and
     * changes attr1, attr2, attr3 or desc in place. transferCharancterMap replaces it with a new
     * ModeInfo while the device runs.
     */
    var energyState: MutableState<ModeInfo?> = mutableStateOf(ModeInfo())
    var softeringPreview: String = ""
    var rinseAgentPreview: String = ""
    var regenerationPreview: String = ""
    var provisionalPreview: String = ""
    var saltPreview: String = ""
    var waterTankLiquidStatus: MutableState<Any?> = mutableStateOf(null)
    var valleyElectricityTimeSurplus: String = ""
    var reserveSoakState: String = "" //预期工作模式
    var reserveInStateDesc: String = "" //预约工作结束时间
    var laundryDetergentLiquidStatus: MutableState<Any?> = mutableStateOf(null)
    var laundryDetergentPutStatus: MutableState<Any?> = mutableStateOf(null)
    var softenerLiquidStatus: MutableState<Any?> = mutableStateOf(null)
    var rinseAgentLiquidStatus: MutableState<Any?> = mutableStateOf(null)
    var localeSteamTankNowTemperature: MutableState<Any?> = mutableStateOf(null)
    var localeSteamTankLiquidStatus: MutableState<Any?> = mutableStateOf(null)
    var steamTankLiquidStatus: MutableState<Any?> = mutableStateOf(null)
    var softWaterLiquidStatus: MutableState<Any?> = mutableStateOf(null)
    var localeSoftWaterLiquidStatus: MutableState<Any?> = mutableStateOf(null)

    var localeSteamTankNowTemperature2: MutableState<Any?> = mutableStateOf(null)
    var groundLight: MutableState<Any?> = mutableStateOf(null)
    var shopId: MutableState<Any?> = mutableStateOf(null)
    var beforeStatusInException: MutableState<Any?> = mutableStateOf(null)
    var UVCDownlights: MutableState<Any?> = mutableStateOf(null)
    var refreshTrigger: Int = 0

    var imageUrl2: String = "" //蒸烤一体机当前预热状态

    var pid: String = ""
    var showToast: String = ""

    var intelligentDiagnosis: MutableState<Boolean>? = null


    var deviceImageUrl: String = ""

    var sleywayImageUrl: String = ""

    var modeImageUrl: String = ""

    var isManualReleaseTrustee: Boolean = false

    var heatingInfo: PopupData? = null
    var heatingStatus: String? = null
    var heatingVideoUrl: String? = null
    var deviceName: String = ""
    var category: WashMode = WashMode.WASHER
    var modelType: String = ""
    var imei: String = ""
    var scene: String = ""
    var currentProcess: MutableState<String> = mutableStateOf("pre_wash")
    var detailState: MutableState<String> = mutableStateOf("")
    var astergent: Int = 0
    var addressState: MutableState<String> = mutableStateOf("")
    var labelState: MutableState<String> = mutableStateOf("")
    var dailyBuyUrl: String = ""
    var deviceImage: String = ""
    var installImage: String = ""
    /**
     * True for offline devices. offlineFlag is the same state.
     */
    var enabledState: MutableState<Boolean> = mutableStateOf(false)
    var isReset: Boolean = false
    var detailUrl: String = ""
    var warrantyDetail: String = ""
    var warrantyExpiredTime: String = ""
    var targetTempState: MutableState<String> = mutableStateOf("")
    var useGuidelinesDetailUrl: String = ""
    var tempState: MutableState<String> = mutableStateOf("")
    var faultVideo: String = ""
    var guaranteeDetailRes: String = ""
    var allowDress: List<String> = listOf()
    var useGuideRes: String = ""
    var isRestore: Boolean = false

    var model: String = ""

    var productKey: String = ""

    var roomName: String = ""

    var iconUrl: String = ""

    var productId: String = ""

    var firmwareVersion: String = ""

    var macAddress: String = ""

    var faults: List<Any> = ArrayList()

    var count: Int = 1

    var isOnline: Boolean = false

    var processState: MutableState<String> = mutableStateOf("pre_wash")

    var processText: MutableState<String> = mutableStateOf("")

    var isLocked: MutableState<Boolean> = mutableStateOf(false)

    var hasAppointment: Boolean = false

    var temperatureState: MutableState<String> = mutableStateOf("")

    var powerState: MutableState<Boolean> = mutableStateOf(false)

    var progressText: MutableState<String> = mutableStateOf("")

    var faultCount: MutableState<Int> = mutableStateOf(0)

    var lightOn: MutableState<Boolean> = mutableStateOf(false)

    var alarmOn: MutableState<Boolean> = mutableStateOf(false)

    var timerState: MutableState<String> = mutableStateOf("")

    var consumptionState: MutableState<String> = mutableStateOf("0")

    var cominfo: String = ""

    var voltageState: MutableState<String> = mutableStateOf("")

    var currentState: MutableState<String> = mutableStateOf("")

    var versionName: String = ""

    var waterState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Header tip popup, built from headTips when the record has them.
     */
    var powerConfig: PopupData = PopupData.init()

    var lockDesc: String = ""

    /**
     * UV remaining-time data, taken as the record's uvRemainingTimeVO gives it.
     */
    var extraParams: Map<String, Any> = emptyMap()

    var isQueryList: Boolean = false

    var updateTime: Long = 0L

    var subDevices: List<Any> = ArrayList()

    /**
     * Prints the id, nickname, lock, remaining time and current mode. The two MutableState fields
     * print through their own toString, not as bare values.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("DeviceAppVO(")
            .append("deviceId='$deviceId', nickName='$nickName', isLocked=$isLocked")
            .append("  remainTime = $remainTimeState")
            .append("  currentMode= $currentMode")
            .append(" )")
            .toString()
    }

    /**
     * Ordinal of a DisplayMode, 0 for Empty by default. transferRustProgramData stores the
     * device's index in the home list here instead, and mockVO sets 0.
     */
    var displayMode by mutableStateOf(DisplayMode.Empty.ordinal)

    //用户昵称/自定义名字
    // 用户自定义的昵称，有默认名称
    var nickName by mutableStateOf("未知昵称")

    // 用户标识
    var infoId by mutableStateOf("")
    /**
     * For test devices this holds testLinkUrl; mockVO puts an image link here.
     */
    var modeName by mutableStateOf("")

    var deviceWifiName: String = ""
    var deviceMac by mutableStateOf("")
    var deviceRoomName by mutableStateOf("")
    var deviceDescribe: String? = ""

    var washMode: WashMode = WashMode.WASHER
    var deviceSerialNumber: String = ""

    //当前模式类型
    var currentMode by mutableStateOf(DeviceModeClone.FACTORY.empty("智能洗"))

    /**
     * The recipe being run by an oven. transferCharancterMap replaces it with a new RecipeData
     * only while the oven runs.
     */
    val currentRecipe: MutableState<RecipeData> = mutableStateOf(RecipeData.init())

    /**
     * User modes from the record, in their given order. For a washer with isNewUI, currentMode is
     * reset to the first entry when a run ends.
     */
    var deviceList: MutableList<DeviceModeClone> = mutableListOf()
    //历史记录集合
    var historyList by mutableStateOf<MutableList<DeviceModeClone>>(mutableListOf())

    var barcode by mutableStateOf("")
    var displayType: Int = 1

    //当前设备运行状态信息
    var uiCurrentDeviceConfig: DeviceState2 = DeviceState2.init()
    //当前设备运行状态信息
    val deviceCurrentStatusValue: MutableState<String> = mutableStateOf("resting")
    //当前设备运行状态信息
    val deviceCurrentStatus: MutableState<DeviceStatus> = mutableStateOf(DeviceStatus.UNUSED)

    /**
     * True for the statuses "working", "paused" and "in_reservation". isRunning reads and writes
     * this same state.
     */
    var running  by mutableStateOf(false)
    //设备运行状态描述
    val customHintText: MutableState<String> = mutableStateOf("待机中")

    val customName: MutableState<String> = mutableStateOf("pre_wash")
    // 等待中设备描述
    val deviceStatusDescribe: MutableState<String> = mutableStateOf("")
    // 等待中设备图标
    val customImageUrl: MutableState<Int> = mutableStateOf(R.drawable.ic_rest)

    //设备处理中
    val isHandling: MutableState<Boolean> = mutableStateOf(false)
    //错误描述
    var errorMsg by mutableStateOf("")
    //已经选择的操作索引
    var optionsSelectOptionIndex by mutableIntStateOf(0)

    //儿童锁
    val lockState: MutableState<Boolean> = mutableStateOf(false)

    //设备异常
    var isAnomalous by mutableStateOf(false)
    val carbonStatus: MutableState<String> = mutableStateOf("")
//  上一次选择的菜谱名称
    var sessionId by mutableStateOf("")
    var extraStatus by mutableStateOf("")
    val customTagText: MutableState<String> = mutableStateOf("")
    val customDeviceId: MutableState<String> = mutableStateOf("")
    var customModeLabel by mutableStateOf("")
    //搜索关键词
    var searchText by mutableStateOf("")
    val state: MutableState<Int> = mutableIntStateOf(0)
    //业务参数
    val energyLabel: MutableState<ModeInfo> = mutableStateOf(ModeInfo("", "", "", ""))

    /**
     * Cleared by transferCharancterMap after a full non-fridge mapping; dirty is another name for
     * it.
     */
    var isDirty by mutableStateOf(false)

    var isEnabled by mutableStateOf(false)
    /**
     * Another name for isEnabled. The setter is renamed so it does not clash with isEnabled's
     * setEnabled. transferApartMap sets it true only for a working device in
     * fresh_air_trusteeship.
     */
    @set:JvmName("setEnabledFlag") var enabled by this::isEnabled
    /**
     * The state holds another MutableState, so readers unwrap twice. Replacing the inner object is
     * a separate change from changing its value.
     */
    var isTriggered  by mutableStateOf<MutableState<Boolean>>(mutableStateOf(false))

    var isHidden by mutableStateOf(false)
    var sn by mutableStateOf("")
    var bleName by mutableStateOf(mutableStateOf(""))
    var bleAddress by mutableStateOf(mutableStateOf(""))
    var history: String = ""
    var tokenData by mutableStateOf("")
    val modeVersion: MutableState<String> = mutableStateOf("")

    var previousName = ""
    var checkRemainTimeState = false

    var endTime by mutableStateOf<String>("")
    var iceMakingWaterTankStatus: MutableState<String> = mutableStateOf("")
    /**
     * A snapshot state list, so adding or removing elements is observed, not only replacing the
     * list.
     */
    val functionList: MutableList<DeviceFunction> = mutableStateListOf()
    var isTwoHeater: Boolean = false

    var deviceStatus by mutableStateOf(false)
    var purifierState by mutableStateOf(false)

    var dataCount by mutableStateOf(0)

    /**
     * Fridge compartments converted from fridgeWarehouseList. socketDataToFridge finds them by
     * type "greenhouse", "freezingRoom" or "coldRoom" and skips keys whose compartment is missing.
     */
    var sensors: List<FridgeWarehouseModel> by mutableStateOf(ArrayList())
    /**
     * Function switches. The mappers set openStatus to 0 for "close" and 1 for anything else. They
     * match rules by deviceCharacterCode or, for some push keys, by code.
     */
    var rules: List<FunctionClone> by mutableStateOf(ArrayList())
    var currentStatus: MutableState<RecipeData> =
        mutableStateOf(RecipeData.init())
    var processAlias = mutableStateOf<Any>("pre_wash")
    /**
     * Same state as running. The setter is renamed to setIsRunning because both properties would
     * otherwise get the JVM setter setRunning.
     */
    @set:JvmName("setIsRunning") var isRunning by this::running

    //工作状态
    var workStatus by this::workState
    var dryingTextResult: String = ""

    //健康检测模式
    var humidityTestMode: Boolean? = null
    /**
     * Setting codes grouped by kind; washModeLabels gives the display label of each wash code.
     */
    val dryingModes = listOf<String>("dryingDryness", "dryingTime")
    val washModes = listOf<String>("washAesthetics", "washNorm", "washWisdom")
    val washModeLabels = mapOf("washAesthetics" to "美学洗模式", "washNorm" to "标准洗模式", "washWisdom" to "智洗模式")

    var shortCondition: String = ""

    //设备Id
    var deviceNumber: Int? = null

    var adminFlag = false

    fun getSvgPic(id: String): String {

        return ""
    }

    /**
     * Small commands that ask DeviceViewModel.INSTANTCE to refresh one device. socketDataToVO
     * creates them and runs each run() in a new CoroutineScope, which nothing in this file
     * cancels.
     */
    class DeviceActions {

        /**
         * entry is the current_status_alias entry of the push being handled; its value is the new
         * alias.
         */
        class ValueChangeSync(val deviceItem: DeviceAppVO, val entry: Map.Entry<String, Any>){
            private val previousStatus = deviceItem.statusState.value

            /**
             * Refreshes the device status only when the entry's value differs from the current state
             * as it was when this was made, before the push set statusState to the new value.
             */
            suspend fun run() {
                if(previousStatus != entry.value){
                    DeviceViewModel.INSTANTCE.refreshDevice(deviceItem.deviceId)
                }
            }

        }

        /**
         * Like ValueChangeSync, it compares the alias held at construction with the pushed one. On
         * a change it also empties AppHelper.userDeviceModeStatsList, so operationMapProcess
         * returns an empty list until that list is filled again.
         */
        class DeviceModeReset(val deviceItem: DeviceAppVO, val entry: Map.Entry<String, Any>){
            private val previousStatus = deviceItem.statusState.value

            suspend fun run() {
                if(previousStatus != entry.value){
                    // Reset the device mode and clear the cached mode stats
                    DeviceViewModel.INSTANTCE.refreshDevice(deviceItem.deviceId)
                    AppHelper.userDeviceModeStatsList = listOf()
                }
            }
        }

        /**
         * Runs the call for the device after a delay of 3 seconds
         */
        class DelayedSyncCall(val deviceItem: DeviceAppVO){
            suspend fun run() {
                delay(3_000)
                DeviceViewModel.INSTANTCE.refreshDevice(deviceItem.deviceId)
            }
        }

        /**
         * Same 3-second delay and refresh as DelayedSyncCall. socketDataToVO uses this one for
         * dishwasher pushes, and DelayedSyncCall for an oven going from "waiting" to "working".
         */
        class DelayedUpdateCall(val deviceItem: DeviceAppVO){
            suspend fun run() {
                delay(3_000)
                DeviceViewModel.INSTANTCE.refreshDevice(deviceItem.deviceId)
            }
        }

    }

    /**
     * Helpers and mappers. The only state they touch is the item passed in and the globals in
     * AppHelper.
     */
    companion object {
        /**
         * durationStr is a count of minutes added to now. Only day of month and month are
         * compared: an end on the same calendar day prints "HH:mm", and any other day adds
         * "MM-dd". Example: at 10:00, "90" gives "11:30"; at 23:30, "45" gives 00:15 with the next
         * day's month-day prefix. Non-numeric or empty text throws NumberFormatException to the
         * caller.
         */
        fun calculateEndTime(durationStr: String): String {
            val parseLong = durationStr.toLong()
            val now = LocalDateTime.now()
            val end = now.plusMinutes(parseLong)
            return if (end.dayOfMonth == now.dayOfMonth && end.monthValue == now.monthValue) {
                end.format(DateTimeFormatter.ofPattern("HH:mm"))
            } else {
                end.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))
            }
        }

        /**
         * Only the hour and minute of now plus the offset are returned, so the day is lost.
         * Example: at 23:00, 120 minutes gives (1, 0).
         */
        fun calculateEndTime(minutes: Int): Pair<Int, Int> {
            val time = LocalDateTime.now().plusMinutes(minutes.toLong())
            return time.hour to time.minute
        }

        // isForward 为 true 时在起始时间上加 offsetMinutes，否则减去
        fun calculateEndTime(isForward: Boolean, offsetMinutes: Int, isToday: Boolean, hour: Int, minute: Int): String {
            // Builds a date-time from the given hour and minute, on today or, when isToday is
            // false, on tomorrow, then moves it by offsetMinutes. LocalTime arithmetic wraps
            // around midnight, which the next step accounts for when moving forward.
            var date = LocalDate.now()
            if (!isToday) {
                date = date.plusDays(1L)
            }
            val start = LocalTime.of(hour, minute)
            val offset = offsetMinutes.toLong()
            val end = if (isForward) start.plusMinutes(offset) else start.minusMinutes(offset)
            val endDateTime = date.atTime(end)
            // 加上分钟后跨过零点时顺延一天
            val target = if (isForward && end.isBefore(start)) endDateTime.plusDays(1L) else endDateTime
            // Only a backward offset is checked against now; a result already in the past is
            // reported as "立即执行" instead of a time. Example: today 09:00 minus 120 minutes is
            // 07:00, so at 08:00 that text is returned.
            if (!isForward && endDateTime.isBefore(LocalDateTime.now())) {
                return "立即执行"
            }
            // Times on today's date show only "HH:mm"; other dates add month and day. Example:
            // forward 90 minutes from 23:00 today gives 00:30 on the next day, with the date part.
            return target.format(
                if (target.toLocalDate().isEqual(LocalDate.now())) DateTimeFormatter.ofPattern("HH:mm")
                else DateTimeFormatter.ofPattern("MM月dd日 HH:mm")
            )
        }

        /**
         * Like calculateEndTime(String), but it names the day in words and does not throw.
         * Non-numeric text returns the preset error text, because NumberFormatException is caught.
         */
        fun calculateNewEndTime(durationStr: String): String {
            LogHelper.loge("calculateNewEndTime ------ $durationStr")
            var result = "输入的持续时间无效"
            try {
                val parseLong = durationStr.toLong()
                val now = LocalDateTime.now()
                val end = now.plusMinutes(parseLong)
                val formatter = DateTimeFormatter.ofPattern("HH:mm")
                // "明天" appears only when the days part of the Period between the two dates is
                // exactly 1; any other gap, including the same day, gives "今天". Example: at 23:50,
                // "30" yields "明天 00:20".
                result = (if (now.toLocalDate().until(end.toLocalDate()).days == 1) "明天" else "今天") +
                    " " + end.format(formatter)
            } catch (e: NumberFormatException) {
            }
            return result
        }

        /**
         * True when either field is null or empty. transferCharancterMap then skips its detailed
         * mapping and falls through to the online-status fallbacks.
         */
        fun checkDeviceMapNullOrEmptyValues(deviceMap: DeviceCharacterMap): Boolean {
            return deviceMap.current_status_alias.isNullOrEmpty() || deviceMap.current_status.isNullOrEmpty()
        }

        /**
         * Returns at the first non-empty inner list. An empty outer list, or one holding only
         * empty lists, gives false.
         */
        fun <T> containsElement(twoDimArray: List<List<T>>): Boolean {
            for (list in twoDimArray) {
                if (list.isNotEmpty()) {
                    return true
                }
            }
            return false
        }

        /**
         * Gives the same result as calculateEndTime(String), and also throws NumberFormatException
         * for non-numeric text, unlike calculateNewEndTime.
         */
        fun expectEndTime(durationStr: String): String {
            val parseLong = durationStr.toLong()
            val now = LocalDateTime.now()
            val end = now.plusMinutes(parseLong)
            return if (end.dayOfMonth == now.dayOfMonth && end.monthValue == now.monthValue) {
                end.format(DateTimeFormatter.ofPattern("HH:mm"))
            } else {
                end.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))
            }
        }

        /**
         * Splits minutes into hours and minutes; hours are not wrapped at 24. Example: 125 gives
         * "02:05" and 1500 gives "25:00".
         */
        fun formatMinutesToHHmm(minutes: Int): String {
            return String.format("%02d:%02d", minutes / 60, minutes % 60)
        }

        /**
         * Picker entries for every value from start to end inclusive, in steps of step, each built
         * from the number's text and its Long value. Example: (0, 10, 5) gives 0, 5, 10, and (0,
         * 9, 5) stops at 5. A non-positive step makes the range step throw
         * IllegalArgumentException; start above end gives an empty list.
         */
        fun generateArrayWithStep(start: Int, end: Int, step: Int): List<PickerKV> {
            val values = (start..end step step).toList()
            val result = mutableListOf<PickerKV>()
            result.addAll(values.map { PickerKVFactory.createPickerKV(it.toString(), it.toLong()) })
            return result
        }

        // 累加所有模式中 runTime 参数的值
        val ovenAppointTargetTIme: String get() {
            var totalTime = 0
            // Adds up every "runTime" stat across all modes in AppHelper.deviceModeVOList. An
            // empty list gives "0".
            AppHelper.deviceModeVOList.map { mode ->
                mode.deviceModeStatsVOList.map { item ->
                    if (item.code == "runTime") {
                        totalTime += item.value.toInt()
                    }
                }
            }
            return totalTime.toString()
        }

        fun getOvenPickerKV(deviceMode: DeviceModeClone, key: String): UserDeviceModeStatsClone? {
            // Returns the first stat whose code matches, or null if none does.
            return deviceMode.deviceModeStatsVOList.firstOrNull { it.code == key }
        }

        /**
         * Repeats the start and end computation of calculateEndTime(isForward, ...) without the
         * midnight rollover, then reports whether that moment is after now plus limitHours.
         * Example: now 19:00, isToday false, start 20:00 forward 60 minutes gives tomorrow 21:00.
         * That is past now plus 24 hours (tomorrow 19:00), so the result is true.
         */
        fun isBeyoundLimitTime(isForward: Boolean, offsetMinutes: Int, isToday: Boolean, hour: Int, minute: Int, limitHours: Int): Boolean {
            LogHelper.loge("isToday = $isToday   hour = $hour")
            var date = LocalDate.now()
            if (!isToday) {
                date = date.plusDays(1L)
            }
            val start = LocalTime.of(hour, minute)
            LogHelper.loge("start = $start ")
            val offset = offsetMinutes.toLong()
            val end = if (isForward) start.plusMinutes(offset) else start.minusMinutes(offset)
            LogHelper.loge("end = $end ")
            return date.atTime(end).isAfter(LocalDateTime.now().plusHours(limitHours.toLong()))
        }

        /**
         * Hour and minute of now plus hours; the date is dropped, as in calculateEndTime(Int).
         */
        fun latesLimit(hours: Int): Pair<Int, Int> {
            val time = LocalDateTime.now().plusHours(hours.toLong())
            return Pair(time.hour, time.minute)
        }

        // timeString 为 "HH:mm" 或 "M月d日 HH:mm"，不带日期时按今天计算
        fun minutesUntil(timeString: String): String {
            // The text is prefixed with the current year and, for a bare time, today's month and
            // day. It is then parsed with a pattern whose hour and minute take two digits each.
            // Any parse failure is logged and gives "0", as does a target equal to now.
            LogHelper.loge("timeString = $timeString")
            return try {
                // Decides whether the text already carries a month and day.
                val datePattern = Regex("\\d{1,2}月\\d{1,2}日")
                val now = LocalDateTime.now()
                val year = now.year
                val today = "${now.monthValue}月${now.dayOfMonth}日"
                val target = LocalDateTime.parse(
                    if (timeString.contains(datePattern)) "${year}年$timeString" else "${year}年$today $timeString",
                    DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm"),
                )
                // Whole minutes from now to the target; a past target gives a negative number.
                // Example: "08:00" at 10:00 gives "-120".
                ChronoUnit.MINUTES.between(now, target).toString()
            } catch (e: Exception) {
                LogHelper.loge("Error parsing time: ${e.message}")
                "0"
            }
        }

        /**
         * Builds an empty mode through DeviceModeClone.FACTORY with the given names.
         */
        fun mockModeVO(
            name: String,
            englishName: String = "",
            image: String = "https://assets.example/base/mode-default.png",
        ): DeviceModeClone = DeviceModeClone.FACTORY.empty(name, englishName)
        fun mockRecipeVO(
            name: String,
            image: String = "https://assets.example/base/mode-default.png",
        ): RecipeData = RecipeData.init()

        /**
         * Builds a demo item with fixed labels and counters. The id, type, nickname and background
         * come from the arguments, and the status comes from AppHelper.mockStatus.
         */
        fun mockVO(
            dId: String  = "fc584a7d91fb",
            dType: DeviceType = DeviceType.DISHWASHER,
            nName: String = "我的洗碗机",
            bgImgUrl: String = "https://assets.example/base/device-background.png",
        ): DeviceAppVO =  DeviceAppVO().apply {
            displayMode = 0
            deviceType = dType
            deviceId = dId
            nickName = nName
            backgroundImageUrl = bgImgUrl
            modeName = "https://assets.example/test/device-image.png"
            deviceWifiName = "U1011"
            deviceMac = "111111"
            deviceRoomName = "111111"
            deviceDescribe = ""
            washMode = WashMode.OVEN
            deviceSerialNumber = ""
            currentMode = DeviceModeClone.FACTORY.empty("智能洗")
            deviceList = mutableListOf()
            historyList = mutableListOf()
            barcode = ""
            displayType  = 1
            uiCurrentDeviceConfig = DeviceState2.init()
            // UNUSED maps to "resting", PAUSED to "paused" and every other mockStatus to
            // "working", matching the aliases that the real mappers read.
            deviceCurrentStatusValue.value = when (AppHelper.mockStatus) {
                DeviceStatus.UNUSED-> "resting"
                DeviceStatus.PAUSED-> "paused"
                else -> "working"
            }
            deviceCurrentStatus.value = AppHelper.mockStatus
            running  = (deviceCurrentStatus.value != DeviceStatus.UNUSED)
            customHintText.value = "待机中"
            customName.value = "pre_wash"
            deviceStatusDescribe.value = ""
            customImageUrl.value = R.drawable.ic_rest
            isHandling.value = false
            errorMsg  = ""
            options = listOf()
            optionsSelectOptionIndex = 0
            lockState.value = false
            isAnomalous =  false
            carbonStatus.value = "红烧牛肉"
            sessionId = "测试红烧牛肉"
            extraStatus = "122"
            customTagText.value = "122"
            customDeviceId.value = "122"
            searchText = "122"
            state.value = 122
            energyLabel.value = ModeInfo("", "", "", "")
            isDirty = false
            isTriggered = mutableStateOf(false)
            isHidden = false
            sn = ""
            config = DeviceState2.init()
            bleName = mutableStateOf("")
            history = ""
            tokenData = ""
            modeVersion.value = ""
        }
        // Aggregated stats are expanded into their items; items with value 255 are skipped.
        fun operationMapProcess(): List<Map<String, String>> {
            // Turns AppHelper.userDeviceModeStatsList into request entries of
            // userDeviceModeStatsId, value and code, all as text. A "dryAggregation" stat yields
            // one entry per inner item instead of one for itself. Example: inner values 3 and 255
            // give a single entry for the 3. After DeviceModeReset empties the source list, the
            // result is empty.
            return AppHelper.userDeviceModeStatsList.flatMap { stats ->
                if (stats.code == "dryAggregation") {
                    stats.aggregateDeviceModeStatsList.get().mapNotNull { item ->
                        if (item.value.toInt() != 255) {
                            LogHelper.loge("stata.code = ${stats.code}  item.id = ${item.id}  item.value = ${item.value}  item.code = ${item.code}")
                            mapOf(
                                    "userDeviceModeStatsId" to item.id.toString(),
                                    "value" to item.value.toString(),
                                    "code" to item.code.toString()
                            )
                        } else {
                            null
                        }
                    }
                } else {
                    listOf(
                            mapOf(
                                    "userDeviceModeStatsId" to stats.id.toString(),
                                    "value" to stats.value.toString(),
                                    "code" to stats.code.toString()
                            )
                    )
                }
            }
        }

        /**
         * One entry per stat in AppHelper.userCookModeStatsList. The id field is the stat's
         * deviceModeStatsId when AppHelper.cookingMode is true, and the stat's own id otherwise.
         * transferCharancterMap sets cookingMode to true when a running oven reports a user mode.
         */
        fun ovenOperationMapPrecess(): List<Map<String, String>> {
            return AppHelper.userCookModeStatsList.flatMap {
                listOf(
                        mapOf(
                                "deviceModeStatsId" to if (AppHelper.cookingMode) it.deviceModeStatsId else it.id.toString(),
                                "value" to it.value.toString(),
                                "code" to it.code
                        )
                )
            }
        }

        /**
         * Pairs each mode's chineseName with entries for all of its stats. flatMap over a
         * one-element list gives one Tuple2 per mode, in the order of AppHelper.deviceModeVOList.
         */
        fun ovenRecipeOperationMap(): List<Tuple2<String, List<Map<String, String>>>> {
            return AppHelper.deviceModeVOList.flatMap { mode ->
                listOf(
                        Tuple2(mode.chineseName, mode.deviceModeStatsVOList.map { stats ->
                            mapOf(
                                    "deviceModeStatsId" to stats.id.toString(),
                                    "value" to stats.value.toString(),
                                    "code" to stats.code
                            )
                        })
                )
            }
        }


        /**
         * Applies a fridge push to the given item and returns the same item. Compartment keys
         * start with the compartment type and update that compartment's states. Switch keys update
         * the matching rule and mark its button enabled in AppHelper.isButtonEnabled. The two
         * status keys are forwarded to socketDataToVO one at a time in single-entry maps, so that
         * call never sees the other keys of this push.
         */
        fun socketDataToFridge(deviceItem: DeviceAppVO, map: Map<String?, Any?>?): DeviceAppVO {

            // !! throws NullPointerException for a null map. An unknown key is ignored. A numeric
            // value that fails to parse stops the loop, and the exception reaches the caller.
            map!!.forEach { (key: String?, value: Any?) ->
                when (key) {

                    "greenhouse_current_mode_name_desc" -> {
                        deviceItem.sensors.find { it.type == "greenhouse" }?.modeNameDesc?.value = value.toString()
                    }

                    "greenhouse_current_mode_name" -> {
                        deviceItem.sensors.find { it.type == "greenhouse" }?.modeName?.value = value.toString()
                    }

                    "greenhouse_mode_value" -> {
                        // Temperature values must be integer text, as in the other two
                        // compartments. Otherwise toLong throws NumberFormatException and the
                        // remaining keys are not applied.
                        deviceItem.sensors.find { it.type == "greenhouse" }?.temperature?.value = value.toString().toLong()
                    }
                    "greenhouse_desc" -> {
                        deviceItem.sensors.find { it.type == "greenhouse" }?.desc?.value =value.toString()
                    }
                    "greenhouse_highlight" -> {
                        // Highlight is true only when the raw value equals the string "yes".
                        deviceItem.sensors.find { it.type == "greenhouse" }?.highlight?.value = value == "yes"
                    }

                    "freezingRoom_current_mode_name_desc" -> {
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.modeNameDesc?.value = value.toString()
                    }

                    "freezingRoom_current_mode_name" -> {
                        // Mark each mode whose name occurs in the reported mode name as chosen
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.functionList?.forEach {
                            it.choose.value = value.toString().contains(it.name)
                        }
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.modeName?.value = value.toString()
                    }
                    "freezingRoom_mode_value" -> {
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.temperature?.value = value.toString().toLong()
                    }
                    "freezingRoom_desc" -> {
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.desc?.value =value.toString()
                    }
                    "freezingRoom_highlight" -> {
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.highlight?.value = value == "yes"
                    }

                    "coldRoom_current_mode_name_desc" -> {
                        deviceItem.sensors.find { it.type == "coldRoom" }?.modeNameDesc?.value = value.toString()
                    }
                    "coldRoom_current_mode_name" -> {
                        deviceItem.sensors.find { it.type == "coldRoom" }?.functionList?.forEach {
                            it.choose.value = value.toString().contains(it.name)
                        }
                        deviceItem.sensors.find { it.type == "coldRoom" }?.modeName?.value = value.toString()
                    }
                    "coldRoom_mode_value" -> {
                        deviceItem.sensors.find { it.type == "coldRoom" }?.temperature?.value = value.toString().toLong()
                    }
                    "coldRoom_desc" -> {
                        deviceItem.sensors.find { it.type == "coldRoom" }?.desc?.value =value.toString()
                    }
                    "coldRoom_highlight" -> {
                        deviceItem.sensors.find { it.type == "coldRoom" }?.highlight?.value = value == "yes"
                    }

                    "holiday_mode" -> {
                        // Any value other than "close" turns the rule on, including a missing
                        // rule's value, which is simply not stored.
                        deviceItem.rules.find { it.code == "holiday_mode" }?.openStatus?.value = if(value.toString() == "close") 0L else 1L
                        // A report for this rule also sets its entry in the map from
                        // AppHelper.isButtonEnabled to true.
                        AppHelper.isButtonEnabled["holiday_mode"] = true
                    }

                    "react_light_switch" -> {
                        deviceItem.rules.find { it.code == "react_light_switch" }?.openStatus?.value = if(value.toString()=="close") 0L else 1L
                        AppHelper.isButtonEnabled["react_light_switch"] = true
                    }

                    "ice_making" -> {
                        deviceItem.rules.find { it.code == "ice_making" }?.openStatus?.value = if(value.toString()=="close") 0L else 1L
                        AppHelper.isButtonEnabled["ice_making"] = true
                    }

                    "purify" -> {
                        deviceItem.rules.find { it.code == "purify" }?.openStatus?.value = if(value.toString()=="close") 0L else 1L
                        AppHelper.isButtonEnabled["purify"] = true
                    }

                    "ice_box_status" -> {
                        // Ice box and ice-making water tank statuses are stored as text in their
                        // own states.
                        deviceItem.iceBoxStatus.value = value.toString()
                        LogHelper.loge("-------- ws iceBoxStatus =${deviceItem.iceBoxStatus.value}")
                    }
                    "ice_making_water_tank_status" -> {
                        deviceItem.iceMakingWaterTankStatus.value = value.toString()
                        LogHelper.loge("-------- ws iceMakingWaterTankStatus =${deviceItem.iceMakingWaterTankStatus.value}")
                    }
                    "current_status_alias", "current_status" -> socketDataToVO(deviceItem, mapOf(key.toString() to value.toString()))

                    else -> {
                    }
                }
            }
            return deviceItem
        }



        /**
         * Applies one push map to the item in two passes and returns the same item. The first pass
         * looks only at current_status_alias. It compares the alias with the previous statusState
         * and workState to decide whether to drop the whole push and which delayed refreshes to
         * launch. The second pass, skipped for a dropped push, visits entries in the map's
         * iteration order: it updates matching rules and setting switches, then the field for that
         * key. Fields that depend on others, such as program_remain_time on isRunning, see values
         * from entries visited before them.
         */
        fun socketDataToVO(deviceItem : DeviceAppVO, map : Map<String, Any>): DeviceAppVO{

            // Set to false only for a "waiting" push arriving while statusState is "resting" and
            // workState is WORKING. The second pass is then skipped, so no key of this push is
            // applied.
            var icContinue = true

            // 先根据状态别名处理联动逻辑，并决定是否继续解析本次推送
            for (entry in map) {
                val (key, value) = entry
                if(key == "current_status_alias"){

                    if(  deviceItem.statusState.value == "resting" && value.toString() == "waiting" && deviceItem.workState.value == DeviceStatus.WORKING){
                        icContinue = false
                    }
                    LogHelper.loge("ws ------ ${deviceItem.statusState.value}    $value")
                    // An oven moving from "waiting" to "working" schedules one refresh 3 seconds
                    // later on the IO dispatcher. The alias fields are still updated right away by
                    // the second pass.
                    if(  deviceItem.statusState.value == "waiting" && value.toString() == "working" && deviceItem.deviceType == DeviceType.OVEN){
                        CoroutineScope(Dispatchers.IO).launch {
                            DeviceActions.DelayedSyncCall(deviceItem).run()
                        }
                    }

                  // Every dishwasher push with one of these four aliases schedules a refresh 3
                  // seconds later, even when the alias did not change. Repeated pushes therefore
                  // give repeated refreshes.
                  if(deviceItem.deviceType == DeviceType.DISHWASHER && (value.toString() == "working" || value.toString() == "paused" || value.toString() == "in_reservation"  || value.toString() == "uv_storage"  )){
                      CoroutineScope(Dispatchers.IO).launch {
                          DeviceActions.DelayedUpdateCall(deviceItem).run()
                      }
                  }
                    // Only new-UI washers get the mode reset and the change-driven refreshes
                    // below.
                    if (deviceItem.isNewUI && deviceItem.deviceType == DeviceType.WASHER) {
                        LogHelper.loge("ws ------- deviceItem.isNewUI = === ${deviceItem.isNewUI}")
                        // When a run ends, meaning the alias turns to "waiting" or "resting" from
                        // a running-like status, currentMode goes back to the first user mode.
                        // This happens only if user modes exist.
                        if (
                            (value.toString() == "waiting" || value.toString() == "resting") &&
                            (deviceItem.statusState.value == "working" || deviceItem.statusState.value == "inrevertion" || deviceItem.statusState.value == "paused") &&
                            deviceItem.deviceList.isNotEmpty()
                        ) {
                            deviceItem.currentMode = deviceItem.deviceList[0]
                            LogHelper.loge("ws ========== currentMode ==== " + deviceItem.currentMode)
                        }
                        // Both launched coroutines start later. They may see fields already
                        // changed by the second pass below, not the values current at this point.
                        // The status that they compare is taken here, when each is made.
                        val valueChangeSync = DeviceActions.ValueChangeSync(deviceItem, entry)
                        CoroutineScope(Dispatchers.Main).launch {
                            valueChangeSync.run()
                        }
                        // DeviceModeReset is created only when the previous alias was
                        // running-like. It compares the same old alias, so it refreshes and clears
                        // the mode stats only on a real change.
                        if (deviceItem.statusState.value == "working" || deviceItem.statusState.value == "inrevertion" || deviceItem.statusState.value == "paused") {
                            val deviceModeReset = DeviceActions.DeviceModeReset(deviceItem, entry)
                            CoroutineScope(Dispatchers.IO).launch {
                                deviceModeReset.run()
                            }
                        }
                    }
                }
            }

            LogHelper.loge("icContinue ========== $icContinue")
            if (icContinue) {
                // onEach visits entries in map order; return@onEach below ends only the current
                // entry.
                map.onEach {

                    // One key can drive several rules at once. Every rule with a matching
                    // deviceCharacterCode is updated, with "close" meaning off and any other value
                    // on.
                    deviceItem.rules.filter { rule -> rule.deviceCharacterCode == it.key }.forEach { record ->
                        record.apply {
                            openStatus.value = if ( it.value.toString() != "close" ) 1L else 0L
                            if(it.key == "switchOnAndOff"){
                                name = if( openStatus.value == 1L ) "已开机" else "未开机"

                                // A smoking stove reported as switched on is marked WORKING at
                                // once, before any alias later in the same push is handled.
                                if(deviceItem.deviceType == DeviceType.SMOKING_STOVE && openStatus.value == 1L){
                                    deviceItem.workState.value = DeviceStatus.WORKING
                                }
                            }
                            LogHelper.loge("ws ----------- switch function -----item.code ===== ${deviceItem.rules.map { it.deviceCharacterCode }}      ${deviceItem.rules.map { it.openStatus }}")
                        }
                    }


                    deviceItem.logs.filter { rule -> rule.deviceCharacterCode == it.key }.forEach { record ->
                        record.apply {
                            switchStatus.value = it.value.toString() != "close"
                            LogHelper.loge("ws ----------- switch setting -----item.code ===== ${deviceItem.logs.map { it.deviceCharacterCode }}      ${deviceItem.logs.map { it.switchStatus }}")
                        }
                    }

                    when (it.key) {
                        "current_status_alias" -> {

                            LogHelper.loge("-------- ws deviceAlais = ${deviceItem.statusState.value}  it = ${it.value}")

                            // Repeats the first-pass check for this entry. It can still apply
                            // here, because a switchOnAndOff entry earlier in this pass may have
                            // set WORKING for a smoking stove; then only the alias entry is
                            // skipped.
                            if(  deviceItem.statusState.value == "resting" && it.value.toString() == "waiting" && deviceItem.workState.value == DeviceStatus.WORKING){
                                return@onEach
                            }

                            // isRunning is set before statusState and is true for the three
                            // running-like aliases. program_remain_time entries visited later read
                            // it.
                            deviceItem.isRunning = it.value.toString() == "working" || it.value.toString() == "paused" || it.value.toString() == "in_reservation"

                            LogHelper.loge("ws -------- deviceItem.exceptionWorking = ${deviceItem.loadingState}   ${deviceItem.isRunning}")

                            // statusState takes the new alias before the icon mapping. A
                            // current_process_alias entry later in this push reads the new value.
                            deviceItem.statusState.value = it.value.toString()
                            // Each alias picks a DeviceStatus and an icon. enabledState, which is
                            // also offlineFlag, is true only for "offline". Unknown aliases,
                            // including "resting" and "waiting", fall to UNUSED with the rest
                            // icon.
                            when (it.value.toString()) {
                                "working" -> {
                                    deviceItem.workState.value = DeviceStatus.WORKING

                                    deviceItem.iconState.value = R.drawable.ic_working

                                    deviceItem.enabledState.value = false
                                }
                                "ended" -> {
                                    deviceItem.workState.value = DeviceStatus.ENDED

                                    deviceItem.iconState.value = R.drawable.ic_done

                                    deviceItem.enabledState.value = false
                                }
                                "in_reservation" -> {
                                    deviceItem.workState.value = DeviceStatus.INRESERVATION

                                    deviceItem.iconState.value = R.drawable.ic_inrevertion

                                    deviceItem.enabledState.value = false
                                }
                                "offline" -> {
                                    deviceItem.workState.value = DeviceStatus.OFFLINE

                                    deviceItem.iconState.value = R.drawable.ic_offline

                                    deviceItem.enabledState.value = true
                                }
                                "device_exception" -> {
                                    deviceItem.workState.value = DeviceStatus.EXCEPTION

                                    deviceItem.iconState.value = R.drawable.ic_exception

                                    deviceItem.enabledState.value = false
                                }
                                "paused" -> {
                                    deviceItem.workState.value = DeviceStatus.PAUSED

                                    deviceItem.iconState.value = R.drawable.ic_stapause

                                    deviceItem.enabledState.value = false
                                }
                                "uv_storage" -> {
                                    deviceItem.workState.value = DeviceStatus.UVSTORAGE

                                    deviceItem.iconState.value = R.drawable.ic_uvstorage

                                    deviceItem.enabledState.value = false
                                }
                                "clean_mode" -> {
                                    deviceItem.workState.value = DeviceStatus.CLEANMODE

                                    deviceItem.iconState.value = R.drawable.ic_cleanmode

                                    deviceItem.enabledState.value = false
                                }
                                else -> {
                                    deviceItem.workState.value = DeviceStatus.UNUSED

                                    deviceItem.iconState.value = R.drawable.ic_rest

                                    deviceItem.enabledState.value = false
                                }
                            }

                            LogHelper.loge("-------- ws workstatus =" + deviceItem.workState)

                            // Recomputed here and in the current_process_alias branch, so the
                            // order of the two keys in the push does not change the outcome.
                            deviceItem.isFreshAirTrusteeship = ( ( deviceItem.statusState.value == "working" ) && ( deviceItem.phaseState.value == "fresh_air_trusteeship" ) )
                        }
                        "current_recipe" -> {
                            // current_recipe and current_recipe_desc both write shortName, so when
                            // both arrive in one push, the one visited later wins.
                            deviceItem.shortName = it.value.toString()
                        }
                        "current_recipe_desc" -> {
                            deviceItem.shortName = it.value.toString()
                        }

                        "customize_recipe_first_stage" -> {
                            // customize_recipe_first_stage goes to helpUrl, as in the oven fields
                            // of transferCharancterMap.
                            deviceItem.helpUrl = it.value.toString()
                        }
                        "fresh_air_trusteeship_status" -> {

                            deviceItem.rules
                                .find { rule -> rule.deviceCharacterCode == "fresh_air_trusteeship_status" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                        }
                        "current_status" -> {
                            deviceItem.hintState.value = it.value.toString()
                        }
                        "dryer_drying" -> {
                            (deviceItem.energyState.value as ModeInfo).attr3 = if (it.value.toString().contains("无")) "无" else it.value.toString()
                            LogHelper.loge("---ws  dryer_drying = ${(deviceItem.energyState.value as ModeInfo).attr3} ")
                        }
                        "current_temperature" -> {
                            deviceItem.volumeState.value = it.value.toString()
                            LogHelper.loge("-------- ws current_temperature =" + deviceItem.volumeState)
                        }
                        "second_stage_target_temperature" -> {
                            // An empty value keeps the previous temperature, as for the other
                            // target temperatures below.
                            if( it.value.toString().isNotEmpty() ){
                                deviceItem.noteState.value = it.value.toString()
                            }
                            LogHelper.loge("-------- ws second_stage_target_temperature =" + deviceItem.noteState)

                        }

                        "water_tank_liquid_status" -> {
                            deviceItem.tempState.value = it.value.toString();
                        }
                        "dishwasherCleanRemindStatusAlias" -> {

                            // This key finds its rule by code "dishwasherCleanRemind" rather than
                            // by deviceCharacterCode, then marks that button enabled.
                            deviceItem.rules
                                .find { rule -> rule.code == "dishwasherCleanRemind" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                            AppHelper.isButtonEnabled["dishwasherCleanRemind"]= true

                        }

                        "target_temperature" -> {

                            // target_temperature is stored in imageUrl, the same field that
                            // transferCharancterMap uses for the displayed target temperature.
                            if( it.value.toString().isNotEmpty() ){
                                deviceItem.imageUrl = it.value.toString();
                            }
                            LogHelper.loge("-------- ws target_temperature =" + deviceItem.targetTempState)

                        }
                        "program_total_time" -> {
                            deviceItem.progressState.value = it.value.toString();

                            LogHelper.loge("-------- program_total_time  ws  =" + deviceItem.progressState)
                        }
                        "first_stage_target_temperature" -> {
                            if( it.value.toString().isNotEmpty() ){
                                deviceItem.detailState.value = it.value.toString()
                            }
                            LogHelper.loge("-------- ws first_stage_target_temperature =" + deviceItem.detailState)

                        }
                        "laundry_detergent_liquid_status" -> {  deviceItem.addressState.value = it.value.toString()
                            LogHelper.loge("1111111------------"+deviceItem.addressState)}
                        "laundry_detergent_put_status" -> {
                            deviceItem.tokenState.value = it.value.toString();

                            deviceItem.rules
                                .find { rule -> rule.deviceCharacterCode == "laundry_detergent_put_status" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                            LogHelper.loge("-------- ws autoput =" + deviceItem.tokenState)

                        }
                        "UVCDownlights" -> {
                            // Here only "open" gives 1; any other value, not just "close", gives
                            // 0.
                            deviceItem.durationState.value = if (it.value.toString()=="open" ) 1L else 0L

                        }

                        "holidayModeStatusAlias" -> {
                            deviceItem.rules
                                .find { rule -> rule.code == "holidayMode" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                            LogHelper.loge("-------- ws holidayMode =" + deviceItem.rules.find { it.code == "holidayMode" }?.openStatus?.value)
                            AppHelper.isButtonEnabled["holidayMode"]= true

                        }
                        "promptToneStatusAlias" -> {
                            deviceItem.rules
                                .find { rule -> rule.code == "promptTone" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                            LogHelper.loge("-------- ws promptTone =" + it.value)
                            AppHelper.isButtonEnabled["promptTone"]= true
                        }
                        "current_mode" -> {
                            deviceItem.tipState.value = it.value.toString()
                            LogHelper.loge("-------- ws current_mode =" + deviceItem.tipState)
                        }
                        "current_mode_code" -> {
                            deviceItem.errorState.value = it.value.toString()
                        }
                        "dry_status" -> {
                            (deviceItem.energyState.value as ModeInfo).attr3 = if (it.value.toString().contains("无")) "无" else it.value.toString()
                            LogHelper.loge("---ws  dryer_drying = ${(deviceItem.energyState.value as ModeInfo).attr3} ")
                        }
                        "fault_code" -> {
                            deviceItem.serviceTag = it.value.toString()
                        }
                        "dryingTemperature", "wash_temperature" -> {
                            (deviceItem.energyState.value as ModeInfo).attr2 = it.value.toString()
                            LogHelper.loge("---ws  drying_temperature = ${(deviceItem.energyState.value as ModeInfo).attr2} ")
                        }
                        "vaporStrength", "rinse_times" -> {
                            (deviceItem.energyState.value as ModeInfo).attr1 = it.value.toString()
                            LogHelper.loge("---ws  vapor_strength = ${(deviceItem.energyState.value as ModeInfo).attr1} ")
                        }
                        "first_stage_target_duration" -> {
                            deviceItem.countState.value = it.value.toString()
                        }
                        "second_stage_target_duration" -> {
                            deviceItem.timeState.value = it.value.toString()
                        }
                        "program_remain_time" -> {
                            // 运行中时显示推送的剩余时间，否则沿用计时值
                            deviceItem.remainTimeState.value = if (deviceItem.isRunning) {
                                // isRunning here comes from a current_status_alias entry visited
                                // earlier in this push. It keeps its previous value when the alias
                                // comes later or is absent.
                                it.value.toString()
                            } else {
                                // Not running: the pushed value is ignored and the local counter
                                // is shown.
                                deviceItem.counterState.value.toInt().toString()
                            }

                            LogHelper.loge("-------- ws remainTime =" + deviceItem.remainTimeState)
                        }

                        "delay_shutdown_countdown" -> {
                            // The countdown must be integer text. Otherwise toLong throws
                            // NumberFormatException, which ends the whole push and leaves later
                            // entries unapplied.
                            deviceItem.connectionInfo.delayShutdownCountdown.value = it.value.toString().toLong()
                            LogHelper.loge("ws ----------- delayShutdownCountdown ==== ${deviceItem.connectionInfo.delayShutdownCountdown} " +
                                    "    isDelayShutdown ===== ${deviceItem.connectionInfo.isDelayShutdown.value}")
                        }

                        "isDelayShutdown" -> {
                            // Only the integer 1 turns delay shutdown on; other integers turn it
                            // off, and non-integer text throws.
                            deviceItem.connectionInfo.isDelayShutdown.value = it.value.toString().toInt() ==1
                        }

                        "program_appoint_remain_time" -> {
                            // 预约剩余时间：按预约类型决定是否叠加程序剩余时间
                            if (deviceItem.titleState.value == "appointmentEndTime") {
                                // titleState holds the appointment type stored by
                                // transferCharancterMap. For "appointmentEndTime" the pushed value
                                // is used as it is. Otherwise the program's remaining time is
                                // added, taken from this same push when present.
                                deviceItem.appointFinishTime.value =
                                    it.value.toString()
                            } else if (map.containsKey("program_remain_time")) {
                                // Example: appointment 60 and program_remain_time 45 in one push
                                // give "105". Both must be integer text, or toInt throws.
                                deviceItem.appointFinishTime.value =
                                    (it.value.toString().toInt() +
                                            map["program_remain_time"].toString().toInt()).toString()
                            } else {
                                // Without program_remain_time in this push, the remaining time
                                // shown so far is added, an empty one as 0.
                                deviceItem.appointFinishTime.value =
                                    (it.value.toString().toInt() +
                                            (deviceItem.remainTimeState.value.toIntOrNull() ?: 0)).toString()
                            }
                            // 计算预约结束时间和开始时间
                            deviceItem.inputState.value =
                                if (deviceItem.titleState.value == "appointmentEndTime") {
                                    // For "appointmentEndTime", the pushed value marks the finish
                                    // and subtracting progressState gives the start. Otherwise the
                                    // pushed value marks the start and adding progressState gives
                                    // the finish. Example: 60 pushed with a total of 90 gives a
                                    // finish at now plus 150 minutes and a start at now plus 60.
                                    // progressState must hold integer text.
                                    calculateNewEndTime(it.value.toString())
                                } else {
                                    calculateNewEndTime(
                                        (it.value.toString().toInt() +
                                                deviceItem.progressState.value.toInt()).toString()
                                    )
                                }

                            deviceItem.outputState.value =
                                if (deviceItem.titleState.value == "appointmentEndTime") {
                                    calculateNewEndTime(
                                        (it.value.toString().toInt() -
                                                deviceItem.progressState.value.toInt()).toString()
                                    )
                                } else {
                                    calculateNewEndTime(it.value.toString())
                                }
                            LogHelper.loge("-------- program_appoint_remain_time  " +
                                    "====appointTimeType === ${deviceItem.titleState} " +
                                    "  ws newAppointStartTime  === ${deviceItem.outputState}" +
                                    "  ws newAppointFinishTime =${deviceItem.inputState}")
                        }

                        "customize_recipe_second_stage" -> {
                            deviceItem.videoUrl = it.value.toString()
                        }
                        "child_lock_status" -> {
                            // Any value other than "close" locks, and isLocked is kept equal to
                            // lockedState.
                            deviceItem.lockedState.value =  (it.value.toString() != "close")
                            deviceItem.isLocked.value = deviceItem.lockedState.value
                            LogHelper.loge("-------- ws locked =" + deviceItem.lockedState)

                        }

                        "water_box_position_status" -> {
                            deviceItem.tagLine = it.value.toString()
                        }
                        "softener_liquid_status" -> {
                            deviceItem.deviceLocation = it.value.toString()
                        }
                        "current_process" -> {
                            deviceItem.subtitleState.value = it.value.toString()
                            LogHelper.loge("ws------ currentProcessName = " + deviceItem.subtitleState.value)
                        }
                        "current_process_alias" -> {
                            deviceItem.phaseState.value = it.value.toString()

                            deviceItem.isFreshAirTrusteeship = ( ( deviceItem.statusState.value == "working" ) && ( deviceItem.phaseState.value == "fresh_air_trusteeship" ) )
                        }
                        "before_status_in_exception" -> {
                            deviceItem.versionState.value = it.value.toString()

                            if( deviceItem.versionState.value == "working" || deviceItem.versionState.value == "paused" ){
                                // loadingState turns true only when the previous status was
                                // working or paused and this same push reports "device_exception".
                                // The lookup sees only this push's map, so an exception alias from
                                // an earlier push does not count.
                                deviceItem.loadingState.value = (map["current_status_alias"] == "device_exception")
                            }else{
                                deviceItem.loadingState.value = false
                            }

                            LogHelper.loge("ws ----- item.beforeStatusInException = " + deviceItem.versionState.value +
                                    "     deviceItem.exceptionWorking.value ``````` "+deviceItem.loadingState.value)
                        }

                        "steam_tank_liquid_status" -> {
                            deviceItem.dataVersion = it.value.toString()
                        }

                        "nickName" -> {
                            deviceItem.nickName = it.value.toString()
                        }
                        "current_mode_desc" -> {
                            (deviceItem.energyState.value as ModeInfo).desc = it.value.toString()
                        }
                        "mute_dry_status" -> {
                            // Values containing "无" are ignored here, so the previous attr3 stays.
                            if(  it.key == "mute_dry_status" && !it.value.toString().contains("无") ){
                                (deviceItem.energyState.value as ModeInfo).attr3 = it.value.toString()
                            }

                        }

                        "hydroxyl_generator" -> {
                            deviceItem.rules
                                .find { rule -> rule.deviceCharacterCode == "hydroxyl_generator" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                        }
                        "auxiliary_heat" -> {
                            deviceItem.rules
                                .find { rule -> rule.deviceCharacterCode == "auxiliary_heat" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                        }

                        "uv_switch" -> {

                            // modeStatsList is walked group by group. In each group, the first
                            // stat coded uv_switch takes the pushed value, which must be integer
                            // text for toLong.
                            deviceItem.currentMode.modeStatsList.forEach { stats ->
                                stats.find { stat -> stat.code == "uv_switch" }?.value = it.value.toString().toLong()
                            }
                        }

                        "prevent_allergy" -> {
                            deviceItem.rules
                                .find { rule -> rule.deviceCharacterCode == "prevent_allergy" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                        }
                        "light_status" -> {
                            deviceItem.labelState.value = it.value.toString()
                        }
                        "prompt_tone_status" -> {
                            deviceItem.rules
                                .find { rule -> rule.deviceCharacterCode == "prompt_tone_status" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                        }
                        "total_process" -> {
                            deviceItem.totalProcess = it.value.toString().split(",")
                        }
                    }
                }
            }
            return deviceItem // 返回更新后的 DeviceAppVO
        }
        /**
         * A lighter mapping from a full record. It fills status, icon, process, offline and
         * running flags, and the remaining and total times, then returns the same item. It acts
         * only when the record has a character map and the item's type is known. Any exception is
         * logged, and the item is returned as far as it got.
         */
        fun transferApartMap(device: Device, item: DeviceAppVO): DeviceAppVO {
            try {
                if (device.deviceCharacterMap.isPresent && item.deviceType != DeviceType.UNKOWN) {
                    if (device.deviceCharacterMap.get().current_process_alias.isPresent) {
                        item.phaseState.value =
                            device.deviceCharacterMap.get().current_process_alias.get()
                        item.subtitleState.value =
                            device.deviceCharacterMap.get().current_process.toString()
                        // Here versionState receives before_status_in_exception, and only when
                        // current_process_alias is present. transferCharancterMap writes the
                        // status alias into versionState instead.
                        item.versionState.value =
                            if (device.deviceCharacterMap.get().before_status_in_exception.isPresent) device.deviceCharacterMap.get().before_status_in_exception.get().toString() else ""
                        LogHelper.loge("vo ----- item.beforeStatusInException = " + item.versionState.value)
                    }
                    // options becomes the comma-split total_process. statusState takes the alias
                    // so that later pushes compare against it.
                    item.options = device.deviceCharacterMap.get().total_process.split(",")
                    item.statusState.value = device.deviceCharacterMap.get().current_status_alias
                    when (item.statusState.value) {
                        "working" -> {
                            item.workState.value = DeviceStatus.WORKING
                            item.iconState.value = R.drawable.ic_working
                        }
                        "ended" -> {
                            item.workState.value = DeviceStatus.ENDED
                            item.iconState.value = R.drawable.ic_done
                        }
                        "paused" -> {
                            item.workState.value = DeviceStatus.PAUSED
                            item.iconState.value = R.drawable.ic_stapause
                        }
                        "device_exception" -> {
                            item.workState.value = DeviceStatus.EXCEPTION
                            item.iconState.value = R.drawable.ic_exception
                            //增加异常中运行算异常中运行
                            item.loadingState.value =
                                item.versionState.value == "working" ||
                                        item.versionState.value == "paused"
                        }
                        "offline" -> {
                            item.workState.value = DeviceStatus.OFFLINE
                            item.iconState.value = R.drawable.ic_offline
                        }
                        "in_reservation" -> {
                            item.workState.value = DeviceStatus.INRESERVATION
                            item.iconState.value = R.drawable.ic_inrevertion
                        }
                        "uv_storage" -> {
                            item.workState.value = DeviceStatus.UVSTORAGE
                            item.iconState.value = R.drawable.ic_uvstorage
                        }
                        "clean_mode" -> {
                            item.workState.value = DeviceStatus.CLEANMODE
                            item.iconState.value = R.drawable.ic_cleanmode
                        }
                        else -> {
                            //待机中
                            item.workState.value = DeviceStatus.UNUSED
                            item.iconState.value = R.drawable.ic_rest
                        }
                    }
                    LogHelper.loge("vo  ---------" + item.deviceId + "   workstatus = " + item.workState)
                    item.hintState.value = device.deviceCharacterMap.get().current_status
                    // enabledState, the same state as offlineFlag, is true only for "offline".
                    // enabled marks a working device in fresh_air_trusteeship.
                    item.enabledState.value =
                        device.deviceCharacterMap.get().current_status_alias == "offline"
                    item.enabled =
                        device.deviceCharacterMap.get().current_status_alias == "working"
                            && item.deviceType != DeviceType.UNKOWN && device.deviceCharacterMap.get().current_process_alias.isPresent && device.deviceCharacterMap.get().current_process_alias.get() == "fresh_air_trusteeship"

                    item.isRunning =
                        device.deviceCharacterMap.get().current_status_alias == "working" || device.deviceCharacterMap.get().current_status_alias == "paused" ||
                                device.deviceCharacterMap.get().current_status_alias == "in_reservation"
                    // sessionId also receives the raw remaining time, whatever the status.
                    item.sessionId = device.deviceCharacterMap.get().program_remain_time.toString()
                    //当前设备处于工作中或暂停中
                    item.remainTimeState.value = if (item.isRunning || item.loadingState.value) {
                        // Running-like statuses and an exception that interrupted a run show the
                        // live remaining time; otherwise the predicted execution time or "0" is
                        // shown. loadingState is recomputed above only for "device_exception", so
                        // for other aliases its earlier value is used.
                        device.deviceCharacterMap.get().program_remain_time.toString()
                    } else {
                        if (device.predictExecTime.isPresent) {
                            device.predictExecTime.get().toLong().toString()
                        } else "0"
                    }

                    // An empty total time becomes "0", so the later appointment math can parse it.
                    item.progressState.value =
                        if (device.deviceCharacterMap.get().program_total_time.isNotEmpty()) device.deviceCharacterMap.get().program_total_time else "0"
                    LogHelper.loge("-----vo .remainTime = " + item.remainTimeState)
                    // counterState is what socketDataToVO shows as remaining time while the device
                    // is not running.
                    if (device.predictExecTime.isPresent) {
                        val num = device.predictExecTime.get().toLong()
                        item.counterState.value = num.toInt()
                    }
                }
            } catch (e: Exception) {
                // Errors are logged, not rethrown. Callers get the item with whatever fields were
                // set before the failure.
                val errorMessage = "Map解析异常：${e.localizedMessage}"
                LogHelper.loge(errorMessage)
                LogHelper.loge(Log.getStackTraceString(e))
                e.printStackTrace()
            }
            return item
        }
        /**
         * Main mapping from a full record to the item. If the character map has both status alias
         * and status and the item's type is known, it fills status, icon, lock, mode or recipe,
         * appointment, remaining-time and consumable fields and returns; fridges return after the
         * status part. Otherwise it falls back on the online status (3 offline, 2 idle with the
         * offline icon). With a non-running alias, it falls back on a plain resting state. Any
         * exception is logged and the partly filled item returned.
         */
        fun transferCharancterMap(device: Device, item: DeviceAppVO): DeviceAppVO {
            try {
                if (device.deviceCharacterMap.isPresent) {
                    val deviceMap: DeviceCharacterMap = device.deviceCharacterMap.get()
                    if (!checkDeviceMapNullOrEmptyValues(deviceMap) && item.deviceType != DeviceType.UNKOWN) {
                        // Oven fields are copied first, because the running branch below falls
                        // back on firstStageTemperature and noteState for the displayed target
                        // temperature.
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
                            // An empty water box status keeps the previous value.
                            if (device.deviceCharacterMap.get()
                                    .water_box_position_status.length > 0
                            ) {
                                item.tagLine =
                                    device.deviceCharacterMap.get().water_box_position_status
                            }


                        }


                        LogHelper.loge("vo ========== device.deviceCharacterMap.get() " + device.deviceCharacterMap.get().toString())


                        // These three keep their previous values when current_process_alias is
                        // absent.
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
                        // versionState receives the status alias here. The smoking stove branch
                        // below reads it to show the mode code only while working.
                        item.versionState.value =
                            device.deviceCharacterMap.get().current_status_alias
                        LogHelper.loge("vo ---- " + item.deviceId + "  device.deviceCharacterMap.current_status_alias = " + device.deviceCharacterMap.get().current_status_alias)
                        if (device.deviceCharacterMap.get().current_status_alias == "working") {
                            item.workState.value =
                                DeviceStatus.WORKING
                            item.iconState.value =
                                R.drawable.ic_working
                        } else if (device.deviceCharacterMap.get().current_status_alias == "device_exception") {
                            item.workState.value =
                                DeviceStatus.EXCEPTION
                            item.iconState.value = R.drawable.ic_exception
                            // An exception counts as an interrupted run only when
                            // beforeStatusInException is working or paused. That value stays from
                            // an earlier call when current_process_alias is absent.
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
                        item.offlineFlag.value =
                            device.deviceCharacterMap.get().current_status_alias == "offline"
                        // Fridges skip everything below and return with only status, icon, hint
                        // and offline flag set.
                        if (item.deviceType != DeviceType.FRIDGE) {


                            item.optionsList =
                                device.deviceCharacterMap.get().total_process.split(",")
                            // errorMessage holds the process alias, or "wait" when it is absent.
                            // selectedIndex is then a substring position inside that text.
                            item.errorMessage =
                                device.deviceCharacterMap.get().current_process_alias.orElse("wait")

                            item.selectedIndex =
                                item.errorMessage.indexOf(device.deviceCharacterMap.get().current_process)
                            item.freshAirFlag =
                                device.deviceCharacterMap.get().current_status_alias == "working" &&
                                        item.deviceType != DeviceType.UNKOWN &&
                                        device.deviceCharacterMap.get().current_process_alias.isPresent &&
                                        device.deviceCharacterMap.get().current_process_alias.get() == "fresh_air_trusteeship"

                            item.running =
                                device.deviceCharacterMap.get().current_status_alias == "working" ||
                                        device.deviceCharacterMap.get().current_status_alias == "paused" ||
                                        device.deviceCharacterMap.get().current_status_alias == "in_reservation"

                            LogHelper.loge("------vo  device.deviceCharacterMap.current_status_alias = " + device.deviceCharacterMap.get().current_status_alias + "   item.isWorking = " + item.running)


                            // During an exception that interrupted a run, only "open" counts as
                            // locked. Otherwise the lock shows only while running and when the
                            // value is not "close". Example: an idle device reporting "open" is
                            // shown unlocked.
                            item.lockedState.value =
                                if (item.workState.value == DeviceStatus.EXCEPTION && item.loadingState.value) {
                                    device.deviceCharacterMap.get().child_lock_status == "open"
                                } else {
                                    item.running && device.deviceCharacterMap.get().child_lock_status != "close"
                                }
                            item.isLocked.value = item.lockedState.value

                            LogHelper.loge("---- vo item.locked.value = " + device.deviceCharacterMap.get().child_lock_status + "    " + item.lockedState.value + "  ")
                            // Displayed target temperature while running: the map's target
                            // temperature if set, then the first stage temperature, then the
                            // second stage temperature. If none is set, imageUrl keeps its value.
                            if (item.running) {

                                if (device.deviceCharacterMap.get().target_temperature.length > 0) {
                                    item.imageUrl =
                                        device.deviceCharacterMap.get().target_temperature
                                } else if (item.firstStageTemperature.value.length > 0) {
                                    item.imageUrl = item.firstStageTemperature.value
                                } else if (item.noteState.value.length > 0) {
                                    item.imageUrl = item.noteState.value
                                }
                            }


                            // The type is read again from the record here, not from
                            // item.deviceType. An absent type goes through fromString as an empty
                            // string.
                            if (DeviceType.fromString(if (device.deviceType.isPresent) device.deviceType.get() else "") != DeviceType.OVEN) {


                                if (device.currentDeviceMode.isPresent) {
                                    item.currentMode =
                                        DeviceModeClone.FACTORY.transform(device.currentDeviceMode.get())
                                    LogHelper.loge("vm ============ currentMode === " + item.currentMode)
                                }


                            } else {
                                // For a running oven, the current program is taken in a fixed
                                // priority: customized recipe, intelligent recipe, user mode, then
                                // device mode. AppHelper.customizeRecipe and AppHelper.cookingMode
                                // are globals, so with several ovens the last one converted
                                // decides them. Each flag changes only on its own two branches.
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

                            // tipState follows the same priority as above to name what a running
                            // oven is doing.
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
                                        item.tipState.value =
                                            device.runCurrentDeviceMode.get().chineseName
                                    }
                                }
                            } else if (DeviceType.fromString(if (device.deviceType.isPresent) device.deviceType.get() else "") == DeviceType.SMOKING_STOVE) {
                                item.timerState.value =
                                    if (item.versionState.value == "working")
                                        device.deviceCharacterMap.get().current_mode_code.orElse("") else ""
                                item.tipState.value =
                                    if (item.workState.value != DeviceStatus.CLEANMODE) device.deviceCharacterMap.get().current_mode.toString() else "清洁模式中"
                            } else {
                                LogHelper.loge("vo ===========current_mode " + device.deviceCharacterMap.get().current_mode + " ")
                                // With customize parameters, an ended program still shows the live
                                // current_mode; without them, only running or interrupted runs do.
                                // Idle devices show the record's or the item's current mode name.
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


                            // Keeps the previous id when the record has no current mode.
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
                            // The appointment type stored here is what the
                            // program_appoint_remain_time push branch compares with
                            // "appointmentEndTime".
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

                            item.sessionId =
                                device.deviceCharacterMap.get().program_remain_time.toString()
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
                                // Empty texts count as 0. Other non-integer text throws, and the
                                // outer catch ends the mapping.
                                val programAppointRemainTime =
                                    if (device.deviceCharacterMap.get().program_appoint_remain_time.length > 0) device.deviceCharacterMap.get().program_appoint_remain_time.toInt() else 0

                                val programRemainTime =
                                    if (device.deviceCharacterMap.get().program_remain_time.length > 0) device.deviceCharacterMap.get().program_remain_time.toInt() else 0

                                // Example: appointment remaining 30 and program remaining 60 give
                                // "90". For "appointmentEndTime", the appointment value "30" is
                                // used alone.
                                if (item.titleState.value != "appointmentEndTime") {
                                    item.appointFinishTime.value = (programAppointRemainTime + programRemainTime).toString()

                                } else {
                                    item.appointFinishTime.value = device.deviceCharacterMap.get()
                                        .program_appoint_remain_time
                                }

                                LogHelper.loge("vo ---------- appointTimeType === " + device.appointTimeType + " ")
                                item.progressState.value =
                                    if (device.deviceCharacterMap.get().program_total_time.length > 0) device.deviceCharacterMap.get().program_total_time else "0"
                                // searchText receives the end of appointment plus program as
                                // "HH:mm", with month and day when it falls on another day.
                                item.searchText = calculateEndTime((programRemainTime + programAppointRemainTime).toString())

                                LogHelper.loge("vo ----- program_appoint_remain_time =  " + device.deviceCharacterMap.get().program_appoint_remain_time + " programTotalTime = " + item.progressState)

                                // Same finish and start rule as the push branch: for
                                // "appointmentEndTime" the appointment value marks the finish,
                                // otherwise the start. Example: total 90 and appointment 120 give
                                // finish now plus 210 and start now plus 120. For the end-time
                                // type they give finish now plus 120 and start now plus 30.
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

                            if (device.predictExecTime.isPresent) {

                                item.predictExecTime.value = device.predictExecTime.get().toLong().toInt()

                            }

                            if (device.deviceType.isPresent) {


                                item.durationState.value =
                                    if (device.deviceCharacterMap.get().UVCDownlights.isPresent) {
                                        if (device.deviceCharacterMap.get().UVCDownlights.get() == "open") 1L else 0L

                                    } else {
                                        2L
                                    }



                                // Washer: rinse times, wash temperature, drying and mode
                                // description, each "无" when missing.
                                if (device.deviceType.get() == DeviceType.WASHER.type) {
                                    if (item.running) {

                                        val rinseTimes =
                                            if (device.deviceCharacterMap.get().rinse_times.length > 0) device.deviceCharacterMap.get().rinse_times else "无"
                                        val washTemperature =
                                            if (device.deviceCharacterMap.get().wash_temperature.length > 0) device.deviceCharacterMap.get().wash_temperature else "无"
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
                                        // The silent drying status is preferred. When it is
                                        // missing or contains "无", the ordinary dry status is
                                        // used, which is itself "无" in the same cases.
                                        muteDryStatus = if (muteDryStatus == "无") dryStatus else muteDryStatus
                                        val currmodeDes =
                                            if (device.deviceCharacterMap.get().current_mode_desc.isPresent) device.deviceCharacterMap.get().current_mode_desc.get() else "无"
                                        LogHelper.loge("---vo  rinse_times = ${rinseTimes}  wash_temperature = ${washTemperature}  dry_status = ${dryStatus} ")
                                        item.energyState.value = ModeInfo(
                                            rinseTimes,
                                            washTemperature,
                                            muteDryStatus,
                                            currmodeDes,
                                        )
                                    }
                                } else {

                                    // Every other typed device gets vapor strength, drying
                                    // temperature and drying time instead.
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
                            item.offlineFlag.value =
                                device.deviceCharacterMap.get().current_status_alias == "offline"
                            item.serviceTag = if (device.deviceCharacterMap.get().fault_code.isPresent) {
                                device.deviceCharacterMap.get().fault_code.get()

                            } else {
                                ""
                            }


                            // Each consumable status is copied only when the record has it, so
                            // absent values leave what an earlier call or push stored.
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

                // Reached only when the detailed mapping did not run; an online status of 3 shows
                // the device as offline.
                if (device.newOrOldAppOnlineStatus.isPresent && device.newOrOldAppOnlineStatus.get() != null && device.newOrOldAppOnlineStatus.get().toLong() == 3L) {
                    item.workState.value = DeviceStatus.OFFLINE
                    item.offlineFlag.value = true
                    item.iconState.value = R.drawable.ic_offline
                    item.hintState.value = "设备已离线"
                    return item
                }

                // Status 2 shows the offline icon and text but keeps workState UNUSED and
                // offlineFlag false; transferRustProgramData sets visible for this same status.
                if (device.newOrOldAppOnlineStatus.isPresent && device.newOrOldAppOnlineStatus.get() != null && device.newOrOldAppOnlineStatus.get().toLong() == 2L) {
                    item.workState.value = DeviceStatus.UNUSED
                    item.offlineFlag.value = false
                    item.iconState.value = R.drawable.ic_offline
                    item.hintState.value = "设备已离线"
                    return item
                }

                // A record whose alias is not running-like, including an empty alias, is shown
                // resting, with the current mode name and the predicted time.
                if (device.deviceCharacterMap.isPresent && (device.deviceCharacterMap.get().current_status_alias != "working" &&
                            device.deviceCharacterMap.get().current_status_alias != "in_reservation" && device.deviceCharacterMap.get().current_status_alias != "paused")

                ) {

                    item.workState.value = DeviceStatus.UNUSED
                    item.iconState.value =

                        R.drawable.ic_rest
                    item.hintState.value = "休息中"
                    item.tipState.value =
                        if (device.currentDeviceMode.isPresent) device.currentDeviceMode.get().chineseName else item.tipState.value
                    // Without a currentDeviceMode, the current mode's name is set to tipState,
                    // which then holds its previous value.
                    item.currentMode.chineseName =
                        if (device.currentDeviceMode.isPresent) device.currentDeviceMode.get().chineseName else item.tipState.value
                    LogHelper.loge("nomap ----- item.currentModeName.value = " + item.tipState.value)
                    item.remainTimeState.value =
                        if (device.predictExecTime.isPresent) device.predictExecTime.get().toLong().toString() else "0"

                }
                return item

            } catch (e: Exception) {
                LogHelper.loge("Map解析异常：${e.localizedMessage}")
                LogHelper.loge(Log.getStackTraceString(e))

                e.printStackTrace()
            }
            return item
        }


        // Online: converts every bound device; otherwise returns two mock entries.
        fun transferRustHomeData(): List<DeviceAppVO> {
            val result = mutableListOf<DeviceAppVO>()

            when (AppHelper.dataSorce) {
                DataSource.INTERNET -> {

                    // i advances for every bound device, so each item's displayMode matches its
                    // position in bind_list even when an earlier conversion throws.
                    var i = 0;
                    for (device in DeviceViewModel.INSTANTCE.uiState.device.bind_list) {
                        try {
                            result.add(transferRustProgramData(device, i))
                        } catch (e: Exception) {
                            LogHelper.loge(e.localizedMessage)

                        }
                        i++
                    }
                    // An empty last entry: the home pager's add-device page (one entry means no devices).
                    result.add(DeviceAppVO().apply { nickName = "" })
                }
                else -> {
                    // Two demo entries built by mockVO; their status comes from
                    // AppHelper.mockStatus.
                    result.add(
                        mockVO(
                            bgImgUrl = "http://oss.vendor.example/lilith-test/eccd747b091a4f9caa4605484105fed1/dishwasher.png",
                            nName = "演示内裤机",
                            dType = DeviceType.WASHER,
                            dId = "virtualz99CUPrBFyRQ",

                            ))
                    result.add(
                        mockVO(
                            bgImgUrl = "https://oss.vendor.example/vegapunk/BASE/20231206/2cb8652288aa4fd1a1c05091bfe67fee.png",
                            nName = "我的冰箱",
                            dType = DeviceType.FRIDGE,
                        )
                    )
                }
            }

            return result
        }

        fun transferRustProgramData(device: Device, index: Int): DeviceAppVO {
            // Starts from a fresh item. Fields are copied from the record first, and
            // transferCharancterMap runs last.
            var vo = DeviceAppVO()
            LogHelper.loge("device============= ${device.deviceId}")
            try {
                vo.deviceCode = device.deviceId
                vo.deviceId = device.deviceId

                // An absent uiType counts as 0, so only an explicit 1 sets isNewUI.
                val uiType = if (device.uiType.isPresent) device.uiType.get() else 0L
                vo.isNewUI = uiType == 1L
                // The position in the home list is stored in displayMode.
                vo.displayMode = index

                vo.nickName = if (device.deviceNickName.isPresent) device.deviceNickName.get() else ""
                vo.deviceName = if (device.deviceName.length>0) device.deviceName else ""
                vo.subtitle = if (device.userDeviceBindRelationId.isPresent) device.userDeviceBindRelationId.get() else ""
                vo.color = if (device.deviceColor.isPresent) device.deviceColor.get() else ""

                vo.wifiName = device.deviceSerial
                vo.macAddress = device.deviceSerialId
                vo.roomName = device.deviceModeCode
                vo.backgroundImageUrl =
                    if (device.backgroundImageUrl.isPresent) device.backgroundImageUrl.get() else ""
                vo.modelName = device.imageUrl
                // Cover image if present and non-empty, otherwise the record's imageUrl, which
                // modelName also holds.
                vo.brand = if (device.coverUrl.isPresent) device.coverUrl.get() else vo.modelName
                if (vo.brand.isEmpty()) {
                    vo.brand = vo.modelName
                }
                LogHelper.loge("vo ---- corverUrl =======" + vo.brand + "  ---- " + vo.modelName)
                // UNKOWN when the record has no type; transferCharancterMap then skips its
                // detailed mapping.
                vo.deviceType = if (device.deviceType.isPresent) DeviceType.fromString(device.deviceType.get()) else DeviceType.UNKOWN
                if (device.specificFile.isPresent)
                    vo.description2 = device.specificFile.get()

                // For fridges, compartments come from fridgeWarehouseList. The ice statuses are
                // read only when that list is present, and a null inside a present value becomes
                // an empty string.
                if (vo.deviceType == DeviceType.FRIDGE) {
                    if (device.fridgeWarehouseList.isPresent) {
                        vo.sensors =
                            device.fridgeWarehouseList.get().map { FridgeWarehouseModel.CONVERTER.transform(it) }.toMutableList()

                        if (device.deviceCharacterMap.isPresent) {
                            vo.iceBoxStatus.value = if (device.deviceCharacterMap.get().ice_box_status.isPresent)
                                device.deviceCharacterMap.get().ice_box_status.get()?:""
                            else ""
                            vo.iceWaterTankStatus.value = if (device.deviceCharacterMap.get().ice_making_water_tank_status.isPresent)
                                device.deviceCharacterMap.get().ice_making_water_tank_status.get()?:""
                            else ""
                        }
                    }
                }

                // Test devices keep their test link in modeName.
                if (vo.deviceType == DeviceType.TESTDEVICE) {
                    vo.modeName = if (device.testLinkUrl.isPresent) device.testLinkUrl.get() else ""
                }

                LogHelper.loge("vo --------- functionList ==========  ${device.functionList.isPresent}")
                // Rules are replaced as a whole with the converted functionList; without one, the
                // item keeps an empty list.
                if (device.functionList.isPresent) {
                    vo.rules =
                        device.functionList.get().map { FunctionClone.Companion.transform(it) }.toMutableList()
                    LogHelper.loge("vo ------ functionList = ${vo.rules}")
                }
                // For smoking stoves, the hood state is converted, and its delay-shutdown flag and
                // countdown are also copied into isRefreshing and lastUpdated.
                if (vo.deviceType == DeviceType.SMOKING_STOVE) {
                    if (device.cookerHoodState.isPresent) {
                        var hood = device.cookerHoodState.get()
                        vo.connectionInfo = CookerHoodStateClone.transform(hood)
                        vo.isRefreshing = vo.connectionInfo.isDelayShutdown.value
                        vo.lastUpdated = vo.connectionInfo.delayShutdownCountdown.value.toLong()
                        LogHelper.loge("-------vo . isDelayShutdown = ${vo.isRefreshing}     delayShutdownCountdown === ${vo.lastUpdated}")
                        LogHelper.loge("vo ------ cookerHoodState = ${vo.connectionInfo}")
                    }
                }
                if (device.userModes.isPresent) {
                    vo.deviceList = device.userModes.get().map { DeviceModeClone.FACTORY.transform(it) }.toMutableList()
                    // The last user mode becomes the current one; an empty userModes list makes
                    // none current, leaving currentModeId at
                    // its default.
                    if (vo.deviceList.isNotEmpty()) {
                        vo.currentModeId = (vo.deviceList.last() as DeviceModeClone).id
                    }
                }
                // historyList lists the user modes first, then the device modes, and is set only
                // when the record has modes.
                if (device.modes.isPresent) {
                    val list = mutableListOf<DeviceModeClone>()
                    if (device.userModes.isPresent) {
                        list.addAll(device.userModes.get().map { DeviceModeClone.FACTORY.transform(it) })
                    }
                    list.addAll(device.modes.get().map { DeviceModeClone.FACTORY.transform(it) })
                    vo.historyList = list
                }
                if (device.sortType.isPresent) {
                    vo.sortOrder = device.sortType.get().toInt()
                }
                vo.visible = if (device.newOrOldAppOnlineStatus.isPresent && device.newOrOldAppOnlineStatus.get() == 2L) true else false
                if (device.predictExecTime.isPresent)
                    vo.counterState.value = device.predictExecTime.get().toInt()

                if (device.recommendTimeList.isPresent) {
                    vo.schedules = device.recommendTimeList.get()
                }

                if (device.headTips.isPresent) {
                    vo.powerConfig = PopupData.transfer(device.headTips.get())
                }

                // transferCharancterMap reads item.deviceType and hasCustomizeFlag, so it has to
                // run after they are set; its result is the same item.
                vo = transferCharancterMap (device,vo)

            } catch (e: Exception) {
                // Any failure is logged and the partly filled item is returned, so one bad record
                // does not stop the home list.
                LogHelper.loge("解析异常：${e.localizedMessage}")
                LogHelper.loge(Log.getStackTraceString(e))
                e.printStackTrace()
            }
            return vo
        }

        // Finds the display label of each setting (user values take precedence over the mode's presets)
        // and derives the combined "Drying" entry from them.
        fun parseDeviceModeAndFindLabels(deviceType: DeviceType, deviceMode: DeviceModeClone,
                                         userDeviceStatusList: List<UserDeviceModeStats>): Map<String, String> {
            // Washers look up four codes, and every other type looks up the five drying-related
            // ones. The result maps each code to its option label or "无", plus a derived "Drying"
            // entry.
            val codes = if (deviceType == DeviceType.WASHER)
                listOf("bleachWashTimes", "washWaterTemperature", "dryingCompoundOption", "silentDrying")
            else
                listOf("vaporStrength", "dryingTemperature", "dryAggregation", "dryingDryness", "dryingTime")
            val map = mutableMapOf<String, String>()
            for (code in codes) {
                var found = deviceMode.deviceModeStatsVOList.firstOrNull { it.code == code }
                // A non-empty user list replaces the preset lookup completely. A code missing from
                // the user list gives null and so "无", even when the mode has a preset.
                if (userDeviceStatusList.isNotEmpty()) {
                    found = userDeviceStatusList.map { UserDeviceModeStatsClone.transform(it) }.firstOrNull { it.code == code }
                }
                val modeStats = found
                val value = modeStats?.value
                // The label is the option whose value equals the stat's value. With no stat or no
                // matching option, the chain yields null, and toString turns it into the text
                // "null", which becomes "无" below.
                var label: String = modeStats?.optionalValueList?.firstOrNull { it.value == value }?.label.toString()
                if (deviceType == DeviceType.DRYER) {
                    if (modeStats?.code == "dryAggregation") {
                        // For dryers, the aggregated stat's label comes from its inner items. Each
                        // item not valued 255 overwrites label with its matching option, so the
                        // last such item wins.
                        modeStats.aggregateDeviceModeStatsList.get().forEach { stats ->
                            if (stats.value.toInt() != 255) {
                                LogHelper.loge("it.value = ${stats.value} ")
                                stats.optionalValueList.forEach { kv ->
                                    if (kv.value == stats.value) {
                                        label = kv.label
                                    }
                                }
                            }
                        }
                    } else if (modeStats?.code == "dryingTime" && modeStats.aggregateDeviceModeStatsList.isPresent) {
                        // dryingTime and dryingDryness look in their inner stats of the same code,
                        // but match options against the outer stat's value, not the inner one.
                        modeStats.aggregateDeviceModeStatsList.get().forEach { stats ->
                            if (stats.code == "dryingTime") {
                                LogHelper.loge("it.value = ${stats.value} ")
                                stats.optionalValueList.forEach { kv ->
                                    if (kv.value == modeStats.value) {
                                        label = kv.label
                                    }
                                }
                            }
                        }
                    } else if (modeStats?.code == "dryingDryness" && modeStats.aggregateDeviceModeStatsList.isPresent) {
                        modeStats.aggregateDeviceModeStatsList.get().forEach { stats ->
                            if (stats.code == "dryingDryness") {
                                stats.optionalValueList.forEach { kv ->
                                    if (kv.value == modeStats.value) {
                                        label = kv.label
                                    }
                                }
                            }
                        }
                    }
                }
                // The literal "null" produced above is the marker for a missing label here.
                if (label != "null") {
                    map[code] = label
                } else {
                    map[code] = "无"
                }
            }
            // Washer "Drying": silent drying wins unless it is "无" or "无静音烘". Next comes the
            // compound option, unless it is "无" or "无烘干". Otherwise the entry is "无", except that
            // both being "无" gives the text "null". Example: silentDrying "无" and a compound label
            // other than "无烘干" give that label.
            if (deviceType == DeviceType.WASHER) {
                if (map["silentDrying"] != "无" && map["dryingCompoundOption"] != "无") {
                    if (map["silentDrying"] != "无静音烘") {
                        map["Drying"] = map.getValue("silentDrying")
                    } else if (map["dryingCompoundOption"] != "无烘干") {
                        map["Drying"] = map.getValue("dryingCompoundOption")
                    } else {
                        map["Drying"] = "无"
                    }
                } else if (map["silentDrying"] == "无" && map["dryingCompoundOption"] != "无") {
                    if (map["dryingCompoundOption"] != "无烘干") {
                        map["Drying"] = map.getValue("dryingCompoundOption")
                    } else {
                        map["Drying"] = "无"
                    }
                } else if (map["silentDrying"] != "无" && map["dryingCompoundOption"] == "无") {
                    if (map["silentDrying"] != "无静音烘") {
                        map["Drying"] = map.getValue("silentDrying")
                    } else {
                        map["Drying"] = "无"
                    }
                } else {
                    map["Drying"] = "null"
                }
            } else if (map["dryAggregation"] != "无") {
                // Other types take the first of dryAggregation, dryingDryness and dryingTime whose
                // label is not "无", or "无" when all are.
                map["Drying"] = map.getValue("dryAggregation")
            } else if (map["dryingDryness"] != "无") {
                map["Drying"] = map.getValue("dryingDryness")
            } else if (map["dryingTime"] != "无") {
                map["Drying"] = map.getValue("dryingTime")
            } else {
                map["Drying"] = "无"
            }
            return map
        }
    }
}

/**
 * Category values stored in category and washMode; mockVO uses OVEN.
 */
enum class WashMode { WASHER, OVEN }

/**
 * Only Empty exists; its ordinal 0 is the default of displayMode.
 */
enum class DisplayMode { Empty }
