/*
 * Responds to lifecycle events of the cook-detail screen by writing into the MutableState holders
 * passed to its constructor, so anything reading those states sees the new values. On resume, mock
 * data mode fills the temperature and time pickers with fixed lists. Otherwise it loads or resets
 * the device's current recipe, then passes every stage state to bindComposeState. On stop, mock
 * mode clears the options of the device at the current home index. The resume work runs inside the
 * supplied coroutine scope, so it can finish after onStateChanged has returned, while the stop
 * work runs at once.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.model.RecipeData
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.device.cook.CookDetailActivity.Companion.bindComposeState
import com.rallato.app.ui.device.cook.CookDetailActivity.Companion.setListContents
import com.rallato.app.ui.device.cook.CookDetailActivity.Companion.setListResults
import com.rallato.app.ui.device.cook.CookDetailActivity.Companion.setStringTaskName
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class LifecycleStateObserver(
    private val coroutineScope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val activity: CookDetailActivity,
    private val model: DeviceViewModel,
    private val templature: MutableState<String>,
    private val currentTempPickerData: MutableState<List<PickerKV>>,
    private val currentTimePickerData: MutableState<List<PickerKV>>,
    private val isLight: BooleanRef,
    private val fristStageTemp: MutableState<String>,
    private val firstStageTempPickerData: MutableState<List<PickerKV>>,
    private val selectedTempPickerKV: MutableState<PickerKV>,
    private val fristStageTime: MutableState<String>,
    private val firstStageTimePickerData: MutableState<List<PickerKV>>,
    private val selectedTimePickerKV: MutableState<PickerKV>,
    private val expandable: MutableState<Boolean>,
    private val secondStageTemp: MutableState<String>,
    private val secondStageTempPickerData: MutableState<List<PickerKV>>,
    private val secondStageTime: MutableState<String>,
    private val secondStageTimePickerData: MutableState<List<PickerKV>>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val defaultTempValue: MutableState<Int>,
    private val showTempLable: MutableState<String>,
    private val defaultTimeValue: MutableState<Int>,
    private val showTimeLable: MutableState<String>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only resume and stop are handled; create, start, pause, destroy and any other event fall
        // through to the empty branch.
        when (event) {
            // This runs on every resume, not only the first, so returning to the screen reloads
            // the recipe and overwrites the picker states again.
            Lifecycle.Event.ON_RESUME -> {
                coroutineScope.launch {
                    // AppHelper.dataSorce is read fresh each time, so switching the data source
                    // between resumes changes which branch runs.
                    if (AppHelper.dataSorce == DataSource.MOCK) {
                        if (currentDevice.running) {
                            // Only a running device gets the fixed temperature text; an idle
                            // device leaves templature as it was.
                            setStringTaskName(templature, "98")
                        }
                        // Eight temperature entries, each built from a label and its position,
                        // with labels "111" to "260" and indexes 0 to 7.
                        setListContents(
                            currentTempPickerData, listOf(
                                PickerKVFactory.createPickerKV("111", 0),
                                PickerKVFactory.createPickerKV("140", 1),
                                PickerKVFactory.createPickerKV("160", 2),
                                PickerKVFactory.createPickerKV("180", 3),
                                PickerKVFactory.createPickerKV("200", 4),
                                PickerKVFactory.createPickerKV("220", 5),
                                PickerKVFactory.createPickerKV("240", 6),
                                PickerKVFactory.createPickerKV("260", 7),
                            )
                        )
                        // Eleven time entries whose labels run from "20" to "120" in steps of 10,
                        // with indexes 0 to 10 in the same order.
                        setListResults(
                            currentTimePickerData, listOf(
                                PickerKVFactory.createPickerKV("20", 0),
                                PickerKVFactory.createPickerKV("30", 1),
                                PickerKVFactory.createPickerKV("40", 2),
                                PickerKVFactory.createPickerKV("50", 3),
                                PickerKVFactory.createPickerKV("60", 4),
                                PickerKVFactory.createPickerKV("70", 5),
                                PickerKVFactory.createPickerKV("80", 6),
                                PickerKVFactory.createPickerKV("90", 7),
                                PickerKVFactory.createPickerKV("100", 8),
                                PickerKVFactory.createPickerKV("110", 9),
                                PickerKVFactory.createPickerKV("120", 10)
                            )
                        )
                    } else {
                        // While AppHelper.customizeRecipe is set, this whole step is skipped and
                        // currentRecipe keeps whatever value it already holds.
                        if (!AppHelper.customizeRecipe) {
                            // An empty recipeId takes the else branch, which replaces the device's
                            // current recipe with RecipeData.init().
                            if (activity.recipeId.isNotEmpty() && !AppHelper.customizeRecipe) {
                                val id = activity.recipeId
                                model.loadRecipe(id)
                            } else {
                                currentDevice.currentRecipe.value = RecipeData.init()
                            }
                        }
                        if (currentDevice.running) {
                            // In live mode a running device shows its volumeState value as the
                            // temperature text, where mock mode uses a fixed string.
                            setStringTaskName(templature, currentDevice.volumeState.value)
                        }
                        // Called after the recipe step inside the same coroutine, with every
                        // stage, picker and label state, so one call refreshes the whole screen.
                        bindComposeState(
                            isLight,
                            currentDevice,
                            fristStageTemp,
                            firstStageTempPickerData,
                            currentTempPickerData,
                            selectedTempPickerKV,
                            fristStageTime,
                            firstStageTimePickerData,
                            currentTimePickerData,
                            selectedTimePickerKV,
                            expandable,
                            secondStageTemp,
                            secondStageTempPickerData,
                            secondStageTime,
                            secondStageTimePickerData,
                            currentMode,
                            defaultTempValue,
                            showTempLable,
                            defaultTimeValue,
                            showTimeLable
                        )
                    }
                }
            }

            // Unlike resume, this branch does not launch a coroutine, so it finishes before
            // onStateChanged returns.
            Lifecycle.Event.ON_STOP -> {
                if (AppHelper.dataSorce == DataSource.MOCK) {
                    val device = AppHelper.deviceList[AppHelper.currentHomeIndex]
                    // The mock device's options are replaced with an empty list, so its options
                    // are gone on the next resume.
                    device.options = listOf()
                }
            }

            else -> {}
        }
    }

}
