package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.R
import com.rallato.app.models.ValleyElectricityTime

// Holds the device's display state; the MutableState fields are observed by Compose.
class DeviceAppVO {
    var deviceIndex: Int = 0

    /**
     * Type and category both default to WASHER, so an unfilled instance still reads as a washer.
     */
    var deviceType: DeviceType = DeviceType.WASHER

    var deviceId: String = ""

    var nickName: String = ""

    var brand: String = ""

    var model: String = ""

    var productKey: String = ""

    var customName: String = ""

    var description: String = ""

    var deviceName: String = ""

    var roomName: String = ""

    var iconUrl: String = ""

    var category: DeviceCategory = DeviceCategory.WASHER

    var productId: String = ""

    var firmwareVersion: String = ""

    var macAddress: String = ""

    var currentMode: DeviceMode = DeviceMode.empty()

    /**
     * These holders are vars, so assigning a new mutableStateOf replaces the object. A composable
     * that already read the old holder sees no later changes, so update .value to keep observers
     * in step.
     */
    var runStatus: MutableState<RunStatus> = mutableStateOf(RunStatus.init())

    /**
     * The field type is a read-only List<Any>, so callers replace the list rather than add to it,
     * and element types are not checked.
     */
    var modes: List<Any> = ArrayList()

    var faults: List<Any> = ArrayList()

    var shortName: String = ""

    var count: Int = 1

    var nameState: MutableState<String> = mutableStateOf("")

    /**
     * This is the only nullable nested object, so readers must handle null even though it starts
     * initialised.
     */
    var detail: DeviceDetail? = DeviceDetail.init()

    /**
     * The defaults describe an idle device: resting status, the rest icon, not running, not paused
     * and zero faults.
     */
    var workStatus: MutableState<String> = mutableStateOf("resting")

    var usageState: MutableState<UsageState> = mutableStateOf(UsageState.UNUSED)

    var isOnline: Boolean = false

    var statusText: MutableState<String> = mutableStateOf("待机中")

    var processState: MutableState<String> = mutableStateOf("pre_wash")

    var processText: MutableState<String> = mutableStateOf("")

    var statusIcon: MutableState<Int> = mutableStateOf(R.drawable.ic_rest)

    var isRunning: MutableState<Boolean> = mutableStateOf(false)

    var modeName: String = ""

    var functionList: List<Any> = emptyList()

    var selectedIndex: Int = 0

    var appointStartText: MutableState<String> = mutableStateOf("")

    var isLocked: MutableState<Boolean> = mutableStateOf(false)

    var hasAppointment: Boolean = false

    var temperatureState: MutableState<String> = mutableStateOf("")

    var powerState: MutableState<String> = mutableStateOf("")

    var energyState: MutableState<String> = mutableStateOf("")

    var helpUrl: String = ""

    var videoUrl: String = ""

    var remainTimeState: MutableState<String> = mutableStateOf("0")

    var progressText: MutableState<String> = mutableStateOf("")

    /**
     * This is a plain String, separate from remainTimeState. Writing it triggers no recomposition,
     * and nothing in this class keeps the two equal.
     */
    var remainTime: String = ""

    var progressState: MutableState<String> = mutableStateOf("0")

    var hintState: MutableState<String> = mutableStateOf("")

    var tipState: MutableState<String> = mutableStateOf("")

    var faultCount: MutableState<Int> = mutableStateOf(0)

    var displayTexts: MutableState<DisplayTexts> = mutableStateOf(DisplayTexts("", "", "", ""))

    var delayShutdown: Boolean = false

    var isPaused: MutableState<Boolean> = mutableStateOf(false)

    var enabled: Boolean = false

    var currentModeName: String = ""

    var options: OptionState = OptionState()

    var heatingInfo: MutableState<String> = mutableStateOf("")

    var imageUrl: String = ""

    var backgroundImageUrl: String = ""

    var volumeState: MutableState<String> = mutableStateOf("")

    var lightOn: MutableState<Boolean> = mutableStateOf(false)

    var alarmOn: MutableState<Boolean> = mutableStateOf(false)

    var timerState: MutableState<String> = mutableStateOf("")

    var appointFinishTime: MutableState<Long> = mutableStateOf(2L)

    var consumptionState: MutableState<String> = mutableStateOf("0")

    var serviceTag: String = ""

    var workState: MutableState<String> = mutableStateOf("")

    var statusCode: String = ""

    var cominfo: String = ""

    var beforeStatus: String = ""

    var voltageState: MutableState<String> = mutableStateOf("")

    var currentState: MutableState<String> = mutableStateOf("")

    var outputState: MutableState<String> = mutableStateOf("")

    var inputState: MutableState<String> = mutableStateOf("")

    var dataVersion: String = ""

    var versionName: String = ""

    var appointTimeText: String = ""

    var sensors: List<Any> = ArrayList()

    var waterState: MutableState<String> = mutableStateOf("")

    var powerConfig: MutableState<String> = mutableStateOf("")

    var historyList: List<Any> = ArrayList()

    var cookerHood: CookerHoodInfo = CookerHoodInfo.init()

    var appointFinishText: String = ""

    var lockDesc: String = ""

    var deviceList: List<Any> = ArrayList()

    var valleyTime: ValleyElectricityTime = ValleyElectricityTime("", "")

    var extraParams: Map<String, Any> = emptyMap()

    var profile: DeviceProfile = DeviceProfile.init()

    var subtitle: String = ""

    var isQueryList: Boolean = false

    var updateTime: Long = 0L

    var hasCustomizeFlag: Boolean = false

    var subDevices: List<Any> = ArrayList()

    /**
     * Only the id, nickname, lock, remaining-time and mode fields are printed. isLocked and
     * remainTimeState are interpolated as their MutableState holders, so the holder's own toString
     * text appears rather than the bare value.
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
}
