package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.DeviceCharacterMap
import com.rallato.app.models.PickerKV
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class DeviceAppVO {

    companion object {
        fun calculateEndTime(durationStr: String): String {
            // Throws NumberFormatException when durationStr is not a whole number. A negative
            // value moves the time backwards.
            val parseLong = durationStr.toLong()
            val now = LocalDateTime.now()
            val end = now.plusMinutes(parseLong)
            // Only the day and month are compared. For example, 23:30 plus 60 minutes lands on the
            // next day and gets the "MM-dd HH:mm" form, while 10:00 plus 30 gives "10:30".
            return if (end.dayOfMonth == now.dayOfMonth && end.monthValue == now.monthValue) {
                end.format(DateTimeFormatter.ofPattern("HH:mm"))
            } else {
                end.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))
            }
        }

        fun calculateEndTime(minutes: Int): Pair<Int, Int> {
            // Only the hour and minute are returned, and the date is dropped. For example, 23:00
            // plus 120 minutes gives (1, 0).
            val time = LocalDateTime.now().plusMinutes(minutes.toLong())
            return time.hour to time.minute
        }

        // isForward 为 true 时在起始时间上加 offsetMinutes，否则减去
        fun calculateEndTime(isForward: Boolean, offsetMinutes: Int, isToday: Boolean, hour: Int, minute: Int): String {
            // The base date is today, or tomorrow when isToday is false.
            var date = LocalDate.now()
            if (!isToday) {
                date = date.plusDays(1L)
            }
            val start = LocalTime.of(hour, minute)
            val offset = offsetMinutes.toLong()
            // LocalTime arithmetic wraps around midnight, so 23:50 plus 20 gives 00:10 on the same
            // base date until the rollover below.
            val end = if (isForward) start.plusMinutes(offset) else start.minusMinutes(offset)
            val endDateTime = date.atTime(end)
            // 加上分钟后跨过零点时顺延一天
            val target = if (isForward && end.isBefore(start)) endDateTime.plusDays(1L) else endDateTime
            // This check only applies when subtracting, and it tests endDateTime rather than
            // target. If that moment has already passed, the immediate-execution text is returned
            // instead of a time.
            if (!isForward && endDateTime.isBefore(LocalDateTime.now())) {
                return "立即执行"
            }
            // A target on today's date shows only "HH:mm"; any other date adds the month and day
            // in "MM月dd日" form.
            return target.format(
                if (target.toLocalDate().isEqual(LocalDate.now())) DateTimeFormatter.ofPattern("HH:mm")
                else DateTimeFormatter.ofPattern("MM月dd日 HH:mm")
            )
        }

        fun calculateNewEndTime(durationStr: String): String {
            LogHelper.loge("calculateNewEndTime ------ $durationStr")
            // This text is returned whenever durationStr cannot be parsed as a Long.
            var result = "输入的持续时间无效"
            try {
                val parseLong = durationStr.toLong()
                val now = LocalDateTime.now()
                val end = now.plusMinutes(parseLong)
                val formatter = DateTimeFormatter.ofPattern("HH:mm")
                // The "明天" prefix is used only when the end date is exactly one day after today.
                // For example, 22:00 plus 180 minutes gives "明天 01:00".
                result = (if (now.toLocalDate().until(end.toLocalDate()).days == 1) "明天" else "今天") +
                    " " + end.format(formatter)
            } catch (e: NumberFormatException) {
            }
            return result
        }

        fun checkDeviceMapNullOrEmptyValues(deviceMap: DeviceCharacterMap): Boolean {
            // Returns true when either field is null or empty.
            return deviceMap.current_status_alias.isNullOrEmpty() || deviceMap.current_status.isNullOrEmpty()
        }

        /**
         * Returns true as soon as any inner list has an element. An empty outer list, or one
         * holding only empty lists, gives false.
         */
        fun <T> containsElement(twoDimArray: List<List<T>>): Boolean {
            for (list in twoDimArray) {
                if (list.isNotEmpty()) {
                    return true
                }
            }
            return false
        }

        fun expectEndTime(durationStr: String): String {
            val parseLong = durationStr.toLong()
            val now = LocalDateTime.now()
            val end = now.plusMinutes(parseLong)
            // Uses the same day-and-month rule and the same formats as calculateEndTime(String).
            return if (end.dayOfMonth == now.dayOfMonth && end.monthValue == now.monthValue) {
                end.format(DateTimeFormatter.ofPattern("HH:mm"))
            } else {
                end.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))
            }
        }

        fun formatMinutesToHHmm(minutes: Int): String {
            // Hours are not capped at 24, so 135 gives "02:15" and 1500 gives "25:00".
            return String.format("%02d:%02d", minutes / 60, minutes % 60)
        }

        fun generateArrayWithStep(start: Int, end: Int, step: Int): List<PickerKV> {
            // The range is inclusive, but end appears only if the step lands on it: (0, 10, 3)
            // gives 0, 3, 6, 9. A step of zero or less throws IllegalArgumentException.
            val values = (start..end step step).toList()
            val result = mutableListOf<PickerKV>()
            result.addAll(values.map { PickerKVFactory.createPickerKV(it.toString(), it) })
            return result
        }

        // 累加所有模式中 runTime 参数的值
        fun getOvenAppointTargetTIme(): String {
            var totalTime = 0
            // Adds up every "runTime" picker across all modes in AppHelper.deviceModeVOList. An
            // empty list gives "0".
            AppHelper.deviceModeVOList.map { mode ->
                mode.pickers.map { item ->
                    if (item.key == "runTime") {
                        totalTime += item.value.toInt()
                    }
                }
            }
            return totalTime.toString()
        }

        fun getOvenPickerKV(deviceMode: DeviceModeClone, key: String): OvenPickerKV? {
            // Returns the first picker whose key matches, or null if none does.
            return deviceMode.pickers.firstOrNull { it.key == key }
        }

        fun isBeyoundLimitTime(isForward: Boolean, offsetMinutes: Int, isToday: Boolean, hour: Int, minute: Int, limitHours: Int): Boolean {
            LogHelper.loge("isToday = $isToday   hour = $hour")
            var date = LocalDate.now()
            if (!isToday) {
                date = date.plusDays(1L)
            }
            val start = LocalTime.of(hour, minute)
            LogHelper.loge("start = $start ")
            val offset = offsetMinutes.toLong()
            // Uses the same start and offset arithmetic as calculateEndTime, but without the
            // midnight rollover. A wrapped time is therefore compared on the base date.
            val end = if (isForward) start.plusMinutes(offset) else start.minusMinutes(offset)
            LogHelper.loge("end = $end ")
            // Returns true only when the computed moment is strictly later than limitHours from
            // now.
            return date.atTime(end).isAfter(LocalDateTime.now().plusHours(limitHours.toLong()))
        }

        fun latesLimit(hours: Int): Pair<Int, Int> {
            // Returns the clock time limitHours from now, with the date dropped.
            val time = LocalDateTime.now().plusHours(hours.toLong())
            return Pair(time.hour, time.minute)
        }

        // timeString 为 "HH:mm" 或 "M月d日 HH:mm"，不带日期时按今天计算
        fun minutesUntil(timeString: String): String {
            LogHelper.loge("timeString = $timeString")
            return try {
                val datePattern = Regex("\\d{1,2}月\\d{1,2}日")
                val now = LocalDateTime.now()
                val year = now.year
                val today = "${now.monthValue}月${now.dayOfMonth}日"
                // The current year is always prepended, and today's month and day are added when
                // timeString has none. "HH" requires a two-digit hour.
                val target = LocalDateTime.parse(
                    if (timeString.contains(datePattern)) "${year}年$timeString" else "${year}年$today $timeString",
                    DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm"),
                )
                // A moment in the past gives a negative count. Any parse failure falls through to
                // "0".
                ChronoUnit.MINUTES.between(now, target).toString()
            } catch (e: Exception) {
                LogHelper.loge("Error parsing time: ${e.message}")
                "0"
            }
        }

        fun mockModeVO(
            name: String,
            englishName: String = "",
            image: String = "https://assets.example/base/mode-default.png",
        ): DeviceModeClone = DeviceModeClone.FACTORY.empty(name, englishName)
        fun mockRecipeVO(
            name: String,
            image: String = "https://assets.example/base/mode-default.png",
        ): RecipeData = RecipeData.init()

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
            // The status text, deviceCurrentStatus and running are all derived from
            // AppHelper.mockStatus, so they stay consistent with each other.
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
            config = ErrorInfo()
            bleName = mutableStateOf("")
            history = ""
            tokenData = ""
            modeVersion.value = ""
        }
    }

    /**
     * Stores the enum ordinal as an Int, so reordering DisplayMode changes the stored meaning.
     */
    var displayMode by mutableStateOf(DisplayMode.Empty.ordinal)

    //设备类型
    var deviceType by mutableStateOf(DeviceType.REVOLUTION)

    //设备id
    var deviceId by mutableStateOf("")

    //用户昵称/自定义名字
    // 用户自定义的昵称，有默认名称
    var nickName by mutableStateOf("未知昵称")

    //背景图片
    var backgroundImageUrl: String = ""

    // 用户标识
    var infoId by mutableStateOf("")
    var modeName by mutableStateOf("")

    var deviceWifiName: String = ""
    var deviceMac by mutableStateOf("")
    var deviceRoomName by mutableStateOf("")
    var deviceDescribe: String? = ""

    var washMode: WashMode = WashMode.WASHER
    var deviceSerialNumber: String = ""

    //当前模式类型
    var currentMode by mutableStateOf(DeviceModeClone.FACTORY.empty("智能洗"))

    val currentRecipe: MutableState<RecipeData> = mutableStateOf(RecipeData.init())

    var deviceList: MutableList<DeviceModeClone> = mutableListOf()
    //历史记录集合
    var historyList by mutableStateOf<MutableList<DeviceRecord3>>(mutableListOf())

    var barcode by mutableStateOf("")
    var displayType: Int = 1

    //当前设备运行状态信息
    var uiCurrentDeviceConfig: DeviceState2 = DeviceState2.init()
    //当前设备运行状态信息
    val deviceCurrentStatusValue: MutableState<String> = mutableStateOf("resting")
    //当前设备运行状态信息
    val deviceCurrentStatus: MutableState<DeviceStatus> = mutableStateOf(DeviceStatus.UNUSED)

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
    //可选按钮
    var options by mutableStateOf<List<SmartModeOptions>>(listOf())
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

    var isDirty by mutableStateOf(false)

    var isEnabled by mutableStateOf(false)
    /**
     * The outer state holds an inner MutableState. Replacing the object and setting its value
     * notify observers separately.
     */
    var isTriggered  by mutableStateOf<MutableState<Boolean>>(mutableStateOf(false))

    var isHidden by mutableStateOf(false)
    var sn by mutableStateOf("")
    var config by mutableStateOf(ErrorInfo())
    /**
     * Like isTriggered, this nests one state inside another.
     */
    var bleName by mutableStateOf(mutableStateOf(""))
    var bleAddress by mutableStateOf(mutableStateOf(""))
    var history: String = ""
    var tokenData by mutableStateOf("")
    val modeVersion: MutableState<String> = mutableStateOf("")

    var previousName = ""
    var checkRemainTimeState = false

    var endTime by mutableStateOf<String>("")
    //数据版本
    var dataVersion by mutableStateOf<String?>("")

}
