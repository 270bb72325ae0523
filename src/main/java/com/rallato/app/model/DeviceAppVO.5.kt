package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper

/**
 * Fields held in Compose state notify observers when they are reassigned; plain fields such as
 * deviceCode or isTwoHeater do not.
 */
class DeviceAppVO {
    var deviceId: String by mutableStateOf("")
    var deviceCode: String = ""
    var deviceType: DeviceType = DeviceType.WASHER
    var deviceIndex: Int = 0
    val nameState: MutableState<String> = mutableStateOf("")
    var deviceCategory: String = ""
    var iceBoxStatus: MutableState<String> = mutableStateOf("")
    var iceMakingWaterTankStatus: MutableState<String> = mutableStateOf("")
    val sceneList: MutableList<Scene> = mutableStateListOf()
    val functionList: MutableList<DeviceFunction> = mutableStateListOf()
    val linkList: MutableList<Link> = mutableStateListOf()
    val timerList: MutableList<TimerTiming> = mutableStateListOf()
    val refrigeratorsList: MutableList<XingtaiDeviceRuntimeInfo> = mutableStateListOf()

    val beforeStatus: String = ""
    val brand: String = ""
    val bindRelationId: String = ""
    var enabled by mutableStateOf(true)
    var isTwoHeater: Boolean = false

    var deviceStatus by mutableStateOf(false)
    var filterState by mutableStateOf(false)
    var rangeState by mutableStateOf(false)
    var purifierState by mutableStateOf(false)

    var dataCount by mutableStateOf(0)
    val options: List<Any>? = null
    val extraNote: String? = null
    var backgroundImageUrl: String? = null

    var sensors: List<FridgeWarehouseModel> by mutableStateOf(ArrayList())
    var rules: List<FunctionClone> by mutableStateOf(ArrayList())

    companion object {
        fun socketDataToFridge(deviceItem: DeviceAppVO, map: Map<String?, Any?>?): DeviceAppVO {

            // The map must not be null, or this throws NullPointerException. Keys not matched
            // below are ignored, and a key whose compartment or rule is missing from sensors or
            // rules changes nothing.
            map!!.forEach { (key: String?, value: Any?) ->
                when (key) {

                    "greenhouse_current_mode_name_desc" -> {
                        deviceItem.sensors.find { it.type == "greenhouse" }?.modeNameDesc?.value = value.toString()
                    }

                    "greenhouse_current_mode_name" -> {
                        deviceItem.sensors.find { it.type == "greenhouse" }?.modeName?.value = value.toString()
                    }

                    "greenhouse_mode_value" -> {
                        // The value must be an integer string such as "4" or "-18"; "4.5" throws
                        // NumberFormatException and leaves any remaining keys unprocessed.
                        deviceItem.sensors.find { it.type == "greenhouse" }?.temperature?.value = value.toString().toLong()
                    }
                    "greenhouse_desc" -> {
                        deviceItem.sensors.find { it.type == "greenhouse" }?.desc?.value =value.toString()
                    }
                    "greenhouse_highlight" -> {
                        // Only the exact string "yes" sets highlight; any other value, including
                        // null, clears it.
                        deviceItem.sensors.find { it.type == "greenhouse" }?.highlight?.value = value == "yes"
                    }

                    "freezingRoom_current_mode_name_desc" -> {
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.modeNameDesc?.value = value.toString()
                    }

                    "freezingRoom_current_mode_name" -> {
                        // Mark each mode whose name occurs in the reported mode name as chosen
                        deviceItem.sensors.find { it.type == "freezingRoom" }?.functionList?.forEach {
                            // This is a substring match, so a reported "Quick Freeze" also marks a
                            // mode named "Freeze" as chosen, and a mode with an empty name is
                            // always chosen.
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
                        // Same substring rule as the freezing room: every mode whose name occurs
                        // in the reported name is chosen, and all others are cleared.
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
                        // Only "close" maps to 0; any other value maps to 1, including a null
                        // value, which prints as "null".
                        deviceItem.rules.find { it.code == "holiday_mode" }?.openStatus?.value = if(value.toString() == "close") 0L else 1L
                        // A report for this rule also sets its entry in the map from
                        // AppHelper.isButtonEnabled() to true.
                        AppHelper.isButtonEnabled()["holiday_mode"] = true
                    }

                    "react_light_switch" -> {
                        deviceItem.rules.find { it.code == "react_light_switch" }?.openStatus?.value = if(value.toString()=="close") 0L else 1L
                        AppHelper.isButtonEnabled()["react_light_switch"] = true
                    }

                    "ice_making" -> {
                        deviceItem.rules.find { it.code == "ice_making" }?.openStatus?.value = if(value.toString()=="close") 0L else 1L
                        AppHelper.isButtonEnabled()["ice_making"] = true
                    }

                    "purify" -> {
                        deviceItem.rules.find { it.code == "purify" }?.openStatus?.value = if(value.toString()=="close") 0L else 1L
                        AppHelper.isButtonEnabled()["purify"] = true
                    }

                    "ice_box_status" -> {
                        deviceItem.iceBoxStatus.value = value.toString()
                        LogHelper.loge("-------- ws iceBoxStatus =${deviceItem.iceBoxStatus.value}")
                    }
                    "ice_making_water_tank_status" -> {
                        deviceItem.iceMakingWaterTankStatus.value = value.toString()
                        LogHelper.loge("-------- ws iceMakingWaterTankStatus =${deviceItem.iceMakingWaterTankStatus.value}")
                    }

                    else -> {
                    }
                }
            }
            // Returns the same instance that was passed in, updated in place.
            return deviceItem
        }


    }
}
