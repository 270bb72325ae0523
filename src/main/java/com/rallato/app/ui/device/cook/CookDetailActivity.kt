package com.rallato.app.ui.device.cook

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import d.j
import java.util.Optional
import kotlin.jvm.internal.Ref

class CookDetailActivity : NoFontScaleActivity() {

    /**
     * This is read when the activity is constructed, so deviceList must already hold an entry at
     * currentHomeIndex or construction throws.
     */
    var deviceIdRef: String = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId

    var currentStatusRef: Int = DeviceStatus.UNUSED.value
    var deviceNameRef: String = ""

    val resultLauncher: ActivityResultLauncher<*> =
        registerForActivityResult(j()) { }

    companion object {

        // Writes the selected picker value into every stat whose code matches.
        @JvmStatic
        fun handleSubmitParam(
            modeIndexRef: Ref.ObjectRef<MutableState<Int>>,
            currentTempPickerRef: MutableState<PickerKV>,
            currentTimePickerRef: MutableState<PickerKV>,
            code: String
        ) {
            // A non-empty recipe mode list means initData loaded a recipe, so edits go into that
            // recipe's stats. modeIndexRef must then be a valid index into deviceModeVOList.
            // Otherwise edits go into userCookModeStatsList.
            if (AppHelper.deviceModeVOList.isNotEmpty()) {
                AppHelper.deviceModeVOList[modeIndexRef.element.value].deviceModeStatsVOList.forEach {
                    if (it.code == code) {
                        // Only "runTemperature" takes the temperature picker. Every other code,
                        // not just "runTime", takes the time picker's value.
                        val value = (if (code == "runTemperature") currentTempPickerRef.value else currentTimePickerRef.value).value
                        it.value = value.toLong()
                        LogHelper.loge("handleSubmitParam multiLevel ------- it.value  = ${it.value}")
                    }
                }
            } else {
                if (AppHelper.cookingMode) {
                    AppHelper.userCookModeStatsList.forEach {
                        if (it.code == code) {
                            val value = (if (code == "runTemperature") currentTempPickerRef.value else currentTimePickerRef.value).value
                            it.value = value.toLong()
                        }
                    }
                } else {
                    AppHelper.userCookModeStatsList.forEach {
                        if (it.code == code) {
                            val value = (if (code == "runTemperature") currentTempPickerRef.value else currentTimePickerRef.value).value
                            it.value = value.toLong()
                        }
                    }
                }
                AppHelper.userCookModeStatsList.forEach {
                    LogHelper.loge("handleSubmitParam  -------  it = ${it.value}  ${it.code}")
                }
            }
        }

        // Fills the picker states from the device's current recipe, or from the current mode's defaults when the recipe has no modes.
        @JvmStatic
        fun initData(
            isOpenRef: Ref.BooleanRef,
            device: DeviceAppVO,
            currentTempValueRef: MutableState<String>,
            currentTempListSelectionRef: MutableState<List<Any>>,
            currentTempPickerDataRef: MutableState<List<Any>>,
            currentTempPickerRef: MutableState<PickerKV>,
            currentTimeValueRef: MutableState<String>,
            currentTimeListSelectionRef: MutableState<List<Any>>,
            currentTimePickerDataRef: MutableState<List<Any>>,
            currentTimePickerRef: MutableState<PickerKV>,
            isExpandRef: MutableState<Boolean>,
            secondStageTempRef: MutableState<String>,
            secondTempDataRef: MutableState<List<Any>>,
            secondStageTimeRef: MutableState<String>,
            secondTimeDataRef: MutableState<List<Any>>,
            currentModeRef: MutableState<DeviceModeClone>,
            defaultTempValueRef: MutableState<Int>,
            defaultTempTextRef: MutableState<String>,
            defaultTimeValueRef: MutableState<Int>,
            defaultTimeTextRef: MutableState<String>
        ) {
            // This is true only for the exact string "open".
            isOpenRef.element = device.labelState.value == "open"
            // Both globals are cleared first so nothing from an earlier device survives. Exactly
            // one of them is filled again below: the recipe branch sets deviceModeVOList and the
            // other branch sets userCookModeStatsList. handleSubmitParam relies on this when it
            // picks its target.
            AppHelper.deviceModeVOList = emptyList()
            AppHelper.userCookModeStatsList = emptyList()

            LogHelper.loge(" initdata ------ currentDevice.currentRecipe.deviceModeVOList = ${device.currentRecipe.value.deviceModeVOList}")
            if (device.currentRecipe.value.deviceModeVOList.isNotEmpty()) {
                //第一阶段数据
                val ovenTemp = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList.first(), "runTemperature")
                currentTempValueRef.value = "${ovenTemp?.value}"
                // The first recipe mode must have a "runTemperature" stat with lower limit, upper
                // limit and step present. A missing stat fails on !! and an empty Optional fails
                // on get().
                val tempTemps = DeviceAppVO.generateArrayWithStep(
                    ovenTemp?.lowerLimitOfRange!!.get().toInt(),
                    ovenTemp?.upperLimitOfRange!!.get().toInt(),
                    ovenTemp?.stepSize!!.get().toInt()
                )
                currentTempListSelectionRef.value = tempTemps
                currentTempPickerDataRef.value = currentTempListSelectionRef.value
                // The picker's text and numeric value come from the same string, so the stat value
                // must read as a whole number or toLong throws.
                currentTempPickerRef.value = PickerKVFactory
                    .createPickerKV(currentTempValueRef.value, currentTempValueRef.value.toLong(), Optional.empty())

                val ovenTime = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList.first(), "runTime")
                LogHelper.loge(" initdata ------ currentDevice.currentRecipe.deviceModeVOList.first() = ${device.currentRecipe.value.deviceModeVOList.first()}")
                currentTimeValueRef.value = "${ovenTime?.value}"
                currentTimeListSelectionRef.value = DeviceAppVO.generateArrayWithStep(
                    ovenTime?.lowerLimitOfRange!!.get().toInt(),
                    ovenTime?.upperLimitOfRange!!.get().toInt(),
                    ovenTime?.stepSize!!.get().toInt()
                )
                currentTimePickerDataRef.value = currentTimeListSelectionRef.value
                currentTimePickerRef.value = PickerKVFactory
                    .createPickerKV(currentTimeValueRef.value, currentTimeValueRef.value.toLong(), Optional.empty())
                // The time picker expands only when its range is not fixed. A lower and upper
                // limit of 10 and 10 gives false.
                isExpandRef.value = ovenTime?.lowerLimitOfRange!!.get().toInt() != ovenTime?.upperLimitOfRange!!.get().toInt()
                LogHelper.loge("init currentTempPickerData ------ ${currentTempPickerDataRef.value}")

                LogHelper.loge("init --------- currentRecipe = ${device.currentRecipe}")

                //第二阶段
                if (device.currentRecipe.value.deviceModeVOList.size > 1) {
                    val secondTemp = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList[1], "runTemperature")
                    secondStageTempRef.value = "${secondTemp?.value}"
                    // The second mode needs the same temperature and time stats with full ranges
                    // as the first, or this throws.
                    secondTempDataRef.value = DeviceAppVO.generateArrayWithStep(secondTemp!!.lowerLimitOfRange.get().toInt(), secondTemp.upperLimitOfRange.get().toInt(), secondTemp.stepSize.get().toInt())

                    val secondTime = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList[1], "runTime")
                    secondStageTimeRef.value = "${secondTime?.value}"
                    secondTimeDataRef.value = DeviceAppVO.generateArrayWithStep(secondTime!!.lowerLimitOfRange.get().toInt(), secondTime.upperLimitOfRange.get().toInt(), secondTime.stepSize.get().toInt())
                    // A two-stage recipe never expands, whatever the first stage's time range set
                    // above.
                    isExpandRef.value = false
                    LogHelper.loge("init secondStageTemp = ${secondStageTempRef.value}")
                    LogHelper.loge("init secondStageTime = ${secondStageTimeRef.value}")
                }
                //储存数据
                AppHelper.deviceModeVOList = device.currentRecipe.value.deviceModeVOList
            } else {
                LogHelper.loge("init    currentMode = ${currentModeRef.value}")
                (if (AppHelper.cookingMode) currentModeRef.value.userDeviceModeStatsList else currentModeRef.value.deviceModeStatsVOList).find { it.code == "runTemperature" }
                    ?.let {
                        // If the mode has no "runTemperature" stat, the default keeps whatever
                        // value it held before and the pickers are left unchanged. The loops below
                        // then write that earlier default into the stats.
                        defaultTempValueRef.value = it.defaultValue.toInt()
                        defaultTempTextRef.value = defaultTempValueRef.value.toString()
                        currentTempPickerRef.value = PickerKVFactory.createPickerKV(defaultTempTextRef.value, defaultTempValueRef.value.toLong(), Optional.empty())
                        currentTempPickerDataRef.value =
                            DeviceAppVO.generateArrayWithStep(it.lowerLimitOfRange.get().toInt(), it.upperLimitOfRange.get().toInt(), it.stepSize.get().toInt())
                    }

                (if (AppHelper.cookingMode) currentModeRef.value.userDeviceModeStatsList else currentModeRef.value.deviceModeStatsVOList).find { it.code == "runTime" }
                    ?.let {
                        defaultTimeValueRef.value = it.defaultValue.toInt()
                        defaultTimeTextRef.value = defaultTimeValueRef.value.toString()
                        currentTimePickerRef.value = PickerKVFactory.createPickerKV(defaultTimeTextRef.value, defaultTimeValueRef.value.toLong(), Optional.empty())
                        currentTimePickerDataRef.value =
                            DeviceAppVO.generateArrayWithStep(it.lowerLimitOfRange.get().toInt(), it.upperLimitOfRange.get().toInt(), it.stepSize.get().toInt())
                        // As in the recipe branch, a fixed time range such as 10 to 10 leaves the
                        // picker collapsed.
                        isExpandRef.value = if (it.lowerLimitOfRange.get().toInt() == it.upperLimitOfRange.get().toInt()) false else true
                        LogHelper.loge("initdata  ----- lower = ${it.lowerLimitOfRange.get().toInt()}  upper = ${it.upperLimitOfRange.get().toInt()}")
                    }
                // The list chosen here by cookingMode must be the same one searched above, so the
                // defaults are written into the stats they were read from.
                if (AppHelper.cookingMode) {
                    AppHelper.userCookModeStatsList = currentModeRef.value.userDeviceModeStatsList
                    AppHelper.userCookModeStatsList.forEach { mode ->
                        if (mode.code == "runTemperature") {
                            mode.value = defaultTempValueRef.value.toLong()
                        }
                        if (mode.code == "runTime") {
                            mode.value = defaultTimeValueRef.value.toLong()
                        }
                        LogHelper.loge("initdata  -------  it = ${mode.value}  ${mode.code}")
                    }
                } else {
                    AppHelper.userCookModeStatsList = currentModeRef.value.deviceModeStatsVOList
                    AppHelper.userCookModeStatsList.forEach { mode ->
                        if (mode.code == "runTemperature") {
                            mode.value = defaultTempValueRef.value.toLong()
                        }
                        if (mode.code == "runTime") {
                            mode.value = defaultTimeValueRef.value.toLong()
                        }
                        LogHelper.loge("initdata  -------  it = ${mode.value}  ${mode.code}")
                    }
                }
            }
            LogHelper.loge("defaultTempValue = ${defaultTempValueRef.value}    defaultTimeValue = ${defaultTimeValueRef.value}")
            LogHelper.loge("initdata    -------  currentTempPickerData = ${currentTempPickerDataRef.value}   ")
            LogHelper.loge("initdata    -------  currentTimePickerData = ${currentTimePickerRef.value}   ")
            LogHelper.loge("initdata    -------  expandable = ${isExpandRef.value}   ")
        }
    }

}
