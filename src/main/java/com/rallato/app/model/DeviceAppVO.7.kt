package com.rallato.app.model

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.R
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.Device

class DeviceAppVO {
    var deviceType: DeviceType = DeviceType.WASHER
    var backgroundImageUrl = ""
    var brand = ""
    var bindRelationId = ""
    var currentModeName = ""
    var subtitle = ""
    var currentStatus: MutableState<RecipeData> =
        mutableStateOf(RecipeData.init())
    var modes: MutableList<Any> = ArrayList()
    var displayColumns = 1
        private set
    var config: DeviceState2 = DeviceState2.init()
    var statusText =
        mutableStateOf("待机中")
    var processAlias = mutableStateOf<Any>("pre_wash")
    var predictExecTime: MutableState<Int>
    var remainTime: String? = null
    var isRunning = false
    var sessionId = ""

    //工作状态
    var workStatus: MutableState<DeviceStatus>
    var offlineFlag: MutableState<Boolean>
    var appointStartText: String? = null
    var isPaused //是否暂停中
            : String? = null


    companion object {
        /**
         * Mutates and returns the same item that was passed in.
         */
        fun transferApartMap(device: Device, item: DeviceAppVO): DeviceAppVO {
            try {
                // The whole mapping is skipped when the map is absent or the type is UNKOWN, so
                // the item comes back unchanged.
                if (device.deviceCharacterMap.isPresent && item.deviceType != DeviceType.UNKOWN) {
                    if (device.deviceCharacterMap.get().current_process_alias.isPresent) {
                        item.phaseState.value =
                            device.deviceCharacterMap.get().current_process_alias.get()
                        item.subtitleState.value =
                            device.deviceCharacterMap.get().current_process.toString()
                        // This holds the status before the exception, or "" when there is none. It
                        // is only refreshed when current_process_alias is present, and the
                        // exception branch below reads it, so it must be set before the status
                        // switch.
                        item.versionState.value =
                            if (device.deviceCharacterMap.get().before_status_in_exception.isPresent) device.deviceCharacterMap.get().before_status_in_exception.get().toString() else ""
                        LogHelper.loge("vo ----- item.beforeStatusInException = " + item.versionState.value)
                    }
                    item.setOptions(device.deviceCharacterMap.get().total_process.split(","))
                    item.statusState.value = device.deviceCharacterMap.get().current_status_alias
                    // Any alias not listed below, including an empty one, is shown as idle
                    // (UNUSED).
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
                            // An exception that interrupted a working or paused run counts as
                            // still running. That loading flag later makes the remaining time come
                            // from program_remain_time.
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
                    // This flag is true only for the offline status.
                    item.enabledState.value =
                        device.deviceCharacterMap.get().current_status_alias == "offline"
                    // True only while working in the fresh_air_trusteeship process.
                    item.enabled =
                        device.deviceCharacterMap.get().current_status_alias == "working"
                            && item.deviceType != DeviceType.UNKOWN && device.deviceCharacterMap.get().current_process_alias.isPresent && device.deviceCharacterMap.get().current_process_alias.get() == "fresh_air_trusteeship"

                    // In reservation counts as running, so the remaining time shown is
                    // program_remain_time, not the predicted time.
                    item.isRunning =
                        device.deviceCharacterMap.get().current_status_alias == "working" || device.deviceCharacterMap.get().current_status_alias == "paused" ||
                                device.deviceCharacterMap.get().current_status_alias == "in_reservation"
                    item.sessionId = device.deviceCharacterMap.get().program_remain_time.toString()
                    //当前设备处于工作中或暂停中
                    item.remainTimeState.value = if (item.isRunning || item.loadingState.value) {
                        device.deviceCharacterMap.get().program_remain_time.toString()
                    } else {
                        // Falls back to "0" when no predicted time is available.
                        if (device.predictExecTime.isPresent) {
                            device.predictExecTime.get().toLong().toString()
                        } else "0"
                    }

                    // An empty total time is shown as "0".
                    item.progressState.value =
                        if (device.deviceCharacterMap.get().program_total_time.isNotEmpty()) device.deviceCharacterMap.get().program_total_time else "0"
                    LogHelper.loge("-----vo .remainTime = " + item.remainTimeState)
                    // Without a predicted time the counter keeps its previous value. toInt wraps
                    // values outside the Int range.
                    if (device.predictExecTime.isPresent) {
                        val num = device.predictExecTime.get().toLong()
                        item.counterState.value = num.toInt()
                    }
                }
            } catch (e: Exception) {
                // Any failure is logged and swallowed. Fields assigned before the failure stay
                // updated, so the item may be only partly refreshed.
                val errorMessage = "Map解析异常：${e.localizedMessage}"
                LogHelper.loge(errorMessage)
                LogHelper.loge(Log.getStackTraceString(e))
                e.printStackTrace()
            }
            return item
        }
    }

}
