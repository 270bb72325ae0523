package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holder for one device card. The MutableState fields are read by Compose, so writing them
 * recomposes the screen, while plain vars only show up at the next recomposition. socketDataToVO
 * writes into this object in place.
 */
class DeviceAppVO {

    var position: Int = 0
    var deviceType: DeviceType = DeviceType.WASHER
    var deviceId: String = ""
    var deviceCode: String = ""
    var backgroundImageUrl: String = ""
    var brand: String = ""
    var brand2: String = ""
    var bindRelationId: String = ""
    var deviceCategory: String = ""
    var description: String = ""
    var deviceName: String = ""
    var category: WashMode = WashMode.WASHER
    var modelType: String = ""
    var imei: String = ""
    var scene: String = ""
    var currentStatus: MutableState<DeviceAppStatus> = mutableStateOf(DeviceAppStatus.init())
    var modes: List<DeviceModeClone> = mutableListOf()
    var historyList: MutableList<UserHistoryItemClone> = mutableListOf()
    var displayColumns: Int = 1
    var nameState: MutableState<String> = mutableStateOf("")
    var config: DeviceState2 = DeviceState2.init()
    var statusText: MutableState<String> = mutableStateOf("待机中")
    var currentProcess: MutableState<String> = mutableStateOf("pre_wash")
    var iconState: MutableState<Int> = mutableStateOf(R.drawable.ic_rest)
    /**
     * Every lateinit state here must be assigned before socketDataToVO runs. Otherwise the first
     * push touching it throws UninitializedPropertyAccessException, and targetTempState throws as
     * well because the target_temperature log line reads it.
     */
    lateinit var detailState: MutableState<String>
    var astergent: Int = 0
    lateinit var addressState: MutableState<String>
    lateinit var labelState: MutableState<String>
    lateinit var dailyBuyUrl: String
    lateinit var deviceImage: String
    lateinit var inputState: MutableState<String>
    lateinit var installImage: String
    lateinit var enabledState: MutableState<Boolean>
    lateinit var counterState: MutableState<Long>
    var isReset: Boolean = false
    lateinit var detailUrl: String
    lateinit var timeState: MutableState<String>
    lateinit var warrantyDetail: String
    lateinit var warrantyExpiredTime: String
    lateinit var targetTempState: MutableState<String>
    lateinit var durationState: MutableState<Long>
    lateinit var useGuidelinesDetailUrl: String
    lateinit var tempState: MutableState<String>
    lateinit var workState: MutableState<DeviceStatus>
    lateinit var faultVideo: String
    lateinit var guaranteeDetailRes: String
    lateinit var allowDress: List<String>
    lateinit var useGuideRes: String
    lateinit var stepInfo: DeviceStepInfo
    var isRestore: Boolean = false
    var lastUpdateTime: Long = 0L

    companion object DeviceModelCompanion {

        /**
         * Merges one push into deviceItem and returns that same instance. The first pass reads
         * only current_status_alias and decides whether the push is applied at all. The second
         * pass applies every entry in map iteration order, so a key that reads state set by
         * another key depends on which of the two comes first.
         */
        fun socketDataToVO(deviceItem : DeviceAppVO, map : Map<String, Any>): DeviceAppVO{

            // Cleared only by the first guard. When false, no entry of the push is applied, not
            // only the status.
            var icContinue = true

            // 先根据状态别名处理联动逻辑，并决定是否继续解析本次推送
            for (entry in map) {
                val (key, value) = entry
                if(key == "current_status_alias"){

                    // statusState still holds the previous alias here, so this compares old and
                    // new. Previous "resting", incoming "waiting" and workState WORKING drops the
                    // whole push.
                    if(  deviceItem.statusState.value == "resting" && value.toString() == "waiting" && deviceItem.workState.value == DeviceStatus.WORKING){
                        icContinue = false
                    }
                    LogHelper.loge("ws ------ ${deviceItem.statusState.value}    $value")
                    // Fires only on the oven's waiting to working transition. Each matching push
                    // launches its own coroutine in a fresh scope.
                    if(  deviceItem.statusState.value == "waiting" && value.toString() == "working" && deviceItem.deviceType == DeviceType.OVEN){
                        CoroutineScope(Dispatchers.IO).launch {
                            delayedZCall(deviceItem)
                        }
                    }

                  // Unlike the oven case this is not a transition check. It fires on every
                  // dishwasher push carrying any of these four aliases, including repeats of the
                  // same one.
                  if(deviceItem.deviceType == DeviceType.DISHWASHER && (value.toString() == "working" || value.toString() == "paused" || value.toString() == "in_reservation"  || value.toString() == "uv_storage"  )){
                      CoroutineScope(Dispatchers.IO).launch {
                          delayedECall(deviceItem)
                      }
                  }
                    if (deviceItem.isNewUI && deviceItem.deviceType == DeviceType.WASHER) {
                        LogHelper.loge("ws ------- deviceItem.isNewUI = === ${deviceItem.isNewUI}")
                        // Leaving a running state (working, inrevertion, paused) for waiting or
                        // resting sets currentMode back to the first deviceList entry. The
                        // isNotEmpty check keeps an empty list from throwing.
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
                        CoroutineScope(Dispatchers.Main).launch {
                            valueChangeSync(deviceItem, entry)
                        }
                        // Uses the previous alias, so deviceModeReset runs for any incoming alias
                        // while the device was running, including working to working.
                        if (deviceItem.statusState.value == "working" || deviceItem.statusState.value == "inrevertion" || deviceItem.statusState.value == "paused") {
                            CoroutineScope(Dispatchers.IO).launch {
                                deviceModeReset(deviceItem, entry)
                            }
                        }
                    }
                }
            }

            LogHelper.loge("icContinue ========== $icContinue")
            if (icContinue) {
                // return@onEach inside skips only the current entry. The remaining keys are still
                // applied.
                map.onEach {

                    // Any value other than exactly "close" counts as on, including empty or
                    // numeric values.
                    deviceItem.rules.filter { rule -> rule.deviceCharacterCode == it.key }.forEach { record ->
                        record.apply {
                            openStatus.value = if ( it.value.toString() != "close" ) 1L else 0L
                            if(it.key == "switchOnAndOff"){
                                setName(if( openStatus.value == 1L ) "已开机" else "未开机")

                                // A smoking stove switched on is marked WORKING here, without
                                // waiting for a status alias.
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

                            // Checked again because an earlier entry in this pass, such as
                            // switchOnAndOff on a smoking stove, may have set workState to WORKING
                            // after the first pass let the push through.
                            if(  deviceItem.statusState.value == "resting" && it.value.toString() == "waiting" && deviceItem.workState.value == DeviceStatus.WORKING){
                                return@onEach
                            }

                            // program_remain_time reads this. If that key comes before
                            // current_status_alias in the map, it sees the previous push's value.
                            deviceItem.isRunning = it.value.toString() == "working" || it.value.toString() == "paused" || it.value.toString() == "in_reservation"

                            LogHelper.loge("ws -------- deviceItem.exceptionWorking = ${deviceItem.loadingState}   ${deviceItem.isRunning}")

                            deviceItem.statusState.value = it.value.toString()
                            // Only "offline" enables the card. Any alias not listed falls back to
                            // UNUSED with the rest icon.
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

                            // Computed both here and under current_process_alias, so the flag is
                            // right whichever of the two keys arrives last.
                            deviceItem.isFreshAirTrusteeship = ( ( deviceItem.statusState.value == "working" ) && ( deviceItem.phaseState.value == "fresh_air_trusteeship" ) )
                        }
                        "current_recipe" -> {
                            // current_recipe and current_recipe_desc both write shortName. When
                            // both are present, the later entry wins.
                            deviceItem.shortName = it.value.toString()
                        }
                        "current_recipe_desc" -> {
                            deviceItem.shortName = it.value.toString()
                        }

                        "customize_recipe_first_stage" -> {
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
                            (deviceItem.energyState.value as ModeInfo).setAttr3( if (it.value.toString().contains("无")) "无" else it.value.toString() )
                            LogHelper.loge("---ws  dryer_drying = ${(deviceItem.energyState.value as ModeInfo).attr3} ")
                        }
                        "current_temperature" -> {
                            deviceItem.volumeState.value = it.value.toString()
                            LogHelper.loge("-------- ws current_temperature =" + deviceItem.volumeState)
                        }
                        "second_stage_target_temperature" -> {
                            // An empty value keeps the last shown temperature instead of clearing
                            // it.
                            if( it.value.toString().isNotEmpty() ){
                                deviceItem.noteState.value = it.value.toString()
                            }
                            LogHelper.loge("-------- ws second_stage_target_temperature =" + deviceItem.noteState)

                        }

                        "water_tank_liquid_status" -> {
                            deviceItem.tempState.value = it.value.toString();
                        }
                        "dishwasherCleanRemindStatusAlias" -> {

                            deviceItem.rules
                                .find { rule -> rule.code == "dishwasherCleanRemind" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                            // Marks the button usable once the device has reported this status.
                            // The same pattern is used for holidayMode and promptTone.
                            AppHelper.isButtonEnabled()["dishwasherCleanRemind"]= true

                        }

                        "target_temperature" -> {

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
                            // Only the exact value "open" maps to 1. Any other value, not just
                            // "close", maps to 0, unlike the rule switches above.
                            deviceItem.durationState.value = if (it.value.toString()=="open" ) 1L else 0L

                        }

                        "holidayModeStatusAlias" -> {
                            deviceItem.rules
                                .find { rule -> rule.code == "holidayMode" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                            LogHelper.loge("-------- ws holidayMode =" + deviceItem.rules.find { it.code == "holidayMode" }?.openStatus?.value)
                            AppHelper.isButtonEnabled()["holidayMode"]= true

                        }
                        "promptToneStatusAlias" -> {
                            deviceItem.rules
                                .find { rule -> rule.code == "promptTone" }
                                ?.apply {

                                    openStatus.value = if (it.value.toString() != "close" ) 1L else 0L
                                }
                            LogHelper.loge("-------- ws promptTone =" + it.value)
                            AppHelper.isButtonEnabled()["promptTone"]= true
                        }
                        "current_mode" -> {
                            deviceItem.tipState.value = it.value.toString()
                            LogHelper.loge("-------- ws current_mode =" + deviceItem.tipState)
                        }
                        "current_mode_code" -> {
                            deviceItem.errorState.value = it.value.toString()
                        }
                        "dry_status" -> {
                            (deviceItem.energyState.value as ModeInfo).setAttr3(if (it.value.toString().contains("无")) "无" else it.value.toString())
                            LogHelper.loge("---ws  dryer_drying = ${(deviceItem.energyState.value as ModeInfo).attr3} ")
                        }
                        "fault_code" -> {
                            deviceItem.setServiceTag(it.value.toString())
                        }
                        "dryingTemperature", "wash_temperature" -> {
                            (deviceItem.energyState.value as ModeInfo).setAttr2( it.value.toString())
                            LogHelper.loge("---ws  drying_temperature = ${(deviceItem.energyState.value as ModeInfo).attr2} ")
                        }
                        "vaporStrength", "rinse_times" -> {
                            (deviceItem.energyState.value as ModeInfo).setAttr1(it.value.toString())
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
                                it.value.toString()
                            } else {
                                // Not running: the pushed value is ignored and the local counter
                                // is shown. toInt() wraps for values outside Int range.
                                deviceItem.counterState.value.toInt().toString()
                            }

                            LogHelper.loge("-------- ws remainTime =" + deviceItem.remainTimeState)
                        }

                        "delay_shutdown_countdown" -> {
                            // A non-numeric value throws NumberFormatException, which stops the
                            // rest of this push.
                            deviceItem.connectionInfo.delayShutdownCountdown.value = it.value.toString().toLong()
                            LogHelper.loge("ws ----------- delayShutdownCountdown ==== ${deviceItem.connectionInfo.delayShutdownCountdown} " +
                                    "    isDelayShutdown ===== ${deviceItem.connectionInfo.isDelayShutdown.value}")
                        }

                        "isDelayShutdown" -> {
                            // Only an integer equal to 1 turns delayed shutdown on. A non-integer
                            // value throws NumberFormatException.
                            deviceItem.connectionInfo.isDelayShutdown.value = it.value.toString().toInt() ==1
                        }

                        "program_appoint_remain_time" -> {
                            // 预约剩余时间：按预约类型决定是否叠加程序剩余时间
                            if (deviceItem.titleState.value == "appointmentEndTime") {
                                deviceItem.queryState.value =
                                    it.value.toString()
                            } else {
                                deviceItem.queryState.value =
                                    (it.value.toString().toInt() +
                                            map["program_remain_time"].toString().toInt()).toString()
                            }
                            // 计算预约结束时间和开始时间
                            deviceItem.inputState.value =
                                if (deviceItem.titleState.value == "appointmentEndTime") {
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
                            deviceItem.lockedState.value =  (it.value.toString() != "close")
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
                                // Read straight from map, so it does not depend on key order. The
                                // result is true only when the device was working or paused and
                                // the incoming alias is the string "device_exception".
                                deviceItem.loadingState.value = (map["current_status_alias"] == "device_exception")
                            }else{
                                deviceItem.loadingState.value = false
                            }

                            LogHelper.loge("ws ----- item.beforeStatusInException = " + deviceItem.versionState.value +
                                    "     deviceItem.exceptionWorking.value ``````` "+deviceItem.loadingState.value)
                        }

                        "steam_tank_liquid_status" -> {
                            deviceItem.setDataVersion(it.value.toString())
                        }

                        "nickName" -> {
                            deviceItem.nickName = it.value.toString()
                        }
                        "current_mode_desc" -> {
                            (deviceItem.energyState.value as ModeInfo).setDesc(it.value.toString())
                        }
                        "mute_dry_status" -> {
                            // A value containing "无" leaves the earlier attr3 in place. dry_status
                            // and dryer_drying write "无" in that case.
                            if(  it.key == "mute_dry_status" && !it.value.toString().contains("无") ){
                                (deviceItem.energyState.value as ModeInfo).setAttr3(it.value.toString())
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

                            // Updates every stat with this code in every list of the current mode.
                            // A non-numeric value throws NumberFormatException.
                            deviceItem.currentMode.modeStatsList.forEach { stats ->
                                stats.find { stat -> stat.code == "uv_switch" }?.setValue(it.value.toString().toLong())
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
                            // An empty value yields a list holding one empty string, not an empty
                            // list.
                            deviceItem.totalProcess = it.value.toString().split(",")
                        }
                    }
                }
            }
            return deviceItem // 返回更新后的 DeviceAppVO
        }
    }
}
