/*
 * Holds the state behind a cooking detail screen for one device and loads oven parameter pickers
 * into it. The composable keeps its picker lists, selected entries and texts in remembered state,
 * then initData fills them either from the current recipe's stage list or from the current mode's
 * parameter list. initData also publishes the chosen parameter list through AppHelper, clearing
 * both shared lists first so that only the source just used is non-empty. handleSubmitParam later
 * reads that shared state to write the picked temperature or time back into the matching parameter
 * objects, so it depends on initData having run first.
 */
package com.rallato.app.ui.device

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.rallato.app.component.BaseActivity
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import java.util.Optional
import kotlin.jvm.internal.Ref

class CookDetailActivity : BaseActivity() {

    /**
     * Read from the device shown on the home page when the activity object is built; an empty
     * device list or an out-of-range currentHomeIndex throws here, before onCreate runs.
     */
    private var deviceKey: String = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceKey;
    private var deviceStatusCode = DeviceStatus.UNUSED.code;
    /**
     * Registering in a field initializer happens before the activity starts, which
     * registerForActivityResult requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
    }

    private var pendingText = ""

    @Composable
    private fun CookDetailProcess() {

        // Not wrapped in remember, so a new holder is made on every composition; initData sets it
        // to whether the device's openStatus equals "open".
        val openFlag = kotlin.run {
            Ref.BooleanRef()
        }
        // Remembered states survive recomposition; each picker list starts as a one-entry list and
        // each selected entry as a matching single entry until initData replaces them.
        var currentTempPickerData = kotlin.run {
            remember { mutableStateOf(listOf<PickerKV>(PickerKV(true, "测试")).toMutableList()) }
        }
        var tempPicker = kotlin.run {
            remember { mutableStateOf(PickerKV(true, "测试")) }
        }
        val defaultTempValue = kotlin.run {
            remember { mutableStateOf(0) }
        }
        var currentTimePickerData = kotlin.run {
            remember { mutableStateOf(listOf<PickerKV>(PickerKV(true, "测试")).toMutableList()) }
        }

        var timePicker = kotlin.run {
            remember { mutableStateOf(PickerKV(true, "测试")) }
        }
        val defaultTimeValue = kotlin.run {
            remember { mutableStateOf(0) }
        }

        // True when the first-stage time range has more than one value, and forced false when the
        // recipe has a second stage.
        val expandable = kotlin.run {
            remember { mutableStateOf(false) }
        }
        var secondStageTempPickerData = kotlin.run {
            remember { mutableStateOf(listOf<PickerKV>(PickerKV(true, "测试")).toMutableList()) }
        }
        var secondStageTimePickerData = kotlin.run {
            remember { mutableStateOf(listOf<PickerKV>(PickerKV(true, "测试")).toMutableList()) }
        }

        var currentMode = kotlin.run {
            remember { mutableStateOf(ModeItem()) }
        }

        // Starts as "250"; in the recipe path it becomes the first-stage temperature as text,
        // which tempPicker then parses with toLong.
        var title = kotlin.run {
            remember { mutableStateOf("250") };
        }
        var description = kotlin.run {
            remember { mutableStateOf("") };
        }
        var defaultTempText = kotlin.run {
            remember { mutableStateOf("") };
        }
        var defaultTimeText = kotlin.run {
            remember { mutableStateOf("") };
        }
        var secondStageTemp = kotlin.run {
            remember { mutableStateOf("") };
        }
        var secondStageTimePicker = kotlin.run {
            remember { mutableStateOf("") };
        }
        // In the recipe path these hold the generated temperature and time ranges, and the current
        // picker lists are set to these same list objects.
        var ingredientList = kotlin.run {
            remember { mutableStateOf<MutableList<PickerKV>>(ArrayList()) }
        }
        var stepList = kotlin.run {
            remember { mutableStateOf<MutableList<PickerKV>>(ArrayList()) }
        }

        // Index of the selected stage; handleSubmitParam uses it to index
        // AppHelper.deviceModeVOList, so it must stay below that list's size.
        var checkedTab = kotlin.run {
            remember { mutableStateOf(0) }
        }

        // Looks the device up again by key in the shared list; if no device matches, find returns
        // null and the cast throws.
        val currentDevice = AppHelper.deviceList.find {
            it.deviceKey == deviceKey
        } as Device2

        // Fills the pickers from the recipe stages, or from the current mode when the recipe has none
        fun initData(){
            openFlag.element = currentDevice.openStatus.value == "open"
            // Clearing both shared lists first means handleSubmitParam sees only the source chosen
            // in this call.
            AppHelper.deviceModeVOList = listOf()
            AppHelper.userCookModeStatsList = listOf()
            LogHelper.loge(" initdata ------ currentDevice.currentRecipe.deviceModeVOList = ${currentDevice.currentRecipe.value.deviceModeVOList}")
            if (currentDevice.currentRecipe.value.deviceModeVOList.isNotEmpty()) {

                // Each ?. is followed by !! on lower, upper and step, so a stage with no
                // runTemperature entry or a missing bound throws a NullPointerException.
                var firstStagePickerData = Device2.getOvenPickerKV(currentDevice.currentRecipe.value.deviceModeVOList.first(),"runTemperature")
                // A null value turns into the text "null", which then fails the toLong call that
                // builds tempPicker.
                title.value = firstStagePickerData?.value.toString()
                ingredientList.value = Device2.generateArrayWithStep(
                    firstStagePickerData?.lower!!.get().toInt()
                    ,firstStagePickerData.upper!!.get().toInt()
                    ,firstStagePickerData.step!!.get().toInt()
                )
                currentTempPickerData.value = ingredientList.value
                tempPicker.value = PickerKVFactory.createPickerKV( title.value,(title.value.toLong()),Optional.empty())
                firstStagePickerData = Device2.getOvenPickerKV(currentDevice.currentRecipe.value.deviceModeVOList.first(),"runTime")
                LogHelper.loge(" initdata ------ currentDevice.currentRecipe.deviceModeVOList.first() = ${currentDevice.currentRecipe.value.deviceModeVOList.first()}")
                description.value = firstStagePickerData?.value.toString()
                stepList.value = Device2.generateArrayWithStep(
                    firstStagePickerData?.lower!!.get().toInt()
                    ,firstStagePickerData.upper!!.get().toInt()
                    ,firstStagePickerData.step!!.get().toInt()
                )
                currentTimePickerData.value = stepList.value
                timePicker.value = PickerKVFactory.createPickerKV( description.value,(description.value.toLong()),Optional.empty())
                // Uses the run time range of the first stage, not its temperature range.
                expandable.value = firstStagePickerData.lower!!.get().toInt() !=
                        firstStagePickerData.upper!!.get().toInt()
                LogHelper.loge("init currentTempPickerData ------ ${currentTempPickerData.value}")
                LogHelper.loge("init --------- currentRecipe = ${currentDevice.currentRecipe}")
                // With two or more stages only the second one is loaded into its own pickers;
                // later stages are not read here.
                if(currentDevice.currentRecipe.value.deviceModeVOList.size > 1 ){
                    val secondStageTempKV = Device2.getOvenPickerKV(currentDevice.currentRecipe.value.deviceModeVOList.get(1),"runTemperature")
                    secondStageTemp.value = secondStageTempKV?.value.toString()
                    secondStageTempPickerData.value = Device2.generateArrayWithStep(
                        secondStageTempKV!!.lower.get().toInt()
                        ,secondStageTempKV.upper.get().toInt()
                        ,secondStageTempKV.step.get().toInt()
                    )
                    val secondStageTimeKV = Device2.getOvenPickerKV(currentDevice.currentRecipe.value.deviceModeVOList.get(1),"runTime")
                    secondStageTimePicker.value = secondStageTimeKV?.value.toString()
                    secondStageTimePickerData.value = Device2.generateArrayWithStep(
                        secondStageTimeKV!!.lower.get().toInt()
                        ,secondStageTimeKV.upper.get().toInt()
                        ,secondStageTimeKV.step.get().toInt()
                    )
                    // A second stage always turns expansion off, overriding the value set from the
                    // first stage's time range.
                    expandable.value = false
                    LogHelper.loge("init secondStageTemp = ${secondStageTemp.value}")
                    LogHelper.loge("init secondStageTime = ${secondStageTimePicker.value}")
                }
                // Assignment shares the recipe's own list, so later writes in handleSubmitParam
                // change the recipe stages' parameter objects.
                AppHelper.deviceModeVOList = currentDevice.currentRecipe.value.deviceModeVOList
            } else {
                LogHelper.loge("init    currentMode = ${currentMode.value}")
                // AppHelper.cookingMode selects between the mode's cooking parameters and its
                // plain parameters; the same choice is made again for the time and for the shared
                // list.
                var firstStageTemp = (if (AppHelper.cookingMode) currentMode.value.cookingParamList else currentMode.value.paramList).find { it.key == "runTemperature" }
                // When the mode has no runTemperature parameter, the temperature pickers and
                // default keep whatever values they already held.
                if (firstStageTemp != null) {
                    defaultTempValue.value = firstStageTemp.defaultValue.toInt()
                    defaultTempText.value = defaultTempValue.value.toString()
                    tempPicker.value = PickerKVFactory.createPickerKV( defaultTempText.value,(defaultTempValue.value.toLong()),Optional.empty())
                    currentTempPickerData.value = Device2.generateArrayWithStep(
                        firstStageTemp.lower.get().toInt(),
                        firstStageTemp.upper.get().toInt(),
                        firstStageTemp.step.get().toInt()
                    )
                }

                var firstStageTime = (if (AppHelper.cookingMode) currentMode.value.cookingParamList else currentMode.value.paramList).find { it.key == "runTime" }
                if (firstStageTime != null) {
                    defaultTimeValue.value = firstStageTime.defaultValue.toInt()
                    defaultTimeText.value = defaultTimeValue.value.toString()
                    timePicker.value = PickerKVFactory.createPickerKV( defaultTimeText.value,(defaultTimeValue.value.toLong()),Optional.empty())
                    currentTimePickerData.value = Device2.generateArrayWithStep(
                        firstStageTime.lower.get().toInt(),
                        firstStageTime.upper.get().toInt(),
                        firstStageTime.step.get().toInt()
                    )
                    // Example: runTime lower 0 and upper 0 gives false, while lower 1 and upper 60
                    // gives true.
                    expandable.value = firstStageTime.lower.get().toInt() !=
                            firstStageTime.upper.get().toInt()
                    LogHelper.loge("initdata  ----- lower = ${firstStageTime.lower.get().toInt()} " +
                            " upper = ${firstStageTime.upper.get().toInt()}")
                }
                // The shared list is the mode's own list, so the writes below change the mode's
                // parameter objects.
                AppHelper.userCookModeStatsList = if (AppHelper.cookingMode) currentMode.value.cookingParamList else currentMode.value.paramList
                // map runs only for its side effect and its result is discarded; each
                // runTemperature entry gets the default temperature and each runTime entry the
                // default time, which stays 0 if the mode lacked that parameter and no earlier
                // call set it.
                AppHelper.userCookModeStatsList.map {
                    if (it.key == "runTemperature") {
                        it.value = defaultTempValue.value.toLong()
                    }
                    if (it.key == "runTime") {
                        it.value = defaultTimeValue.value.toLong()
                    }
                    LogHelper.loge("initdata  -------  it = ${it.value}  ${it.key}")
                }
            }
            LogHelper.loge("defaultTempValue = ${defaultTempValue.value}" +
                    "    defaultTimeValue = ${defaultTimeValue.value}")
            LogHelper.loge("initdata    -------  currentTempPickerData = ${currentTempPickerData.value}   ")
            LogHelper.loge("initdata    -------  currentTimePickerData = ${currentTimePickerData.value}   ")
            LogHelper.loge("initdata    -------  expandable = ${expandable.value}   ")
        }

        // Writes the picked temperature or time into the parameters whose key matches
        fun handleSubmitParam(key:String){
            // A non-empty deviceModeVOList means initData took the recipe path, so the write goes
            // to the stage chosen by checkedTab.
            if(AppHelper.deviceModeVOList.isNotEmpty()){
                AppHelper.deviceModeVOList[checkedTab.value].paramList.map {
                    if (it.key == key) {
                        // Only runTemperature reads tempPicker; every other key, not just runTime,
                        // takes the timePicker value. Example: key "runTime" with a selected time
                        // value of 30 stores 30 as a Long.
                        it.value = (if(key == "runTemperature") tempPicker.value.value else timePicker.value.value).toLong()
                        LogHelper.loge("handleSubmitParam multiLevel ------- it.value  = ${it.value}")
                    }
                }
            } else {
                // Otherwise the write goes to userCookModeStatsList, which initData already set to
                // the mode's cooking or plain parameter list.
                if (AppHelper.cookingMode) {
                    AppHelper.userCookModeStatsList.map {
                        if (it.key == key) {
                            it.value = (if(key == "runTemperature") tempPicker.value.value else timePicker.value.value ).toLong()
                        }
                    }
                } else {
                    AppHelper.userCookModeStatsList.map {
                        if (it.key == key) {
                            it.value = (if(key == "runTemperature") tempPicker.value.value else timePicker.value.value).toLong()
                        }
                    }
                }
                AppHelper.userCookModeStatsList.map{
                    LogHelper.loge("handleSubmitParam  -------  it = ${it.value}  ${it.key}")
                }
            }
        }
    }
}
