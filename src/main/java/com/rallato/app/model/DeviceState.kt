/*
 * Holds a device's reported status as a flat set of mutable fields and converts it to and from
 * DeviceCharacterMap. transform reads a received map into a DeviceState, and reTranform builds a
 * map back from a state. Several map fields are Optional while their counterparts here are plain
 * Strings: transform turns an absent value into an empty string, and reTranform wraps every such
 * String with Optional.of. After a round trip, such a field that was absent in the map comes back
 * as an Optional holding "" rather than an empty Optional.
 */
package com.rallato.app.model

import com.rallato.app.models.DeviceCharacterMap
import java.util.Optional

/**
 * Fields typed Optional<String?> are copied unchanged in both directions, so their absence
 * survives conversion. Plain String fields are either plain in the map too, or are Optional there
 * and collapsed to "" by transform. Because every field is a var, the same instance can be updated
 * in place after it is built.
 */
class DeviceState(
    var currentMode: String,
    var currentModeCode: String,
    var currentProcess: String,
    var currentStatus: String,
    var currentStatusAlias: String,
    var totalProcess: String,
    var currentModeDesc: Optional<String?>,
    var childLockStatus: String,
    var washTemperature: String,
    var dryStatus: Optional<String?>,
    var muteDryStatus: Optional<String?>,
    var dryerDrying: Optional<String?>,
    var dryingTemperature: Optional<String?>,
    var vaporStrength: Optional<String?>,
    var rinseTimes: String,
    var programAppointRemainTime: String,
    var programRemainTime: String,
    var programTotalTime: String,
    var faultCode: Optional<String?>,
    var laundryDetergentLiquidStatus: Optional<String?>,
    var softenerLiquidStatus: Optional<String?>,
    var currentProcessAlias: Optional<String?>,
    var laundryDetergentPutStatus: Optional<String?>,
    var steamTankLiquidStatus: Optional<String?>,
    var waterTankLiquidStatus: Optional<String?>,
    var currentTemperature: String,
    var lightStatus: String,
    var currentStage: Optional<String?>,
    var customizeRecipeFirstStage: String,
    var customizeRecipeSecondStage: String,
    var firstStageTargetTemperature: String,
    var firstStageTargetDuration: String,
    var secondStageTargetTemperature: String,
    var secondStageTargetDuration: String,
    var targetTemperature: String,
    var currentRecipe: String,
    var currentRecipeDesc: String,
    var waterBoxPositionStatus: String,
    var softWaterLiquidStatus: String,
    var rinseAgentLiquidStatus: String,
    var uvcDownlights: String,
    var iceBoxStatus: String,
    var iceMakingWaterTankStatus: String,
    var beforeStatusInException: String,
    var isDelayShutdown: String,
    var delayShutdownCountdown: String,
    var smokeStovePopUp: String,
) {
    // Converts between this state and the received DeviceCharacterMap
    companion object MAPPER {
        /**
         * Arguments are passed by position, so their order must match DeviceCharacterMap's
         * constructor exactly. Many neighbouring parameters are all String, so a swapped pair
         * would still compile and silently put values in the wrong fields. A new field must be
         * inserted at the matching position here and also added by name in transform. Fields that
         * are plain String here but Optional in the map are wrapped with Optional.of. These fields
         * are non-null Kotlin Strings, so the wrapped Optional is always present, even when it
         * holds "". For example, a currentModeCode of "" becomes a present Optional containing "",
         * not an empty Optional.
         */
        fun reTranform(data: DeviceState) = DeviceCharacterMap(
            data.currentMode,
            Optional.of(data.currentModeCode),
            data.currentProcess,
            data.currentStatus,
            data.currentStatusAlias,
            data.totalProcess,
            data.currentModeDesc,
            data.childLockStatus,
            data.washTemperature,
            data.dryStatus,
            data.muteDryStatus,
            data.dryerDrying,
            data.dryingTemperature,
            data.vaporStrength,
            data.rinseTimes,
            data.programAppointRemainTime,
            data.programRemainTime,
            data.programTotalTime,
            data.faultCode,
            data.laundryDetergentLiquidStatus,
            data.softenerLiquidStatus,
            data.currentProcessAlias,
            data.laundryDetergentPutStatus,
            data.steamTankLiquidStatus,
            data.waterTankLiquidStatus,
            data.currentTemperature,
            data.lightStatus,
            data.currentStage,
            data.customizeRecipeFirstStage,
            data.customizeRecipeSecondStage,
            data.firstStageTargetTemperature,
            data.firstStageTargetDuration,
            data.secondStageTargetTemperature,
            data.secondStageTargetDuration,
            data.targetTemperature,
            data.currentRecipe,
            Optional.of(data.currentRecipeDesc),
            data.waterBoxPositionStatus,
            Optional.of(data.softWaterLiquidStatus),
            Optional.of(data.rinseAgentLiquidStatus),
            Optional.of(data.uvcDownlights),
            Optional.of(data.iceBoxStatus),
            Optional.of(data.iceMakingWaterTankStatus),
            Optional.of(data.beforeStatusInException),
            Optional.of(data.isDelayShutdown),
            Optional.of(data.delayShutdownCountdown),
            Optional.of(data.smokeStovePopUp),
        )

        /**
         * Uses named arguments, so the order here does not have to follow the constructor, unlike
         * reTranform. Map property names are mostly snake_case, but some are already camelCase or
         * capitalised (dryingTemperature, vaporStrength, UVCDownlights, isDelayShutdown,
         * smokeStovePopUp) and must be referenced exactly as they are declared. Each Optional map
         * value whose target is a plain String goes through an isPresent check, and an empty
         * Optional yields "". For example, an empty current_recipe_desc gives a currentRecipeDesc
         * of "", and a present "X" gives "X". Optional-to-Optional fields such as fault_code are
         * assigned directly, so their emptiness is kept.
         */
        fun transform(data: DeviceCharacterMap) = DeviceState(
            currentMode = data.current_mode,
            currentModeCode = if (data.current_mode_code.isPresent()) data.current_mode_code.get() else "",
            currentProcess = data.current_process,
            currentStatus = data.current_status,
            currentStatusAlias = data.current_status_alias,
            totalProcess = data.total_process,
            currentModeDesc = data.current_mode_desc,
            childLockStatus = data.child_lock_status,
            washTemperature = data.wash_temperature,
            dryStatus = data.dry_status,
            muteDryStatus = data.mute_dry_status,
            dryerDrying = data.dryer_drying,
            dryingTemperature = data.dryingTemperature,
            vaporStrength = data.vaporStrength,
            rinseTimes = data.rinse_times,
            programAppointRemainTime = data.program_appoint_remain_time,
            programRemainTime = data.program_remain_time,
            programTotalTime = data.program_total_time,
            faultCode = data.fault_code,
            laundryDetergentLiquidStatus = data.laundry_detergent_liquid_status,
            softenerLiquidStatus = data.softener_liquid_status,
            currentProcessAlias = data.current_process_alias,
            laundryDetergentPutStatus = data.laundry_detergent_put_status,
            steamTankLiquidStatus = data.steam_tank_liquid_status,
            waterTankLiquidStatus = data.water_tank_liquid_status,
            currentTemperature = data.current_temperature,
            lightStatus = data.light_status,
            currentStage = data.current_stage,
            customizeRecipeFirstStage = data.customize_recipe_first_stage,
            customizeRecipeSecondStage = data.customize_recipe_second_stage,
            firstStageTargetTemperature = data.first_stage_target_temperature,
            firstStageTargetDuration = data.first_stage_target_duration,
            secondStageTargetTemperature = data.second_stage_target_temperature,
            secondStageTargetDuration = data.second_stage_target_duration,
            targetTemperature = data.target_temperature,
            currentRecipe = data.current_recipe,
            currentRecipeDesc = if (data.current_recipe_desc.isPresent()) data.current_recipe_desc.get()!! else "",
            waterBoxPositionStatus = data.water_box_position_status,
            softWaterLiquidStatus = if (data.soft_water_liquid_status.isPresent()) data.soft_water_liquid_status.get()!! else "",
            rinseAgentLiquidStatus = if (data.rinse_agent_liquid_status.isPresent()) data.rinse_agent_liquid_status.get()!! else "",
            uvcDownlights = if (data.UVCDownlights.isPresent()) data.UVCDownlights.get()!! else "",
            iceBoxStatus = if (data.ice_box_status.isPresent()) data.ice_box_status.get()!! else "",
            iceMakingWaterTankStatus = if (data.ice_making_water_tank_status.isPresent()) data.ice_making_water_tank_status.get()!! else "",
            beforeStatusInException = if (data.before_status_in_exception.isPresent()) data.before_status_in_exception.get()!! else "",
            isDelayShutdown = if (data.isDelayShutdown.isPresent()) data.isDelayShutdown.get() else "",
            delayShutdownCountdown = if (data.delay_shutdown_countdown.isPresent()) data.delay_shutdown_countdown.get() else "",
            smokeStovePopUp = if (data.smokeStovePopUp.isPresent()) data.smokeStovePopUp.get() else ""
        )
    }
}
